/*
 * Holds an in-app purchase offer read by Gson from JSON and passes it between Android components
 * as a Parcelable. writeToParcel writes the seven fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InAppPurchase(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("text") val text: String?,
    @field:SerializedName("footer") val footer: Boolean?,
    @field:SerializedName("iapId") val iapId: String?,
    @field:SerializedName("footerText") val footerText: String?,
    @field:SerializedName("badge") val badge: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(title)
        out.writeString(text)
        // A Parcel has no nullable boolean, so footer is written as a presence flag (0 for null, 1
        // if set) followed by the value as 1 or 0; false, for example, writes 1 then 0.
        if (footer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (footer) 1 else 0)
        }
        out.writeString(iapId)
        out.writeString(footerText)
        out.writeString(badge)
    }

    class Creator : Parcelable.Creator<InAppPurchase> {
        override fun createFromParcel(parcel: Parcel): InAppPurchase {
            // The arguments follow writeToParcel's order; for footer, a second int is read only
            // when the presence flag is nonzero.
            return InAppPurchase(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InAppPurchase?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppPurchase> = Creator()
    }
}
