/*
 * Turns the app's tracking calls into TrackingObject events and sends them one at a time through
 * an attached Tracker. Each public method builds its event through a factory object and passes it
 * to enqueue, which appends it to pendingEvents. trackFirst then sends the head and removes it
 * only in the tracker's completion callback before sending the next, so events go out in call
 * order. Without a tracker, events pile up until startTracking drains them, and the Koin module at
 * the end registers one shared instance as the app's TrackingManager.
 */
package ch.nzz.vamp.tracking

import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.domain.tracking.AudioPlayerTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.BookmarkTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.FeedbackTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.GalleryTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.OrderProductTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.OrderPromptTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.RegistrationPromptTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.ShareTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.ThunderTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.UserAccountTrackingObjectFactory
import ch.nzz.vamp.data.model.SocialLoginEventValue
import ch.nzz.vamp.data.model.TrackingObject
import org.koin.dsl.module
import purchase.PurchaseDetails
import timber.log.Timber
import java.util.ArrayDeque

class TrackingService : TrackingManager {

    /**
     * Holds events in arrival order until they are confirmed sent; the head stays in place during
     * its send and is removed only by the completion callback in trackFirst.
     */
    private val pendingEvents: ArrayDeque<TrackingObject> = ArrayDeque()

    /**
     * Set by startTracking and cleared by stopTracking; enqueue only starts a send while this is
     * non-null.
     */
    private var tracker: Tracker? = null
    override fun share(articleId: String, articleTitle: String, fromToolbar: Boolean, imageGallery: String) {
        enqueue(ShareTrackingObjectFactory.share(articleId, articleTitle, fromToolbar, imageGallery))
        Timber.d("TRACKING - ADD share - id: $articleId, title: $articleTitle, fromToolbar: $fromToolbar, imageGallery: $imageGallery")
    }

    override fun displayGallery(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String) {
        enqueue(GalleryTrackingObjectFactory.display(id, title, url, numImgs, currentImage, department))
        Timber.d("TRACKING - ADD displayGallery - id: $id, title: $title, url: $url, numImages: $numImgs, currentImage: $currentImage, department: $department")
    }

    override fun closeGallery(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String) {
        enqueue(GalleryTrackingObjectFactory.close(id, title, url, numImgs, currentImage, department))
        Timber.d("TRACKING - ADD closeGallery - id: $id, title: $title, url: $url, numImgs: $numImgs, currentImage: $currentImage, department: $department")
    }

    override fun trackThunderEvent(c1id: String, name: String, snippetLabelType: String, subCategory: String, action: ThunderTrackingObjectFactory.ActionType) {
        enqueue(ThunderTrackingObjectFactory.getThunderTrackingObject(c1id, name, snippetLabelType, subCategory, action))
    }

    override fun trackPlayerEvent(action: String, position: String, value: String, startedFrom: String, podcast: Boolean, audioLength: String, track: Track?) {
        // Without a track nothing is queued; missing track fields are sent as empty strings, and
        // componentId and description each fill two argument positions.
        track ?: return
        enqueue(
            AudioPlayerTrackingObjectFactory.trackAudioEvent(
                action,
                position,
                value,
                startedFrom,
                podcast,
                audioLength,
                track.componentId ?: "",
                track.description ?: "",
                track.soundUrl ?: "",
                track.componentId ?: "",
                track.description ?: ""
            )
        )
    }

    override fun feedbackElementResponse(step: Int, componentId: String, value: String, position: Int, feedbackType: FeedbackTrackingObjectFactory.FeedbackType) {
        enqueue(FeedbackTrackingObjectFactory.submitFeedback(step, componentId, value, position, feedbackType))
        Timber.d("TRACKING - ADD feedbackElementResponse - step: $step, componentId: $componentId, value: $value, position: $position, feedbackType: $feedbackType")
    }

    override fun municipalityChange(
        action: MunicipalityTrackingObjectFactory.MunicipalityAction,
        type: MunicipalityTrackingObjectFactory.MunicipalityTrackingType,
        selectedMunicipality: String?
    ) {
        // selectedMunicipality may be null and goes to the factory unchanged.
        enqueue(MunicipalityTrackingObjectFactory.selectMunicipality(action, type, selectedMunicipality))
        Timber.d("TRACKING - ADD municipality change - action: ${action.action}, type: ${type.type}, selectedMunicipality: $selectedMunicipality")
    }

    /**
     * The tracker argument is unused; the event goes out through the tracker stored by
     * startTracking, or waits in the queue if none is set.
     */
    override fun orderPrompt(tracker: Tracker) {
        Timber.d("TRACKING - ADD orderPrompt")
        enqueue(OrderPromptTrackingObjectFactory.orderPromptDisplayed())
    }

    override fun registrationPrompt(tracker: Tracker) {
        Timber.d("TRACKING - ADD registrationPrompt")
        enqueue(RegistrationPromptTrackingObjectFactory.registrationPromptDisplayed())
    }

    override fun registrationFormDisplayed() {
        enqueue(UserAccountTrackingObjectFactory.registrationFormDisplayed())
        Timber.d("TRACKING - ADD registrationFormDisplayed")
    }

    override fun emailFieldDisplayed() {
        enqueue(UserAccountTrackingObjectFactory.emailFieldDisplayed())
        Timber.d("TRACKING - ADD emailFieldDisplayed")
    }

    override fun passwordFieldDisplayed() {
        enqueue(UserAccountTrackingObjectFactory.passwordFieldDisplayed())
        Timber.d("TRACKING - ADD passwordFieldDisplayed")
    }

    override fun paymentSuccessful() {
        enqueue(OrderProductTrackingObjectFactory.paymentSuccessful())
        Timber.d("TRACKING - ADD paymentSuccessful")
    }

    override fun subscriptionButtonPressed() {
        enqueue(OrderProductTrackingObjectFactory.subscriptionButtonPressed())
        Timber.d("TRACKING - ADD subscriptionButtonPressed")
    }

    override fun addBookmark(articleId: String, articleTitle: String, fromWebView: Boolean) {
        enqueue(BookmarkTrackingObjectFactory.addBookmark(articleId, articleTitle, fromWebView))
        Timber.d("TRACKING - ADD addBookmark - articleId: $articleId, articleTitle: $articleTitle, fromWebview: $fromWebView")
    }

    override fun removeBookmark(articleId: String, articleTitle: String, fromWebView: Boolean) {
        enqueue(BookmarkTrackingObjectFactory.removeBookmark(articleId, articleTitle, fromWebView))
        Timber.d("TRACKING - ADD removeBookmark - articleId: $articleId, articleTitle: $articleTitle")
    }

    override fun loginSuccess(eventType: SocialLoginEventValue) {
        enqueue(UserAccountTrackingObjectFactory.loginSuccess(eventType))
        Timber.d("TRACKING - ADD loginSuccess")
    }

    override fun registrationSuccess(eventType: SocialLoginEventValue) {
        enqueue(UserAccountTrackingObjectFactory.registrationSuccess(eventType))
        Timber.d("TRACKING - ADD registrationSuccess")
    }

    override fun errorOnLogin(eventType: SocialLoginEventValue) {
        enqueue(UserAccountTrackingObjectFactory.errorOnLogin(eventType))
        Timber.d("TRACKING - ADD errorOnLogin")
    }

    override fun errorOnRegister() {
        enqueue(UserAccountTrackingObjectFactory.errorOnRegister())
        Timber.d("TRACKING - ADD errorOnRegister")
    }

    /**
     * Puts an externally built event into the same queue, so it is ordered and sent like the
     * events from the named methods.
     */
    override fun track(trackingObject: TrackingObject) = enqueue(trackingObject)

    /**
     * Example: with a tracker set and an empty queue, event A makes the size 1 and is sent at
     * once; B, added while A is in flight, makes the size 2 and only waits. When A's callback
     * removes A, trackFirst picks up B.
     */
    private fun enqueue(trackingObject: TrackingObject) {
        pendingEvents.add(trackingObject)
        // With a tracker set and no earlier event still queued, sending starts at the queue head
        // immediately; otherwise the event waits for the running send's callback or for startTracking.
        if (pendingEvents.size == 1) tracker?.let { startTracking(it) }
    }

    /**
     * The tracker is stored before trackFirst runs so that later enqueue calls find it; with
     * queued events this starts sending from the head, and with an empty queue it only stores the
     * tracker.
     */
    override fun startTracking(tracker: Tracker) {
        this.tracker = tracker
        trackFirst(tracker)
    }

    // sends the first queued event; when it is done, it is removed and the next one is sent
    private fun trackFirst(tracker: Tracker) {
        // peekFirst returns null on an empty queue, which ends the chain. Because removal happens
        // only after trackEvent calls back, a send that never completes leaves its event at the
        // head and no later event is sent.
        pendingEvents.peekFirst()?.let {
            tracker.trackEvent(it) {
                pendingEvents.pollFirst()
                // The chain passes along the tracker it started with, not the field, so it keeps
                // sending until the queue is empty even if stopTracking clears the field
                // meanwhile.
                trackFirst(tracker)
            }
        }
    }

    override fun stopTracking() {
        // Queued events stay in place; new ones wait for the next startTracking.
        tracker = null
    }

    // Members read by the profile service

    /** The Play purchase that the next [track] reports. */
    var purchaseDetails: PurchaseDetails? = null

    /** Queues a payment-successful event for [purchaseDetails], the product id as its value. */
    fun track() {
        // With no purchase set nothing is queued. The field is not cleared afterwards, so each
        // further call queues another event for the same purchase.
        val details = purchaseDetails ?: return
        // The factory's payment-successful event gets its eventValue overwritten with the
        // product's sku before it is queued.
        enqueue(OrderProductTrackingObjectFactory.paymentSuccessful().apply { event.eventInfo.eventValue = details.skuDetails.sku })
        // The order id appears only in this debug log, not in the queued event.
        Timber.d("TRACKING - ADD payment - product: ${details.skuDetails.sku}, order: ${details.purchase.orderId}")
    }
}

/**
 * Every caller that resolves TrackingManager gets this one TrackingService, so all of them share
 * one queue and one tracker; purchaseDetails and track() are not on the interface and need the
 * concrete type.
 */
val trackingModule = module {
    // One TrackingManager for the whole app.
    single<TrackingManager> { TrackingService() }
}
