/*
 * Capture callback proxy bound to a CaptureApiHandler.
 */
package camerax

class CaptureCallbackProxy(val handler: CaptureApiHandler)
