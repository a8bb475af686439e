/*
 * Carries a thunder element through Gson and across parcels. writeToParcel and the CREATOR's
 * createFromParcel must keep the same field order, since a parcel is read back strictly in the
 * order it was written.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import ch.nzz.vamp.objects.Status
import com.google.gson.annotations.SerializedName

/**
 * A thunder element as served; [settings] holds the type-specific part and is null for a failed
 * fetch. Parcelled with [settings] as a Parcelable, so any ConversionElement subtype survives.
 */
data class ConversionElementResponse<T : ConversionElement>(
    @SerializedName("id") val id: String?,
    @SerializedName("snippetId") val snippetId: String?,
    @SerializedName("c1id") val c1id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: Status?,
    @SerializedName("settings") val settings: T?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(snippetId)
        out.writeString(c1id)
        out.writeString(type)
        out.writeString(name)
        // The status travels as its enum name, or as null. It is turned back with valueOf, and a
        // name that matches no entry makes valueOf throw.
        out.writeString(status?.name)
        out.writeParcelable(settings, flags)
    }

    /**
     * The creator always rebuilds with T as ConversionElement; the concrete settings class is
     * named in the parcel and loaded with the class loader of ConversionElement.
     */
    companion object CREATOR : Parcelable.Creator<ConversionElementResponse<ConversionElement>> {
        /**
         * name is non-null, so a null read becomes an empty string.
         */
        override fun createFromParcel(parcel: Parcel): ConversionElementResponse<ConversionElement> =
            ConversionElementResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readString()?.let { Status.valueOf(it) },
                @Suppress("DEPRECATION")
                parcel.readParcelable(ConversionElement::class.java.classLoader)
            )

        override fun newArray(size: Int) = arrayOfNulls<ConversionElementResponse<ConversionElement>>(size)
    }
}
