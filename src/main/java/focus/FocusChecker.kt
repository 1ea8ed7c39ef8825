/*
 * Tells whether a given View has focus.
 */
package focus

import android.view.View

interface FocusChecker {
    fun hasFocus(view: View): Boolean
}
