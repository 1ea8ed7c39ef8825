// Stand-in for Firebase's TransportRegistrar (component factories of the data transport runtime, not rebuilt):
// each factory needs the container's Context and gives the TransportContext its transport factory sends to.
package com.google.firebase.datatransport

import android.content.Context
import components.ComponentContainer
import transport.Priority
import transport.TransportContext

object TransportRegistrar {
    private const val LEGACY = "https://firebaselogging.googleapis.com/v0cc/log/batch?format=json_proto3"

    private fun factory(container: ComponentContainer, endPoint: String?): TransportContext {
        requireNotNull(container.get(Context::class.java))
        val builder = TransportContext.builder()
        builder.setBackendName("cct")
        builder.priority = Priority.DEFAULT
        builder.extras = endPoint?.toByteArray()
        return builder.build()
    }

    fun a(container: ComponentContainer) = factory(container, LEGACY)

    fun b(container: ComponentContainer) = factory(container, LEGACY)

    fun c(container: ComponentContainer) = factory(container, null)
}
