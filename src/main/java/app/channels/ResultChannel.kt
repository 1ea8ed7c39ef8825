package app.channels

import androidx.lifecycle.LiveData

/** Channel whose results are published on [liveData]. */
class ResultChannel(val liveData: LiveData)
