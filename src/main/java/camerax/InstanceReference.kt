/*
 * Wraps the numeric identifier of an instance.
 */
package camerax

class InstanceReference(val identifier: Long)
