// Stand-in for androidx.fragment's obfuscated SpecialEffectsController.Operation: completes its effects.
package androidx.fragment.app

class j0_2 {
    /** Effects not completed yet. */
    @JvmField
    val effects = ArrayList<Any>()

    /** Completes [effect]. */
    fun c(effect: Any) {
        effects.remove(effect)
    }
}
