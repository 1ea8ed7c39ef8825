package targets

import store.ListenerRequest

/** Listen target for a single document. */
class DocumentQueryTarget(request: ListenerRequest)
