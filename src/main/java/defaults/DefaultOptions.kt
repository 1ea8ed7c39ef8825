/*
 * Options for a context and kind, adding nothing to Options.
 */
package defaults

import android.content.Context
import options.Options

class DefaultOptions(context: Context, kind: Int) : Options(context, kind)
