/*
 * Marker interface with no members, passed to EntryHandler.handle.
 */
package app.camera

interface EntryTarget
