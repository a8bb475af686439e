/*
 * Makes one side-menu entry Parcelable so it can pass between Android components.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable

class SideMenuChildItem(
    val id: String,
    val name: String,
    val url: String,
    val feature: String,
    val external: Boolean
) : Parcelable {
    /**
     * Reads must follow the exact order of writeToParcel, and any null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(feature)
        // Parcel has no boolean write here, so the flag travels as one byte.
        parcel.writeByte(if (external) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates the creator by the static field name CREATOR, so this companion's name
     * matters.
     */
    companion object CREATOR : Parcelable.Creator<SideMenuChildItem> {
        override fun createFromParcel(parcel: Parcel): SideMenuChildItem {
            return SideMenuChildItem(parcel)
        }

        override fun newArray(size: Int): Array<SideMenuChildItem?> {
            return arrayOfNulls(size)
        }
    }
}
