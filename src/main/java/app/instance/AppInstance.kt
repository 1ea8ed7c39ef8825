package app.instance

/** A Firebase app: its name, options and data-collection default, registered by name. */
class AppInstance(val name: String, val options: Map<String, String>, private val dataCollection: Boolean) {
    init {
        // Registering replaces any app already holding the name, and that app then fails
        // ensureAlive.
        apps[name] = this
    }

    /** Fails once another app has taken this app's name. */
    fun ensureAlive() = check(apps[name] === this) { "FirebaseApp was deleted" }

    fun dataCollectionEnabled(): Boolean {
        ensureAlive()
        return dataCollection
    }

    companion object {
        private val apps = HashMap<String, AppInstance>()

        /**
         * Throws IllegalStateException for an unknown name.
         */
        fun byName(name: String) = apps[name] ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")

        /**
         * The default app is registered under "[DEFAULT]".
         */
        fun defaultInstance() = byName("[DEFAULT]")
    }
}
