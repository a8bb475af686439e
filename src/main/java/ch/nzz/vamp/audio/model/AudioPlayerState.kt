package ch.nzz.vamp.audio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Carries a playlist and the index to start from across a Parcel.
 */
class AudioPlayerState(val playlist: List<Track>, val startIndex: Int) : Parcelable {

    // Required method for Parcelable interface
    override fun describeContents(): Int {
        return 0
    }

    // Write object data to the Parcel
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Here we directly write all the Track objects in 'playlist' to the Parcel
        out.writeInt(playlist.size)  // Write the size of the playlist so we can reconstruct it later
        // Tracks are written without type markers, so the reader must rebuild them with
        // Track.CREATOR in the same order.
        playlist.forEach { track -> track.writeToParcel(out, flags) }
        out.writeInt(startIndex)  // Write the startIndex
    }

    // CREATOR companion object implementing Parcelable.Creator
    companion object CREATOR : Parcelable.Creator<AudioPlayerState> {

        // Deserializing the AudioPlayerState from Parcel
        override fun createFromParcel(parcel: Parcel): AudioPlayerState {
            val playlistSize = parcel.readInt()
            // The count read first sizes the list; a negative count from a malformed parcel
            // throws.
            val playlist = ArrayList<Track>(playlistSize)

            // Directly read each Track from the Parcel
            for (i in 0 until playlistSize) {
                val track = Track.CREATOR.createFromParcel(parcel)
                playlist.add(track)
            }

            val startIndex = parcel.readInt()
            return AudioPlayerState(playlist, startIndex)
        }

        // Create a new array for Parcelable objects
        override fun newArray(size: Int): Array<AudioPlayerState?> {
            return arrayOfNulls(size)
        }
    }
}
