package app.authmodel

/** An ID token and when it was issued (ms). */
class TokenResult(val token: String, val issuedAt: Long)
