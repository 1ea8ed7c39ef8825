package camerax

/** An error with a pigeon code and details, sent to Dart as `[code, message, details]`. */
class PigeonError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : RuntimeException(message)
