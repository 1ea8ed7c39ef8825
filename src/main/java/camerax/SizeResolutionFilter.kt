/*
 * Resolution filter built around one fixed Size.
 */
package camerax

import android.util.Size

class SizeResolutionFilter(val size: Size)
