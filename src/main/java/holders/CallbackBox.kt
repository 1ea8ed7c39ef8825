/*
 * Holds one callback of any type, possibly null.
 */
package holders

class CallbackBox(@JvmField val callback: Any?)
