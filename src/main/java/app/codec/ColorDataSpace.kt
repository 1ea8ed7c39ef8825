/*
 * The color data spaces an encoder config can name.
 */
package app.codec

enum class ColorDataSpace { UNSPECIFIED, DEFAULT_SDR }
