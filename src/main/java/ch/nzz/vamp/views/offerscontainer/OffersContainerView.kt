package ch.nzz.vamp.views.offerscontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.data.model.Offer
import ch.nzz.vamp.databinding.OffersContainerViewBinding

/**
 * The offers of the semi-disruptive overlay. Where the layout has the recycler view, the offers
 * are a horizontal carousel that snaps to one offer at a time, with one page indicator per offer;
 * otherwise the first two offers sit side by side in the two offer views.
 */
class OffersContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: OffersContainerViewBinding =
        OffersContainerViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val snapHelper = PagerSnapHelper()

    /**
     * Shows [offers] within [offersContentWidth] pixels. With no offers the whole view is gone.
     */
    fun setupOffersView(offers: List<Offer>, offersContentWidth: Int) {
        isVisible = offers.isNotEmpty()
        if (offers.isEmpty()) {
            return
        }

        val recyclerView = binding.offersRecyclerView
        if (recyclerView != null) {
            binding.offerView1?.isVisible = false
            binding.offerView2?.isVisible = false
            setupCarousel(recyclerView, offers, offersContentWidth)
        } else {
            // Side by side, each offer gets an equal share of the width.
            val views = listOfNotNull(binding.offerView1, binding.offerView2)
            val shown = offers.size.coerceAtMost(views.size)
            views.forEachIndexed { index, offerView ->
                offerView.isVisible = index < shown
                if (index < shown) {
                    offerView.bind(offers[index], offersContentWidth / shown)
                }
            }
            binding.pagesIndicatorsContainer?.isVisible = false
        }
    }

    private fun setupCarousel(recyclerView: RecyclerView, offers: List<Offer>, offersContentWidth: Int) {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = OffersAdapter(offersContentWidth).apply { setOffers(offers) }

        // A second setup reuses the divider and the snap helper; attaching either twice would add a
        // second divider or throw.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(OfferItemDecoration(context))
        }
        if (recyclerView.onFlingListener == null) {
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.addOnScrollListener(
                SnapOnScrollListener(snapHelper, ::selectPage, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE)
            )
        }

        // Indicators only make sense for more than one offer; there is one per offer the layout
        // has room for.
        binding.pagesIndicatorsContainer?.isVisible = offers.size > 1
        pageIndicators().forEachIndexed { index, indicator ->
            indicator.isVisible = index < offers.size
        }
        selectPage(0)
    }

    private fun pageIndicators() = listOfNotNull(binding.pageIndicator1, binding.pageIndicator2)

    /**
     * Marks the indicator of [position] as selected; NO_POSITION leaves every indicator unselected.
     */
    private fun selectPage(position: Int) {
        pageIndicators().forEachIndexed { index, indicator ->
            indicator.isSelected = index == position
        }
    }
}
