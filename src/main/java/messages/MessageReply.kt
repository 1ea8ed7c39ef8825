/*
 * Alias of channel.Reply in the messages package.
 */
package messages

typealias MessageReply = channel.Reply
