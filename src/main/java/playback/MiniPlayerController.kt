// The mini player's controller is the audio MediaPlayerManager: this name points its callers at it.
package playback

typealias MiniPlayerController = ch.nzz.vamp.audio.manager.MediaPlayerManager
