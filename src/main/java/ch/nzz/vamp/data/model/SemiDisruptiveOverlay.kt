/*
 * Overlay model parsed by Gson and made Parcelable by hand. writeToParcel writes each field in
 * declaration order, and createFromParcel reads them back in exactly that order, so the two must
 * always change together. Each list is stored as a count followed by its items. Calls-to-action
 * and offers use their own parcel code on the same Parcel.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SemiDisruptiveOverlay(
        @SerializedName("text") val text: String?,
        @SerializedName("logos") val logos: List<Logo?>?,
        @SerializedName("ctas") val ctas: List<SemiDisruptiveAction>,
        @SerializedName("timeDelay") val timeDelay: Int?,
        @SerializedName("footerText") val footerText: String?,
        @SerializedName("snippetTypeLabel") val snippetTypeLabel: String?,
        @SerializedName("offers") val offers: List<Offer>
): ConversionElement()
{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(text)

        // Nullable values are preceded by a 0 (absent) or 1 (present) marker.
        when(logos)
        {
            null ->  out.writeInt(0)
            else ->
            {
                out.writeInt(1)
                // Example: logos [null, someLogo] writes 1, 2, 0, 1 and then the logo's name, and
                // the reader rebuilds a two-element list with null first.
                out.writeInt(logos.size)
                logos.forEach {
                    when(it)
                    {
                        null ->  out.writeInt(0)
                        else ->
                        {
                            out.writeInt(1)
                            // Logos travel by their enum name and come back through Logo.valueOf,
                            // so the name must match a Logo constant when read.
                            out.writeString(it.name)
                        }
                    }
                }
            }
        }

        // Non-null lists need no presence marker, only their size.
        out.writeInt(ctas.size)
        ctas.forEach { it.writeToParcel(out, flags) }

        when(timeDelay)
        {
            null ->  out.writeInt(0)
            else ->
            {
                out.writeInt(1)
                // Because of the marker, a delay of 0 stays distinct from an absent delay.
                out.writeInt(timeDelay)
            }
        }

        out.writeString(footerText)
        out.writeString(snippetTypeLabel)

        out.writeInt(offers.size)
        offers.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR: Parcelable.Creator<SemiDisruptiveOverlay>
    {
        override fun createFromParcel(`in`: Parcel): SemiDisruptiveOverlay
        {
            return with(`in`) {
                SemiDisruptiveOverlay(readString(),
                                      when(readInt()) { 0 -> null; else -> { List(readInt()) { when(readInt()) { 0 -> null; else -> Logo.valueOf(readString()!!) } } } },
                                      MutableList(readInt()) { SemiDisruptiveAction.CREATOR.createFromParcel(this) },
                                      when(readInt()) { 0 -> null; else -> readInt() },
                                      readString(),
                                      readString(),
                                      MutableList(readInt()) { Offer.CREATOR.createFromParcel(this) })
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<SemiDisruptiveOverlay>(size)
    }
}
