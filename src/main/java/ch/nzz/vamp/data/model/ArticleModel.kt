/*
 * Carries an article's id and URL plus optional title, query, tracking info and share URL across
 * Android Parcels. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel
 * reads them back in exactly that order, so adding or reordering a field means changing both.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable

data class ArticleModel(
        val id: String,
        val url: String,
        val title: String?,
        val query: String? = null,
        val trackInfo: TrackInfo? = null,
        val shareUrl: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(id)
            writeString(url)
            writeString(title)
            writeString(query)
            // presence flag, followed by the track info itself
            if (trackInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                trackInfo.writeToParcel(this, flags)
            }
            writeString(shareUrl)
        }
    }

    class Creator : Parcelable.Creator<ArticleModel> {
        /**
         * Arguments follow the write order. id and url use !!, so a null written for either throws
         * here, and a zero flag means no TrackInfo is read.
         */
        override fun createFromParcel(source: Parcel): ArticleModel = ArticleModel(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else TrackInfo.CREATOR.createFromParcel(source),
                source.readString()
        )

        override fun newArray(size: Int): Array<ArticleModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleModel> = Creator()
    }
}
