/*
 * Shared future already completed with null.
 */
package futureutil

import listenable.ObservableFuture

object CompletedFuture {
    @JvmField
    val EMPTY: ObservableFuture = ObservableFuture().apply { complete(null) }
}
