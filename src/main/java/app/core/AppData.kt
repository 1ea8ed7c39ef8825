package app.core

/** What initializeApp answers Dart for one app. */
class AppData {
    /**
     * Each lateinit field must be set before it is read.
     */
    lateinit var name: String
    lateinit var options: Map<String, String?>
    var isAutomaticDataCollectionEnabled = false
    lateinit var pluginConstants: Map<String, Any?>
}
