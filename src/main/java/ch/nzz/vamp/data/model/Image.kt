/*
 * Image reference holding one nullable URL, with a hand-written Parcelable that writes and reads
 * that single string.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("url") val url: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        /**
         * Reads back the one string writeToParcel wrote, so a null URL comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = Image(parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Image>(size)
    }
}
