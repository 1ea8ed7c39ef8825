/*
 * Store exception carrying a message and an ErrorCode.
 */
package store

class FirestoreException(message: String, @JvmField val code: ErrorCode) : Exception(message)
