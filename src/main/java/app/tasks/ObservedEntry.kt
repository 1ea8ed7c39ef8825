package app.tasks

import androidx.lifecycle.C_2

interface ObservedEntry {
    fun key(): String

    fun liveData(): C_2?
}
