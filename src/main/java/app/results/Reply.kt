/*
 * Receives a success result, or an error code with an optional message.
 */
package app.results

interface Reply {
    fun success(result: Any?)
    fun error(code: String, message: String?)
}
