/*
 * An exception that carries a message and an optional underlying cause.
 */
package app.bridge

class ImageAcquireException(message: String, cause: Throwable?) : Exception(message, cause)
