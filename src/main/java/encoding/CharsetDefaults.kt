/*
 * Names UTF-8 as the default charset.
 */
package encoding

object CharsetDefaults {
    val DEFAULT = Charsets.UTF_8
}
