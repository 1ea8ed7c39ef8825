package app.tasks

import androidx.lifecycle.D_2

interface StateObserver : D_2
