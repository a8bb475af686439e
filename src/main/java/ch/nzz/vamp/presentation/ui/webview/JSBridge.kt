/*
 * Turns JSON messages posted by the page's JavaScript into app actions. postMessage parses each
 * message with Gson into a WebViewAction and dispatches on its type to the Host, to the owning
 * WebviewFragment, to PlaybackService or to ReferringElementTracking. Most UI work is posted
 * through the host's activity with runOnUiThread, because JavascriptInterface calls arrive on a
 * WebView background thread. The host's activity comes from the private extension at the end of
 * the file, so a host that is not an attached Fragment drops every action that needs one.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.audio.model.Track as PlaylistTrack
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.data.domain.tracking.ReferringElementPageType
import ch.nzz.vamp.data.domain.tracking.ReferringElementSourceElement
import ch.nzz.vamp.data.domain.tracking.ReferringElementTracking
import ch.nzz.vamp.data.model.ContextMenuItem
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.extensions.openBrowser
import ch.nzz.vamp.extensions.shareArticle
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.views.ContextMenuHost
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.Locale
import org.json.JSONException
import timber.log.Timber

/**
 * One bridge serves one web fragment; every collaborator is passed in and none is created here.
 */
class JSBridge(
    val host: Host,
    val parentWebView: WebviewFragment,
    val configRepository: ConfigRepository,
    val profileManager: ProfileManager
) {

    /**
     * Null until the first ARTICLE_LOADED or PAGE_LOADED message; postMessage is the only code
     * here that writes it.
     */
    var currentChannel: String? = null

    // The host is the web fragment's parent fragment; its activity comes from the fragment (see
    // Host.activity below), since a Kotlin fragment cannot override getContext/getActivity.
    interface Host : ThunderResultHost {
        fun onNewUri(uri: String)
        fun openSubdepartment(url: String)
        fun openArticlePager(payload: NavigationPayload)
        fun openAudioLogin()
        fun openGallery(galleryData: GalleryData, articleId: String, department: String)
        fun metadataLoaded(articleId: String?, track: Track?, sharingUrl: String?, channel: String?, nzzPath: String?, title: String?)

        // Thunder integration
        val articleId: String?
        val thunderEventsTracker: ThunderEventsTracker?
        override fun onThunderSuccess(response: List<String>)
        override fun onThunderError(exception: Exception?)

        val contextMenuHost: ContextMenuHost?

        fun injectTrackingHeader()
        val bookmarkHandler: BookmarksHandler?

        val department: String?

        fun getThunderElements(parameters: List<String>): Map<String, ThunderElement> {
            return mutableMapOf<String, ThunderElement>().apply {
                parameters.forEach { parameter ->
                    ThunderElement.values().forEach { element ->
                        if (parameter.startsWith(element.value)) {
                            put(parameter.replace("${element.value}:", ""), element)
                        }
                    }
                }
            }
        }
    }

    interface ContextMenuListener {
        fun contextMenuUrlChange(newUrl: String)
    }

    interface BookmarksHandler {
        fun addBookmark(id: String)
        fun removeBookmark(id: String)
    }

    interface ThunderEventsTracker {
        fun trackEvent(metadata: Metadata, docType: DocType, host: Host?)
    }

    /**
     * Lets a context menu's current item arrive either as a bare boolean or as an object with name
     * and path.
     */
    class CurrentItemDeserializer : JsonDeserializer<ContextMenuItem.CurrentItem> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ContextMenuItem.CurrentItem {
            return if (json != null && json.isJsonPrimitive) {
                // a plain boolean only tells whether the item is the current one
                ContextMenuItem.CurrentItem(null, null, json.asBoolean)
            } else {
                // A missing "path" or "name" makes asString throw, which the catch in postMessage
                // absorbs, so the whole message is ignored.
                val jsonObject: JsonObject = json?.asJsonObject ?: throw JSONException("json is null")
                val path = jsonObject["path"].asString
                val name = jsonObject["name"].asString
                ContextMenuItem.CurrentItem(name, path, null)
            }
        }
    }

    /**
     * Exposed to page JavaScript; a new Gson with the CurrentItem adapter is built on every call.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            Timber.d(message)

            val gson = GsonBuilder().apply {
                registerTypeAdapter(ContextMenuItem.CurrentItem::class.java, CurrentItemDeserializer())
            }.create()

            val action = gson
                .fromJson(message, WebViewAction::class.java)

            Timber.tag("VAMP").d("JSBridge - Action: " + action.type)
            // Any `?: return` inside a branch leaves postMessage entirely, so a missing required
            // field silently skips that action.
            when (action.type) {
                NavigationMessageType.NAVIGATE -> {
                    Timber.tag("VAMP").d("JSBridge - Navigation payload.to " + action.payload.to)
                    when (action.payload.to) {
                        NavigationType.ARTICLE -> {
                            Timber.tag("VAMP").d("JSBridge - Navigation article")
                            action.payload.metadata?.documentsUrls?.forEach {
                                Timber.tag("VAMP").d("JSBridge - Navigation article found url $it")
                            }

                            // The whole payload goes to the pager; the URL logging above is only
                            // for debugging.
                            host.activity?.runOnUiThread {
                                host.openArticlePager(action.payload)
                            }
                        }

                        NavigationType.GALLERY -> {
                            val galleryData = action.payload.galleryData ?: return
                            Timber.tag("VAMP").d("JSBridge - Navigation gallery")

                            // A missing department or article id is passed on as an empty string
                            // rather than blocking the gallery.
                            val department = host.department ?: ""
                            val articleId = host.articleId ?: ""
                            host.activity?.runOnUiThread {
                                host.openGallery(galleryData, articleId, department)
                            }
                        }

                        NavigationType.EXTERNAL -> {
                            // Null or blank links are ignored. openBrowser runs directly on the
                            // bridge thread, not through runOnUiThread.
                            action.payload.link.takeUnless { it.isNullOrBlank() }?.let { link ->
                                host.activity?.openBrowser(link)
                            }
                        }

                        NavigationType.PAGE -> {
                            val url = configRepository.config?.general?.webview?.url
                            action.payload.path?.let { path ->
                                val navigatedUrl = url + path
                                host.activity?.runOnUiThread {
                                    host.openSubdepartment(navigatedUrl)
                                }
                            }

                            // A path counts as a municipality only if it equals some slug exactly;
                            // tracking below runs whether or not a path was given.
                            val isMunicipality = VampApp.municipalities?.data?.find { it.slug == action.payload.path} != null
                            if (isMunicipality) {
                                // a municipality opened outside the home page
                                if (ReferringElementTracking.primaryCategory?.lowercase(Locale.US)?.contains("startseite") == false) {
                                    ReferringElementTracking.generateReferringElement(ReferringElementPageType.REGULAR, ReferringElementSourceElement.TAG_CLUSTER_MUNICIPALITY)
                                } else {
                                    // a municipality opened from the home page's selector widget
                                    ReferringElementTracking.generateReferringElement(
                                        ReferringElementPageType.HOME, ReferringElementSourceElement.MUNICIPALITY_SELECTOR)
                                    // The sub-source is set only for the home-page widget case.
                                    ReferringElementTracking.subSourceElement = "widget"
                                }

                            } else {
                                ReferringElementTracking.generateReferringElement(ReferringElementPageType.REGULAR, ReferringElementSourceElement.TAG_CLUSTER_TOPIC)
                            }
                        }
                        else -> {}
                    }
                }

                NavigationMessageType.CLOSE_LOADING_SPINNER -> {
                    host.activity?.runOnUiThread {
                        parentWebView.hideLoadingSpinner()
                    }
                }

                NavigationMessageType.UPDATE_URI -> {
                    val uri = action.payload.path ?: return
                    host.activity?.runOnUiThread {
                        host.onNewUri(uri)
                    }
                }

                NavigationMessageType.PlayMp3 -> {
                    val activity = host.activity ?: return
                    // Logged-out users get the audio login screen and no playback is started.
                    if (!profileManager.isUserLogged) {
                        activity.runOnUiThread {
                            host.openAudioLogin()
                        }
                        return
                    }
                    val metadata = action.payload.audioName
                    val image = action.payload.metadata?.image?.url
                    val audioSrcUrl = action.payload.audioSrc
                    // For a source ending in "/audio/ep12.mp3" the file is "ep12.mp3"; with no
                    // source it is empty.
                    val file = audioSrcUrl?.let { Uri.parse(it).lastPathSegment } ?: ""
                    val title = action.payload.title
                    val page = action.payload.audioSrc
                    // the playlist's track type, the one PlaybackService reads
                    val track = PlaylistTrack(metadata, image, action.payload.audioSrc, true, file, title, page, null)
                    val startIntent = Intent(activity, PlaybackService::class.java)
                    // The service is started with the action "playlist" and a one-track ArrayList
                    // under the extra key "playlist".
                    startIntent.action = "playlist"
                    val parcelableArrayList: ArrayList<PlaylistTrack> = arrayListOf(track)
                    startIntent.putExtra("playlist", parcelableArrayList)
                    activity.startService(startIntent)
                    // The small player view is shown only when the activity is a MainActivity
                    // whose view model is available.
                    activity.runOnUiThread { (activity as? MainActivity)?.getMainViewModel()?.showMediaPlayerSmallView() }
                }

                NavigationMessageType.AudioStop -> {
                    val activity = host.activity ?: return
                    val startIntent = Intent(activity, PlaybackService::class.java)
                    // Stopping uses the same service with the action "stop" and needs no login
                    // check.
                    startIntent.action = "stop"
                    activity.startService(startIntent)
                }

                NavigationMessageType.ARTICLE_LOADED,
                NavigationMessageType.PAGE_LOADED -> {
                    // Load messages without metadata do nothing, not even a channel update.
                    val metaData = action.payload.metadata ?: return

                    // The host is captured so the posted block and this code use the same
                    // reference.
                    val currentHost = host
                    currentHost.activity?.runOnUiThread {
                        currentHost.metadataLoaded(metaData.nzzId, null, metaData.fullUrl, metaData.channel, metaData.nzzPath, metaData.title)
                    }

                    // A null or blank channel becomes "Startseite", so "" or null gives
                    // "Startseite" and "Zürich" stays "Zürich".
                    currentChannel = metaData.channel.takeIf { !it.isNullOrBlank() } ?: "Startseite"

                    // Only article loads overwrite the sub-source with the article's id; page
                    // loads leave it as the last navigation set it.
                    if (action.type == NavigationMessageType.ARTICLE_LOADED) {
                        metaData.nzzId?.let {
                            ReferringElementTracking.subSourceElement = it
                        }
                    }

                    host.activity?.runOnUiThread {
                        // The message type alone decides the document type passed to the tracker.
                        val docType = if (action.type == NavigationMessageType.ARTICLE_LOADED) DocType.ARTICLE else DocType.PAGE
                        host.thunderEventsTracker?.trackEvent(metaData, docType, host)
                    }
                }

                NavigationMessageType.ADD_BOOKMARK -> {
                    // Bookmark changes need a CMS id; with no bookmark handler the call is
                    // dropped.
                    val cmsId = action.payload.cmsId ?: return
                    host.activity?.runOnUiThread {
                        host.bookmarkHandler?.addBookmark(cmsId)
                    }
                }

                NavigationMessageType.DELETE_BOOKMARK -> {
                    val cmsId = action.payload.cmsId ?: return
                    host.activity?.runOnUiThread {
                        host.bookmarkHandler?.removeBookmark(cmsId)
                    }
                }

                NavigationMessageType.SHARE_ARTICLE -> {
                    // Sharing needs both a title and a URL and runs directly on the bridge thread.
                    val title = action.payload.title ?: return
                    val url = action.payload.url ?: return
                    host.activity?.shareArticle(url, title)
                }

                NavigationMessageType.COMMENTS_OPENED -> {
                    host.activity?.runOnUiThread {
                        parentWebView.onCommentsOpened()
                    }
                }
                NavigationMessageType.COMMENTS_CLOSED -> {
                    host.activity?.runOnUiThread {
                        parentWebView.onCommentsClosed()
                    }
                }

                NavigationMessageType.SHOW_CONTEXT_MENU -> {
                    // Without a spec, or with no context menu host, no menu is shown.
                    val spec = action.payload.spec ?: return
                    host.activity?.runOnUiThread {
                        host.contextMenuHost?.showContextMenu(spec)
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.tag("VAMP").d("JSBridge - Action json bad format: " + e.localizedMessage)
        }
    }

}

/**
 * Private to this file; it is null when the host is not a Fragment or its fragment is not
 * attached.
 */
private val JSBridge.Host.activity: Activity?
    get() = (this as? Fragment)?.activity
