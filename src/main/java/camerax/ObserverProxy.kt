/*
 * Observer proxy bound to a CameraApiHandler; the kind argument is not stored.
 */
package camerax

class ObserverProxy(val handler: CameraApiHandler, kind: Int)
