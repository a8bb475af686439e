/*
 * Holds a breadcrumb's name and path. Gson fills both fields from the JSON keys "name" and "path",
 * and the Parcelable methods write and read them in that order.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Breadcrumb(
        @field:SerializedName("name")
        val name: String,
        @field:SerializedName("path")
        val path: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(path)
    }

    class Creator : Parcelable.Creator<Breadcrumb> {
        /**
         * Reads back in write order; !! makes a null name or path throw.
         */
        override fun createFromParcel(source: Parcel): Breadcrumb = Breadcrumb(
                source.readString()!!,
                source.readString()!!
        )

        override fun newArray(size: Int): Array<Breadcrumb?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Breadcrumb> = Creator()
    }
}
