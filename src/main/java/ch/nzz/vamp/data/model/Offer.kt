/*
 * Gson model of one overlay offer with a hand-written Parcelable, whose creator has to read every
 * value in the same position the writer puts it.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An offer of the semi-disruptive overlay. Parcel order: title, text, price, currency, duration,
 * fineprint, cta.
 */
data class Offer(
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("fineprint") val fineprint: String?,
    @SerializedName("cta") val cta: SemiDisruptiveAction?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(text)
        out.writeString(price)
        out.writeString(currency)
        out.writeString(duration)
        out.writeString(fineprint)
        // The nullable cta is preceded by a presence int: a lone 0 when it is absent, or 1
        // followed by what cta.writeToParcel writes, so the reader knows whether a body follows.
        if (cta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cta.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Offer> {
        /**
         * The arguments mirror the writer's order; the seventh reads the presence int first and
         * only then lets SemiDisruptiveAction's creator read its body from the same parcel, so a
         * new field has to go in the same place in both methods.
         */
        override fun createFromParcel(`in`: Parcel): Offer = with(`in`) {
            Offer(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                if (readInt() == 0) null else SemiDisruptiveAction.CREATOR.createFromParcel(this)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Offer>(size)
    }
}
