/*
 * Holds a single AudioStream, given at construction and never replaced.
 */
package app.audio

class AudioStreamHolder(val stream: AudioStream)
