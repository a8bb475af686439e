package io.fenteno.views.subscriptions

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYSessionManager
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYProduct
import io.fenteno.models.PLYSubscription
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.views.openPlaySubscriptions

/** The user's subscriptions: those the store reports, then the expired ones. */
internal fun currentSubscriptions(): List<PLYSubscriptionData> =
    PLYStoreManager.activeSubscriptions.map { PLYSubscriptionData(data = it) } + PLYSessionManager.expiredSubscriptions

/** "My subscriptions": a list; a tap opens the subscription's detail. */
class PLYSubscriptionsFragment : Fragment() {
    val subscriptions: List<PLYSubscriptionData> by lazy { @Suppress("UNCHECKED_CAST") (provideSubscriptions(this) as List<PLYSubscriptionData>) }
    var onOpen: ((PLYSubscriptionData) -> Unit)? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = Adapter(subscriptions, SubscriptionDataHandler(this))
        list.setOnApplyWindowInsetsListener(SubscriptionsListInsetsListener(list))
        backStackListener = SubscriptionsBackStackListener(this).also { parentFragmentManager.addOnBackStackChangedListener(it) }
        return list
    }

    override fun onDestroyView() {
        backStackListener?.let { parentFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    class Adapter(private val items: List<PLYSubscriptionData>, private val onClick: (PLYSubscriptionData) -> Any?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = item.plan.name ?: item.data.storeProductId.orEmpty()
            holder.itemView.setOnClickListener(SubscriptionAdapterClickListener(this, item))
        }

        override fun getItemCount(): Int = items.size

        companion object {
            @JvmStatic
            fun onItemClick(adapter: Adapter, data: PLYSubscriptionData, view: View) {
                adapter.onClick(data)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onSubscriptionData(fragment: PLYSubscriptionsFragment, data: PLYSubscriptionData): Any {
            fragment.onOpen?.invoke(data) ?: openPlaySubscriptions(fragment.requireContext(), data.data.storeProductId)
            return Unit
        }

        /** Back on top of the stack: the list is shown again with what the store reports now. */
        @JvmStatic
        fun handleBackStackChanged(fragment: PLYSubscriptionsFragment) {
            if (fragment.isVisible) PLYStoreManager.synchronize()
        }

        @JvmStatic
        fun onViewClick(view: View) {
            view.context?.let { openPlaySubscriptions(it, null) }
        }

        @JvmStatic
        fun onEditClick(fragment: PLYSubscriptionsFragment, view: View) {
            openPlaySubscriptions(fragment.requireContext(), null)
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun applyListInsets(recyclerView: RecyclerView, view: View, insets: WindowInsets): WindowInsets {
            recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, insets.systemWindowInsetBottom)
            return insets
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun applyToolbarInsets(toolbar: Toolbar, view: View, insets: WindowInsets): WindowInsets {
            toolbar.setPadding(toolbar.paddingLeft, insets.systemWindowInsetTop, toolbar.paddingRight, toolbar.paddingBottom)
            return insets
        }

        @JvmStatic
        fun provideSubscriptions(fragment: PLYSubscriptionsFragment): Any = currentSubscriptions()
    }
}

/** One subscription; its plans, and a way to change or cancel it (in Google Play). */
class PLYSubscriptionDetailFragment : Fragment() {
    var subscription: PLYSubscriptionData? = null
    val data: PLYSubscriptionData? by lazy { provideValue(this) as PLYSubscriptionData? }
    val screenTitle: String by lazy { provideTitle(this) as String }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply { text = screenTitle })
        data?.product?.plans?.forEach { plan ->
            val row = TextView(context).apply { text = plan.name ?: plan.store_product_id.orEmpty() }
            row.setOnClickListener(SubscriptionPlanClickListener(row, plan, this))
            root.addView(row)
        }
        root.addView(Button(context).apply {
            text = context.getString(android.R.string.cancel)
            setOnClickListener(SubscriptionDetailClickListener(this@PLYSubscriptionDetailFragment))
        })
        root.setOnApplyWindowInsetsListener(SubscriptionDetailInsetsListener())
        root.setOnTouchListener(SubscriptionDetailTouchListener())
        return root
    }

    internal fun close() {
        if (isAdded) parentFragmentManager.popBackStack()
    }

    companion object {
        @JvmStatic fun onActionCancelled(fragment: PLYSubscriptionDetailFragment): Any = Unit
        @JvmStatic fun onActionConfirmed(fragment: PLYSubscriptionDetailFragment): Any { fragment.close(); return Unit }
        @JvmStatic fun onActionFailed(fragment: PLYSubscriptionDetailFragment): Any { PLYLogger.e("Subscription change failed"); return Unit }
        @JvmStatic fun onActionFinished(fragment: PLYSubscriptionDetailFragment): Any { PLYStoreManager.synchronize(); fragment.close(); return Unit }

        /** Cancel: a Play subscription is cancelled in Google Play. */
        @JvmStatic
        fun onViewClicked(fragment: PLYSubscriptionDetailFragment, view: View) {
            openPlaySubscriptions(view.context, fragment.data?.data?.storeProductId)
        }

        @JvmStatic fun provideValue(fragment: PLYSubscriptionDetailFragment): Any? = fragment.subscription

        @JvmStatic
        fun provideTitle(fragment: PLYSubscriptionDetailFragment): Any =
            fragment.data?.product?.name ?: fragment.data?.plan?.name ?: fragment.data?.data?.storeProductId.orEmpty()

        @Suppress("DEPRECATION")
        @JvmStatic
        fun applyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
            view.setPadding(view.paddingLeft, insets.systemWindowInsetTop, view.paddingRight, insets.systemWindowInsetBottom)
            return insets
        }

        /** The detail sheet takes the touches so they do not reach the list below it. */
        @JvmStatic fun onViewTouched(view: View, event: MotionEvent): Boolean = true

        /** Changing plan happens in the store; a tap starts that store purchase. */
        @JvmStatic
        fun onPlanClicked(row: View, plan: PLYPlan, fragment: PLYSubscriptionDetailFragment, clicked: View) {
            val activity = fragment.activity ?: return
            PLYStoreManager.purchase(activity, plan, fragment.data?.product ?: PLYProduct(plans = listOf(plan)))
        }
    }
}

/**
 * Cancelling a subscription. The SDK cannot cancel a store subscription itself: every way out
 * leads to the store's page (or keeps the subscription).
 */
class PLYSubscriptionCancellationFragment : Fragment() {
    var product: PLYProduct? = null
    var plan: PLYPlan? = null
    var subscription: PLYSubscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val status = TextView(context).apply { text = plan?.name.orEmpty() }
        root.addView(status)
        val p = product ?: PLYProduct()
        val pl = plan ?: PLYPlan()
        val s = subscription ?: PLYSubscription()
        root.addView(Button(context).apply { text = "Cancel"; setOnClickListener(CancelSubscriptionClickListener(this@PLYSubscriptionCancellationFragment, p, pl, s, status)) })
        root.addView(Button(context).apply { text = "Keep"; setOnClickListener(KeepSubscriptionClickListener(this@PLYSubscriptionCancellationFragment, p, pl, s, status)) })
        return root
    }

    internal fun close() {
        if (isAdded) parentFragmentManager.popBackStack()
    }

    companion object {
        @JvmStatic
        fun onDialogConfirm(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

        private fun store(fragment: PLYSubscriptionCancellationFragment, plan: PLYPlan, subscription: PLYSubscription) {
            fragment.context?.let { openPlaySubscriptions(it, subscription.storeProductId ?: plan.store_product_id) }
        }

        @JvmStatic fun onCancelPlanClick(f: PLYSubscriptionCancellationFragment, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, v: View) = store(f, plan, s)
        @JvmStatic fun onCancelRenewalClick(f: PLYSubscriptionCancellationFragment, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, v: View) = store(f, plan, s)
        @JvmStatic fun onCancelSubscriptionClick(f: PLYSubscriptionCancellationFragment, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, v: View) = store(f, plan, s)
        @JvmStatic fun onConfirmCancelClick(f: PLYSubscriptionCancellationFragment, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, v: View) = store(f, plan, s)
        @JvmStatic fun onManageBillingClick(f: PLYSubscriptionCancellationFragment, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, v: View) = store(f, plan, s)
        @JvmStatic fun onKeepSubscriptionClick(f: PLYSubscriptionCancellationFragment, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, v: View) = f.close()

        @JvmStatic
        fun onContactSupportClick(f: PLYSubscriptionCancellationFragment, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, v: View) {
            val context = f.context ?: return
            AlertDialog.Builder(context).setMessage(product.name ?: plan.name)
                .setPositiveButton(android.R.string.ok, CancelDialogConfirmListener()).show()
        }
    }
}

/** The cancellation screen as a view (for hosts without fragments); same rules as the fragment. */
@SuppressLint("ViewConstructor")
class PLYSubscriptionCancellationView(context: Context) : LinearLayout(context) {
    var onClose: (() -> Unit)? = null

    companion object {
        private fun store(view: PLYSubscriptionCancellationView, plan: PLYPlan, s: PLYSubscription) =
            openPlaySubscriptions(view.context, s.storeProductId ?: plan.store_product_id)

        @JvmStatic fun onCloseClick(v: PLYSubscriptionCancellationView, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, c: View) { v.onClose?.invoke() }
        @JvmStatic fun onConfirmClick(v: PLYSubscriptionCancellationView, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, c: View) = store(v, plan, s)
        @JvmStatic fun onDetailsClick(v: PLYSubscriptionCancellationView, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, c: View) { text.visibility = if (text.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        @JvmStatic fun onFeedbackClick(v: PLYSubscriptionCancellationView, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, c: View) { PLYLogger.d("Cancellation feedback for ${plan.store_product_id}") }
        @JvmStatic fun onHelpClick(v: PLYSubscriptionCancellationView, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, c: View) = store(v, plan, s)
        @JvmStatic fun onRetryClick(v: PLYSubscriptionCancellationView, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, c: View) { PLYStoreManager.synchronize() }
        @JvmStatic fun onStatusClick(v: PLYSubscriptionCancellationView, product: PLYProduct, plan: PLYPlan, s: PLYSubscription, text: TextView, c: View) = store(v, plan, s)

        @JvmStatic
        fun onDialogClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
