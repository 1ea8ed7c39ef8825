/*
 * Holds one enabled flag, fixed at construction.
 */
package app.state

class SwitchState(@JvmField val enabled: Boolean)
