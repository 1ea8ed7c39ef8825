/*
 * Reads an app's data-collection flag, throwing once the app's name has been taken by another app.
 */
package app.crashlytics

import app.instance.AppInstance

class CrashlyticsPlugin {
    companion object {
        fun isCollectionEnabled(plugin: CrashlyticsPlugin, app: AppInstance) = app.dataCollectionEnabled()
    }
}
