/*
 * Pairs a capture request id with the exception that failed it.
 */
package pipeline

class CaptureError(val requestId: Int, val error: Exception)
