/*
 * Identifies a capture request by its numeric id.
 */
package pipeline

class CaptureRequestInfo(val requestId: Int)
