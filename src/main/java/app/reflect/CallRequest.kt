/*
 * Holds the single argument that a listener's answer is keyed by in the registrar's results.
 */
package app.reflect

class CallRequest(@JvmField val argument: Any?)
