/*
 * Holds one open flag, fixed at construction.
 */
package app.camera

class GateState(@JvmField val open: Boolean)
