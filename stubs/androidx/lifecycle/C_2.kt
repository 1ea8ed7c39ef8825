// Stand-in for androidx.lifecycle's obfuscated LiveData: keeps the observers added forever.
package androidx.lifecycle

open class C_2 {
    @JvmField
    val observers = LinkedHashSet<D_2>()

    /** Observes forever. */
    fun f(observer: D_2) {
        observers.add(observer)
    }

    /** Removes an observer. */
    fun j(observer: D_2) {
        observers.remove(observer)
    }
}
