/*
 * An empty class whose instances carry no data.
 */
package app.bridge

class RequestError
