package app.webview

object InstanceCounter {
    val count = 0
}
