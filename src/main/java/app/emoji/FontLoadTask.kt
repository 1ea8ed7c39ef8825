/*
 * Holds the Context that a font load runs with.
 */
package app.emoji

import android.content.Context

class FontLoadTask(val context: Context)
