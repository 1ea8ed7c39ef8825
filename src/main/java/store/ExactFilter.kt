package store

/** A listener filter on one exact document key. */
class ExactFilter
