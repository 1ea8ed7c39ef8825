/*
 * Camera proxy API handler bound to a shared ProxyApiRegistrar.
 */
package camerax

class CameraApiHandler(val registrar: ProxyApiRegistrar)
