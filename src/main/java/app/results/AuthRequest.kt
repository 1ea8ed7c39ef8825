package app.results

/** An auth call from Dart, naming its app. */
class AuthRequest(val appName: String)
