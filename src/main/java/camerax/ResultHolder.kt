/*
 * Carries a Kotlin Result, success or failure, of any value.
 */
package camerax

class ResultHolder(val result: Result<Any?>)
