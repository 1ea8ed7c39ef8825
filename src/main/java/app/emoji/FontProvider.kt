package app.emoji

/** A font provider found on the device, with the [loader] of its emoji font. */
class FontProvider(val loader: FontLoader)
