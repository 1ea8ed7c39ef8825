package app.emoji

/** Receives an audio source's events. */
interface SourceCallback
