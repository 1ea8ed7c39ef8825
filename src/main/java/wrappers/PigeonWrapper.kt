/*
 * Alias of ReplyLists, which wraps pigeon results as one-element lists.
 */
package wrappers

typealias PigeonWrapper = replies.ReplyLists
