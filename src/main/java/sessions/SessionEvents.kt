/*
 * Encodes a SessionEvent as a compact JSON string. The string has eventType SESSION_START and the
 * four fields nested under sessionData, with the timestamp keyed eventTimestampUs.
 */
package sessions

import org.json.JSONObject

object SessionEvents {
    object SESSION_EVENT_ENCODER {
        fun encode(event: SessionEvent): String = JSONObject()
            .put("eventType", "SESSION_START")
            .put("sessionData", JSONObject()
                .put("sessionId", event.sessionId)
                .put("firstSessionId", event.firstSessionId)
                .put("sessionIndex", event.sessionIndex)
                .put("eventTimestampUs", event.timestampUs))
            .toString()
    }
}
