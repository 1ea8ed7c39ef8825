// Stand-in for androidx.fragment's special effects operation: completes its effects.
package androidx.fragment.app

class Operation {
    /** Effects not completed yet. */
    @JvmField
    val effects = ArrayList<Any>()

    fun completeEffect(effect: Any) {
        effects.remove(effect)
    }
}
