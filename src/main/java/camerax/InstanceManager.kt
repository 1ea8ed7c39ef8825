package camerax

/** Maps each identifier to the instance Dart created under it. */
class InstanceManager {
    @JvmField val instances = HashMap<Long, Any>()

    fun addDartCreatedInstance(instance: Any, identifier: Long) {
        // An identifier can be taken once. A second add throws and keeps the first instance.
        require(instances.putIfAbsent(identifier, instance) == null) { "Identifier has already been added: $identifier" }
    }
}
