/*
 * Store error codes carried by FirestoreException.
 */
package store

enum class ErrorCode { NOT_FOUND, UNAVAILABLE }
