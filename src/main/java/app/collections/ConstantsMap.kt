/*
 * Alias for a HashMap from string keys to nullable values.
 */
package app.collections

typealias ConstantsMap = HashMap<String, Any?>
