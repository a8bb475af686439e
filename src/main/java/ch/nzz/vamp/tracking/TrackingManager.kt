/*
 * Declares the app's tracking calls: each named method stands for one kind of event, and track
 * accepts an event built elsewhere. TrackingService, the implementation shown here, queues every
 * event and sends them through the Tracker given to startTracking, keeping events that arrive
 * before one is attached.
 */
package ch.nzz.vamp.tracking

import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.domain.tracking.FeedbackTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.ThunderTrackingObjectFactory
import ch.nzz.vamp.data.model.SocialLoginEventValue
import ch.nzz.vamp.data.model.TrackingObject

interface TrackingManager {
    /**
     * imageGallery defaults to an empty string; overriding methods inherit this default and cannot
     * redeclare it.
     */
    fun share(articleId: String, articleTitle: String, fromToolbar: Boolean, imageGallery: String = "")
    fun displayGallery(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String)
    fun closeGallery(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String)
    fun trackThunderEvent(c1id: String, name: String, snippetLabelType: String, subCategory: String, action: ThunderTrackingObjectFactory.ActionType)
    fun trackPlayerEvent(action: String, position: String, value: String, startedFrom: String, podcast: Boolean, audioLength: String, track: Track?)
    fun feedbackElementResponse(step: Int, componentId: String, value: String, position: Int, feedbackType: FeedbackTrackingObjectFactory.FeedbackType)
    fun municipalityChange(
        action: MunicipalityTrackingObjectFactory.MunicipalityAction,
        type: MunicipalityTrackingObjectFactory.MunicipalityTrackingType,
        selectedMunicipality: String?,
    )
    /**
     * The shown implementation ignores the tracker argument here and in registrationPrompt, so
     * these events use the same queue and stored tracker as all the others.
     */
    fun orderPrompt(tracker: Tracker)
    fun registrationPrompt(tracker: Tracker)
    fun registrationFormDisplayed()
    fun emailFieldDisplayed()
    fun passwordFieldDisplayed()
    fun paymentSuccessful()
    fun subscriptionButtonPressed()
    fun addBookmark(articleId: String, articleTitle: String, fromWebView: Boolean)
    fun removeBookmark(articleId: String, articleTitle: String, fromWebView: Boolean)
    /**
     * loginSuccess, registrationSuccess and errorOnLogin default eventType to
     * SocialLoginEventValue.normal, so a call without an argument reports the normal variant.
     */
    fun loginSuccess(eventType: SocialLoginEventValue = SocialLoginEventValue.normal)
    fun registrationSuccess(eventType: SocialLoginEventValue = SocialLoginEventValue.normal)
    fun errorOnLogin(eventType: SocialLoginEventValue = SocialLoginEventValue.normal)
    fun errorOnRegister()

    /** Queues an event that its caller built. */
    fun track(trackingObject: TrackingObject)

    /**
     * startTracking attaches the tracker and starts draining the queue; stopTracking detaches it,
     * and later events wait for the next startTracking.
     */
    fun startTracking(tracker: Tracker)
    fun stopTracking()
}
