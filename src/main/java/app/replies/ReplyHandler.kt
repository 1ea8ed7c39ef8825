package app.replies

/** Owner handed with a reply callback; kind 7: WebViewClient callbacks to Dart. */
class ReplyHandler(kind: Int)
