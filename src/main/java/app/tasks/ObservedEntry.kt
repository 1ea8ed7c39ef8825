/*
 * Exposes an entry's string key and its LiveData, which may be null.
 */
package app.tasks

import androidx.lifecycle.LiveData

interface ObservedEntry {
    fun key(): String

    fun liveData(): LiveData?
}
