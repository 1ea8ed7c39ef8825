/*
 * Marker interface extending the androidx Observer with no added members.
 */
package app.tasks

import androidx.lifecycle.Observer

interface StateObserver : Observer
