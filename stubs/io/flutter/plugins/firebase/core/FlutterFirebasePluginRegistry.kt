// Stand-in for FlutterFire core's plugin registry: Firebase plugins registered by channel name, each giving its constants for an app.
package io.flutter.plugins.firebase.core

import app.instance.AppInstance
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object FlutterFirebasePluginRegistry {
    private val plugins = HashMap<String, (AppInstance) -> Task<*>>()

    fun registerPlugin(channelName: String, constants: (AppInstance) -> Task<*>) {
        plugins[channelName] = constants
    }

    /** Every registered plugin's constants for [app], by channel name. */
    fun getPluginConstantsForFirebaseApp(app: AppInstance): Task<Map<String, Any?>> =
        Tasks.forResult(plugins.mapValues { Tasks.await(it.value(app)) })
}
