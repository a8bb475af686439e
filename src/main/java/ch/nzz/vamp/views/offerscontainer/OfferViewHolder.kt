/*
 * Holds one OfferView and passes each bind the offer plus the width the adapter computed for it.
 */
package ch.nzz.vamp.views.offerscontainer

import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.data.model.Offer
import ch.nzz.vamp.views.OfferView

class OfferViewHolder(private val offerView: OfferView) : RecyclerView.ViewHolder(offerView.view) {

    internal fun bind(offer: Offer, viewWidth: Int) {
        offerView.bind(offer, viewWidth)
    }
}
