/*
 * ContextBuilder made with a context and options, adding nothing of its own.
 */
package defaults

import android.content.Context
import builders.ContextBuilder
import options.Options

class DefaultContextBuilder(context: Context, options: Options) : ContextBuilder(context, options)
