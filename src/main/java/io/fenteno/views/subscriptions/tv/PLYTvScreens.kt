/*
 * Builds the TV subscription screens from plain RecyclerViews of focusable TextViews. An activity
 * hosts a list of the user's subscriptions, a detail list of one subscription's plans with a
 * trailing cancel row, and a cancellation survey of seven reasons. Each row's click and focus
 * listeners pass the adapter, holder and item into static companion handlers, and every row grows
 * slightly while focused. The list fragment keeps the last focused subscription in a field so a
 * later confirmation opens the Play subscriptions page for it. Plan changes and resynchronization
 * go through PLYStoreManager, while the cancel row and the survey both hand off to
 * openPlaySubscriptions.
 */
package io.fenteno.views.subscriptions.tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.FragmentCallback
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYProduct
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.views.openPlaySubscriptions
import io.fenteno.views.subscriptions.PLYSubscriptionDetailFragment
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment

/**
 * Shared by the focus handlers of all three lists: a row grows to 1.05 on focus gain and is reset
 * to exactly 1 on loss, so it never stays enlarged after focus leaves it.
 */
private fun focusScale(view: View, hasFocus: Boolean) {
    val scale = if (hasFocus) 1.05f else 1f
    view.scaleX = scale
    view.scaleY = scale
}

/**
 * Rows are bare TextViews made focusable so a D-pad can land on them; the holder is an anonymous
 * subclass because RecyclerView.ViewHolder is abstract.
 */
private fun textHolder(parent: ViewGroup): RecyclerView.ViewHolder =
    object : RecyclerView.ViewHolder(TextView(parent.context).apply { isFocusable = true }) {}

/** Hosts the subscriptions screens (TV or not); closes when its back stack empties. */
class PLYSubscriptionsActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets a generated id because a fragment transaction needs a view id to
        // place the fragment into.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        supportFragmentManager.addOnBackStackChangedListener(SubscriptionsActivityCallback(this))
        // Only on a fresh start: after a recreation the fragment manager restores the list itself,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // The first screen goes on the back stack too, so popping it leaves zero entries.
            supportFragmentManager.beginTransaction()
                .add(container.id, PLYSubscriptionsTvFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun handleBackStackChanged(activity: PLYSubscriptionsActivity) {
            // For example, with the list and a detail open the count is 2; it reaches 0 only after
            // the list itself is popped, and the activity then finishes instead of showing an
            // empty container.
            if (activity.supportFragmentManager.backStackEntryCount == 0) activity.finish()
        }
    }
}

/** TV list of the user's subscriptions; focus previews one, selection opens the store's page. */
class PLYSubscriptionsTvFragment : Fragment() {
    /**
     * Last subscription to gain focus or be selected; while it is null, confirming opens the Play
     * page without a product id.
     */
    var focused: PLYSubscriptionData? = null
    /**
     * Kept so the exact listener instance added in onCreateView can be removed in onDestroyView.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        // The provider's result is cast to an untyped list; the adapter's filter then copes with
        // elements of other types.
        list.adapter = Adapter(
            PLYSubscriptionsFragment.provideSubscriptions(PLYSubscriptionsFragment()) as List<*>,
            SubscriptionsTvSelectedAction(this),
            SubscriptionsTvFocusedAction(this),
        )
        // Registered once per view, so each recreation pairs with one removal in onDestroyView and
        // listeners do not pile up.
        backStackListener = SubscriptionsTvCallback(this).also { parentFragmentManager.addOnBackStackChangedListener(it) }
        return list
    }

    override fun onDestroyView() {
        // Undoes the registration from onCreateView; clearing the field makes a repeated call do
        // nothing.
        backStackListener?.let { parentFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    /**
     * Takes its callbacks as plain functions rather than the fragment; their return values are
     * ignored.
     */
    class Adapter(
        items: List<*>,
        private val onSelected: (PLYSubscriptionData) -> Any?,
        private val onFocused: (PLYSubscriptionData) -> Any?,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Elements that are not PLYSubscriptionData are dropped, so positions index only the kept
         * items: a list of [sub, null, sub] shows two rows.
         */
        private val items = items.filterIsInstance<PLYSubscriptionData>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = textHolder(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The label falls back from the plan's name to the store product id to an empty
            // string; listeners are set on every bind because holders are reused for other
            // positions.
            val item = items[position]
            (holder.itemView as TextView).text = item.plan.name ?: item.data.storeProductId.orEmpty()
            holder.itemView.setOnClickListener(SubscriptionsTvAdapterClickListener(this, item))
            holder.itemView.onFocusChangeListener = SubscriptionsTvAdapterFocusListener(holder, this, item)
        }

        override fun getItemCount(): Int = items.size

        companion object {
            @JvmStatic
            fun onItemClicked(adapter: Adapter, subscription: PLYSubscriptionData, view: View) {
                // Selection goes straight to the fragment's callback; the clicked view is not
                // used.
                adapter.onSelected(subscription)
            }

            @JvmStatic
            fun onItemFocusChanged(holder: RecyclerView.ViewHolder, adapter: Adapter, subscription: PLYSubscriptionData, view: View, hasFocus: Boolean) {
                // Scaling follows both gain and loss, but only a gain is reported, so the last
                // focused item is still the one reported after focus leaves the list.
                focusScale(view, hasFocus)
                if (hasFocus) adapter.onFocused(subscription)
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleBackStackChanged(fragment: PLYSubscriptionsTvFragment) {
            // Runs on any back stack change but resynchronizes only while this list is on screen,
            // for example after a detail screen above it is popped.
            if (fragment.isVisible) PLYStoreManager.synchronize()
        }

        @JvmStatic
        fun onViewClicked(view: View) {
            // Opens the general Play subscriptions page, with no product id.
            openPlaySubscriptions(view.context, null)
        }

        @JvmStatic
        fun onActionConfirmed(fragment: PLYSubscriptionsTvFragment): Any {
            // Nothing opens if the fragment is detached and has no context.
            fragment.context?.let { openPlaySubscriptions(it, fragment.focused?.data?.storeProductId) }
            // Returns Unit as Any so the handler matches the shape of the adapter's
            // (PLYSubscriptionData) -> Any? callbacks.
            return Unit
        }

        @JvmStatic
        fun onSubscriptionFocused(fragment: PLYSubscriptionsTvFragment, subscription: PLYSubscriptionData): Any {
            fragment.focused = subscription
            return Unit
        }

        @JvmStatic
        fun onSubscriptionSelected(fragment: PLYSubscriptionsTvFragment, subscription: PLYSubscriptionData): Any {
            // Stores the selection first, so the confirmation that follows opens this subscription
            // and not an earlier focused one.
            fragment.focused = subscription
            return onActionConfirmed(fragment)
        }
    }
}

/** TV detail of one subscription: its plans (a change is a store purchase) and a cancel button. */
class PLYSubscriptionDetailTvFragment : Fragment() {
    /**
     * Read when the view is built; if it or its product is null, the list shows only the cancel
     * row.
     */
    var subscription: PLYSubscriptionData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = DetailAdapter(this, subscription?.product?.plans.orEmpty())
        list.setOnTouchListener(DetailTvTouchListener())
        return list
    }

    internal fun close() {
        // parentFragmentManager throws on a detached fragment, so popping is skipped unless the
        // fragment is added.
        if (isAdded) parentFragmentManager.popBackStack()
    }

    /** The plans, then a cancel button as the last row. */
    class DetailAdapter(val fragment: PLYSubscriptionDetailTvFragment, private val plans: List<PLYPlan>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = textHolder(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            // Positions below plans.size are plans, and the one extra position is the cancel row:
            // with 2 plans, rows 0 and 1 are plans and row 2 cancels; with none, row 0 cancels.
            if (position < plans.size) {
                val plan = plans[position]
                // The label falls back from the plan name to its store product id to empty.
                view.text = plan.name ?: plan.store_product_id.orEmpty()
                view.setOnClickListener(DetailAdapterPlanClickListener(holder, this, plan))
                view.onFocusChangeListener = DetailAdapterFocusListener(holder)
            } else {
                // The cancel row uses the framework's own cancel string, so it needs no app
                // resource.
                view.text = view.context.getString(android.R.string.cancel)
                view.setOnClickListener(DetailAdapterClickListener(holder, this))
                view.onFocusChangeListener = DetailAdapterButtonFocusListener(holder)
            }
        }

        /**
         * The extra one is the cancel row, so the count is never 0.
         */
        override fun getItemCount(): Int = plans.size + 1

        companion object {
            @JvmStatic
            fun onButtonFocusChanged(holder: RecyclerView.ViewHolder, view: View, hasFocus: Boolean) = focusScale(view, hasFocus)

            @JvmStatic
            fun onItemFocusChanged(holder: RecyclerView.ViewHolder, view: View, hasFocus: Boolean) = focusScale(view, hasFocus)

            /** The cancel row: a Play subscription is cancelled in Google Play. */
            @JvmStatic
            fun onItemClicked(holder: RecyclerView.ViewHolder, adapter: DetailAdapter, view: View) {
                // Passes this subscription's product id, or null when the subscription or its data
                // is unknown.
                openPlaySubscriptions(view.context, adapter.fragment.subscription?.data?.storeProductId)
            }

            @JvmStatic
            fun onPlanClicked(holder: RecyclerView.ViewHolder, adapter: DetailAdapter, plan: PLYPlan, view: View) {
                // A purchase needs an activity; a click on a detached fragment is ignored.
                val activity = adapter.fragment.activity ?: return
                // Without a known product, a one-plan product is built around the clicked plan so
                // the purchase still has a product.
                PLYStoreManager.purchase(activity, plan, adapter.fragment.subscription?.product ?: PLYProduct(plans = listOf(plan)))
            }
        }
    }

    companion object {
        /**
         * Cancel, dismiss and start change nothing on this screen.
         */
        @JvmStatic fun onActionCancelled(fragment: PLYSubscriptionDetailTvFragment): Any = Unit
        /**
         * Confirmation closes the detail.
         */
        @JvmStatic fun onActionConfirmed(fragment: PLYSubscriptionDetailTvFragment): Any { fragment.close(); return Unit }
        @JvmStatic fun onActionDismissed(fragment: PLYSubscriptionDetailTvFragment): Any = Unit
        /**
         * A failure is only logged, and the screen stays open.
         */
        @JvmStatic fun onActionFailed(fragment: PLYSubscriptionDetailTvFragment): Any { PLYLogger.e("Subscription change failed"); return Unit }
        /**
         * After a finished change the store is resynchronized before the detail closes.
         */
        @JvmStatic fun onActionFinished(fragment: PLYSubscriptionDetailTvFragment): Any { PLYStoreManager.synchronize(); fragment.close(); return Unit }
        /**
         * A retry resynchronizes but keeps the screen open.
         */
        @JvmStatic fun onActionRetried(fragment: PLYSubscriptionDetailTvFragment): Any { PLYStoreManager.synchronize(); return Unit }
        @JvmStatic fun onActionStarted(fragment: PLYSubscriptionDetailTvFragment): Any = Unit
        /**
         * Touch handling is delegated to the non-TV detail fragment's handler.
         */
        @JvmStatic fun onViewTouched(view: View, event: MotionEvent): Boolean = PLYSubscriptionDetailFragment.onViewTouched(view, event)

        /** A step's report (DetailTvReasonLambda), handled as its action. */
        @JvmStatic
        fun handleFragmentCallback(fragment: PLYSubscriptionDetailTvFragment, callback: FragmentCallback): Any = when (callback) {
            // The when has no else branch, so a new FragmentCallback value needs its own branch
            // here.
            FragmentCallback.STARTED -> onActionStarted(fragment)
            FragmentCallback.CANCELLED -> onActionCancelled(fragment)
            FragmentCallback.CONFIRMED -> onActionConfirmed(fragment)
            FragmentCallback.DISMISSED -> onActionDismissed(fragment)
            FragmentCallback.FAILED -> onActionFailed(fragment)
            FragmentCallback.FINISHED -> onActionFinished(fragment)
            FragmentCallback.RETRIED -> onActionRetried(fragment)
        }
    }
}

/** TV cancellation: a short survey of reasons, then Google Play's page (where the cancelling happens). */
class PLYSubscriptionCancellationTvFragment : Fragment() {
    /**
     * Read only on confirmation, for the product id passed to Play.
     */
    var subscription: PLYSubscriptionData? = null
    /**
     * Index of the chosen reason row, -1 until one is picked.
     */
    var reason: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        // Seven resource names, ply_cancel_survey_reason_1 through ply_cancel_survey_reason_7, so
        // row i shows reason i+1.
        list.adapter = ReasonAdapter(this, (1..7).map { "ply_cancel_survey_reason_$it" })
        list.setOnClickListener(CancellationTvClickListener(this))
        return list
    }

    class HolderReason(view: TextView) : RecyclerView.ViewHolder(view)

    class ReasonAdapter(val fragment: PLYSubscriptionCancellationTvFragment, private val reasons: List<String>) :
        RecyclerView.Adapter<HolderReason>() {
        /**
         * Same focusable TextView rows as the other lists, wrapped in a named holder type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HolderReason(TextView(parent.context).apply { isFocusable = true })

        override fun onBindViewHolder(holder: HolderReason, position: Int) {
            val view = holder.itemView as TextView
            val name = reasons[position]
            // getIdentifier returns 0 when no such string exists, and the raw resource name is
            // then shown instead.
            val id = view.resources.getIdentifier(name, "string", view.context.packageName)
            view.text = if (id != 0) view.context.getString(id) else name
            view.setOnClickListener(ReasonItemClickListener(this, holder))
            view.onFocusChangeListener = ReasonHolderFocusListener(holder)
        }

        override fun getItemCount(): Int = reasons.size

        companion object {
            @JvmStatic
            fun onReasonFocusChanged(holder: HolderReason, view: View, hasFocus: Boolean) = focusScale(view, hasFocus)

            @JvmStatic
            fun onReasonClicked(adapter: ReasonAdapter, holder: HolderReason, view: View) {
                // The row as the adapter sees it: the third row gives 2, logged as reason 3; a
                // holder no longer bound gives NO_POSITION (-1), logged as 0.
                adapter.fragment.reason = holder.bindingAdapterPosition
                // This resolves to the fragment class's companion handler, so picking a reason
                // confirms at once.
                onActionConfirmed(adapter.fragment)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onActionCancelled(fragment: PLYSubscriptionCancellationTvFragment): Any {
            // Popping is skipped for a detached fragment, since parentFragmentManager would throw.
            if (fragment.isAdded) fragment.parentFragmentManager.popBackStack()
            return Unit
        }

        @JvmStatic
        fun onActionConfirmed(fragment: PLYSubscriptionCancellationTvFragment): Any {
            // Logged one-based: the default -1 logs 0, and row 0 logs 1.
            PLYLogger.d("Cancellation reason ${fragment.reason + 1}")
            // Play does the cancelling; without a subscription, the general page opens.
            fragment.context?.let { openPlaySubscriptions(it, fragment.subscription?.data?.storeProductId) }
            return Unit
        }

        @JvmStatic
        fun onViewClicked(fragment: PLYSubscriptionCancellationTvFragment, view: View) {
            // A click on the list itself confirms with whatever reason is stored, -1 if none was
            // picked.
            onActionConfirmed(fragment)
        }

        /** A step's report (CancellationTvReasonLambda): confirmed or cancelled; the others change nothing. */
        @JvmStatic
        fun handleFragmentCallback(fragment: PLYSubscriptionCancellationTvFragment, callback: FragmentCallback): Any = when (callback) {
            // Only confirm and cancel act; every other value returns Unit.
            FragmentCallback.CONFIRMED -> onActionConfirmed(fragment)
            FragmentCallback.CANCELLED -> onActionCancelled(fragment)
            else -> Unit
        }
    }
}
