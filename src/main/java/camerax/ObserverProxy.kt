package camerax

class ObserverProxy(val handler: CameraApiHandler, val kind: Int)
