/*
 * Aspect ratio rule; DEFAULT is one shared instance, equal only to itself.
 */
package resolution

class AspectRatioRule {
    companion object {
        @JvmField val DEFAULT = AspectRatioRule()
    }
}
