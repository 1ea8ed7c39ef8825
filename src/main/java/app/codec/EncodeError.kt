/*
 * An exception whose message and cause may both be null.
 */
package app.codec

class EncodeError(message: String?, cause: Throwable?) : Exception(message, cause)
