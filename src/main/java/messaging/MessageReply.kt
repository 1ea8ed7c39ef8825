/*
 * Alias of channel.Reply in the messaging package.
 */
package messaging

typealias MessageReply = channel.Reply
