/*
 * Holds a department's name and path, parcelled by hand: writeToParcel writes the name, then the
 * path, and createFromParcel reads them back in that same order, so both must change together.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Department(
    @SerializedName("name") val name: String?,
    @SerializedName("path") val path: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
    }

    /**
     * Either field may be null; writeString and readString carry a null through.
     */
    companion object CREATOR : Parcelable.Creator<Department> {
        override fun createFromParcel(parcel: Parcel) = Department(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Department>(size)
    }
}
