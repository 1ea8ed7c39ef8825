/*
 * Camera state observer proxy bound to a CameraApiHandler.
 */
package camerax

class StateObserverProxy(val handler: CameraApiHandler)
