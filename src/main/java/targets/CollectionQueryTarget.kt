package targets

import store.ListenerRequest

/** Listen target for a collection query. */
class CollectionQueryTarget(request: ListenerRequest)
