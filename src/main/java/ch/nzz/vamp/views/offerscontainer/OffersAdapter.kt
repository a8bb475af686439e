/*
 * Supplies offers to a RecyclerView with one OfferView per holder, giving each offer a width taken
 * from the fixed content width.
 */
package ch.nzz.vamp.views.offerscontainer

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.data.model.Offer
import ch.nzz.vamp.views.OfferView

class OffersAdapter(
        private val offersContentWidth: Int
) : RecyclerView.Adapter<OfferViewHolder>(){

    /**
     * Filled only by setOffers, which copies the given elements into this list.
     */
    private val offers: ArrayList<Offer> = ArrayList()

    override fun getItemCount(): Int {
        return offers.size
    }

    fun setOffers(offers: List<Offer>) {

        this.offers.clear()
        this.offers.addAll(offers)

        // A full refresh, because the whole list is replaced.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {

        // One offer gets the full width, and two or more each get 90% of it; a width of 1000 gives
        // 1000 for one offer and 900 for each of several, with toInt truncating any fraction.
        val offerWidth = if (itemCount == 1) {
            offersContentWidth
        } else {
            (offersContentWidth * 0.9).toInt()
        }

        val currentOffer = offers[position]
        holder.bind(currentOffer, offerWidth)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val offerView = OfferView(parent.context)
        return OfferViewHolder(offerView)
    }
}
