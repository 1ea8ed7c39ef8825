package app.authimpl

/** A signed-in user of the app named [appName]. */
class UserRecord(val appName: String, val uid: String)
