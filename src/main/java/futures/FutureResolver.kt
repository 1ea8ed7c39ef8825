package futures

/** Starts the work that completes a future; returns a tag that describes it. */
interface FutureResolver {
    /**
     * Throwing here fails the future. The returned tag is kept on the future for debugging.
     */
    fun attachCompleter(completer: FutureCompleter): Any?
}
