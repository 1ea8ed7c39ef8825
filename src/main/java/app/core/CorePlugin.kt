package app.core

object CorePlugin {
    /** The app's options under the names Dart reads. */
    fun toOptionsData(options: Map<String, String>): Map<String, String?> = mapOf(
        "apiKey" to options["apiKey"],
        "appId" to options["applicationId"],
        "messagingSenderId" to options["gcmSenderId"],
        "projectId" to options["projectId"],
        "storageBucket" to options["storageBucket"]
    )
}
