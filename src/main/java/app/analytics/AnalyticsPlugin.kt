/*
 * Holds one FirebaseAnalytics instance, created when the plugin is constructed.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsPlugin {
    val analytics = FirebaseAnalytics()
}
