package rpc

/** The registration call to the messaging backend whose reply is parsed. */
class RegistrationRpc
