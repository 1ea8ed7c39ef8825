// Stand-in for androidx.lifecycle's LiveData: keeps the observers added forever.
package androidx.lifecycle

open class LiveData {
    @JvmField
    val observers = LinkedHashSet<Observer>()

    /**
     * No main-thread check, unlike androidx LiveData, which throws.
     */
    fun observeForever(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }
}
