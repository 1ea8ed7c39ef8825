/*
 * Removes a key's document once its precondition accepts the key's presence.
 */
package app.writes

class DeleteWrite(private val key: String, private val precondition: WritePrecondition) {
    fun apply(docs: MutableMap<String, Map<String, Any?>>) {
        precondition.verify(key, key in docs)
        docs.remove(key)
    }
}
