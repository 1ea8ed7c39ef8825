package app.channels

import androidx.lifecycle.C_2

/** Channel whose results are published on [liveData]. */
class ResultChannel(val liveData: C_2)
