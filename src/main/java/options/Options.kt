package options

import android.content.Context

/** API options for [context]; only kind 6 is used. */
open class Options(context: Context, kind: Int)
