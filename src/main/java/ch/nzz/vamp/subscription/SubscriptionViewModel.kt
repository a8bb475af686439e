/*
 * Drives the subscription purchase screen. bind remembers a SKU and starts one collector of
 * billing events from SubscriptionsService, and handleSubscriptionEvent maps each event to a
 * Status and to one-shot purchase events in LiveData. When billing connects, the details of the
 * remembered SKU are fetched on the IO dispatcher and published. makePurchase sets the status to
 * LOADING until a purchase event resets it to IDLE. billingState and purchaseResult are filtered
 * views of status and purchaseEvent.
 */
package ch.nzz.vamp.subscription

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.data.domain.subscriptions.SubscriptionEvent
import ch.nzz.vamp.data.domain.subscriptions.SubscriptionsService
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

class SubscriptionViewModel(
    private val subscriptionsService: SubscriptionsService
) : ViewModel() {

    /**
     * This is the SKU from the latest bind. It is read only on BillingServiceConnected, so a bind
     * made after the connection fetches nothing until billing connects again.
     */
    private var selectedSku: String? = null

    /**
     * The job is kept so that repeated bind calls do not start a second event collector.
     */
    private var collectJob: Job? = null

    private val statusLiveData by lazy {
        // The status starts as LOADING and stays so until billing connects or fails to start.
        MutableLiveData(Status.LOADING)
    }

    private val purchaseEventLiveData by lazy {
        MutableLiveData<SingleEvent<PurchaseEvent>>()
    }

    private val availableSubscriptionsLiveData by lazy {
        MutableLiveData<List<SkuDetails>>()
    }

    val availableSubscirptions: LiveData<List<SkuDetails>>
            get() = availableSubscriptionsLiveData

    val purchaseEvent: LiveData<SingleEvent<PurchaseEvent>>
            get() = purchaseEventLiveData

    val status: LiveData<Status>
        get() = statusLiveData

    sealed class PurchaseEvent {
        object PurchaseSucceed : PurchaseEvent()
        object PurchaseFailed : PurchaseEvent()
    }

    private fun handleSubscriptionEvent(event: SubscriptionEvent) {
        Timber.tag("Billing").i("Subscription event " + event.javaClass.simpleName)
        when (event) {
            is SubscriptionEvent.BillingServiceConnected -> {
                statusLiveData.postValue(Status.IDLE)
                selectedSku?.let { sku ->
                    val skus = listOf(sku)
                    // Load the details of the selected subscription in the background
                    viewModelScope.launch(Dispatchers.IO) {
                        // postValue is required here because this block runs on the IO dispatcher,
                        // not on the main thread.
                        availableSubscriptionsLiveData.postValue(subscriptionsService.fetchAvailableSubscriptions(skus))
                    }
                }
            }
            is SubscriptionEvent.BillingServiceInitFailed -> statusLiveData.postValue(Status.ERROR)
            is SubscriptionEvent.BillingServiceDisconnected -> statusLiveData.postValue(Status.LOADING)
            is SubscriptionEvent.PurchaseSuccess -> {
                purchaseEventLiveData.postValue(SingleEvent(PurchaseEvent.PurchaseSucceed))
                statusLiveData.postValue(Status.IDLE)
            }
            is SubscriptionEvent.PurchaseFailed -> {
                // Failures log the billing code, the message and whether the failure was shown in
                // the billing flow before they are forwarded.
                Timber.tag("Billing").i("Subscription event ${event.code} ${event.message} ${event.shownInBillingFlow}")
                purchaseEventLiveData.postValue(SingleEvent(PurchaseEvent.PurchaseFailed))
                statusLiveData.postValue(Status.IDLE)
            }
        }
    }

    fun bind(sku: String) {
        selectedSku = sku
        // The SKU is still updated when the method returns early. A later connect event then
        // fetches the new SKU.
        if (collectJob?.isActive == true) {
            return
        }
        // The collection is tied to viewModelScope, so it stops when the ViewModel is cleared.
        collectJob = viewModelScope.launch {
            subscriptionsService.getSubscriptionEvents().collect { event ->
                handleSubscriptionEvent(event)
            }
        }
    }

    fun makePurchase(activity: Activity, sku: String) {
        Timber.tag("Billing").i("making purchase $sku")
        // The status stays LOADING until a PurchaseSuccess or PurchaseFailed event sets it back to
        // IDLE.
        statusLiveData.postValue(Status.LOADING)
        subscriptionsService.makePurchase(activity, sku)
    }

    // The subscription screens' names (subscription.BillingViewModel in SubscriptionFragment,
    // paywall.BillingViewModel in DoubleSubscriptionFragment): the screens show their error panel
    // for each billing state (billing unavailable, a failed purchase) and hide it for a purchase
    // that succeeded (purchaseResult).

    val billingState: LiveData<Any> by lazy {
        // Only ERROR statuses and PurchaseFailed events pass through, so the value is either a
        // Status or a SingleEvent. Other updates are dropped and the last value is kept.
        MediatorLiveData<Any>().apply {
            addSource(status) { if (it == Status.ERROR) value = it }
            // peekContent reads the event without consuming it, so the purchaseEvent observers can
            // still handle it.
            addSource(purchaseEvent) { if (it.peekContent() == PurchaseEvent.PurchaseFailed) value = it }
        }
    }

    private val purchaseResultLiveData by lazy {
        MediatorLiveData<SingleEvent<PurchaseEvent>>().apply {
            // Only successful purchases are forwarded, so observers of purchaseResult never see
            // PurchaseFailed.
            addSource(purchaseEvent) { if (it.peekContent() == PurchaseEvent.PurchaseSucceed) value = it }
        }
    }

    fun purchaseResult(): LiveData<SingleEvent<PurchaseEvent>> = purchaseResultLiveData

    /** Connects billing and loads the details of the first sku, the one [bind] selects. */
    fun querySkuDetails(skus: List<String>) {
        // An empty list does nothing, and any SKUs after the first are ignored.
        skus.firstOrNull()?.let { bind(it) }
    }
}
