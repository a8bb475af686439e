/*
 * Call-to-action parsed by Gson from "label" and "href" and made Parcelable by hand. The parcel
 * holds the label and then the link, and it is read back in that same order.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SemiDisruptiveAction(@SerializedName("label") val label: String, @SerializedName("href") val link: String): Parcelable
{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(label)
        out.writeString(link)
    }

    companion object CREATOR: Parcelable.Creator<SemiDisruptiveAction>
    {
        override fun createFromParcel(`in`: Parcel): SemiDisruptiveAction
        {
            return with(`in`) {
                // The !! calls hold because writeToParcel always writes two non-null strings.
                SemiDisruptiveAction(readString()!!, readString()!!)
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<SemiDisruptiveAction>(size)
    }
}
