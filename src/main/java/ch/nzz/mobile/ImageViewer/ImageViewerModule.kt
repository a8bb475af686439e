/*
 * Exposes a React Native module that shows a full-screen image gallery over the current activity
 * and reports to JavaScript when it opens and closes. openImages turns the JS image array into
 * GalleryImage values, starts prefetching them, stores the selected index in Compose state and
 * adds a ComposeView whose callbacks move that index or call dismissImageView. dismissImageView
 * fades the view out, removes it, then emits the closed event and clears state. Events are emitted
 * only while listenerCount, kept by addListener and removeListeners, is above zero.
 */
package ch.nzz.mobile.imageviewer

import A3.i_2

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

import gallery.GalleryImage
import gallery.ImageGallery

import i3.s_2

import z3.f_2

class ImageViewerModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Snapshot of one openImages call, compared by value over all four fields, so two calls with
     * identical arguments are equal.
     */
    class OpenImagesInfo(
        private val images: List<GalleryImage>,
        private val selectedIndex: Int,
        private val frame: ReadableMap,
        private val isConnected: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenImagesInfo) return false
            if (images != other.images) return false
            if (selectedIndex != other.selectedIndex) return false
            if (frame != other.frame) return false
            if (isConnected != other.isConnected) return false
            return true
        }

        /**
         * Combines the fields in the same order equals checks them, multiplying by 31 at each
         * step, so equal instances give equal hashes.
         */
        override fun hashCode(): Int {
            var result = images.hashCode()
            result = 31 * result + selectedIndex.hashCode()
            result = 31 * result + frame.hashCode()
            result = 31 * result + isConnected.hashCode()
            return result
        }

        override fun toString(): String {
            return "OpenImagesInfo(images=$images, selectedIndex=$selectedIndex, frame=$frame, isConnected=$isConnected)"
        }
    }

    private var openImagesState by mutableStateOf<OpenImagesInfo?>(null)
    /**
     * Compose-observable state read inside setContent, so each increment or decrement recomposes
     * ImageGallery with the new index.
     */
    private var selectedImageIndexState by mutableStateOf(0)

    /**
     * The gallery view currently attached to the activity, or null; it is read and written inside
     * UI-thread blocks.
     */
    private var layout: View? = null
    /**
     * Counts JS subscriptions to allowed events; emitting is skipped while it is zero.
     */
    private var listenerCount = 0

    @ReactMethod
    fun addListener(eventName: String) {
        // Only allowed event names raise the count, so an unsupported name never enables emitting.
        if (ImageViewerEvents.Supported.isAllowed(eventName)) {
            listenerCount++
            Log.d(
                "NZZImageViewerModule",
                "Listener added for event: $eventName. Current count: $listenerCount"
            )
        } else {
            Log.e(
                "NZZImageViewerModule",
                "Attempted to add listener for unsupported event: $eventName"
            )
        }
    }

    override fun getName(): String = "NZZImageViewerModule"

    @ReactMethod
    fun openImages(
        imagesData: ReadableArray,
        selectedImageIndex: Int,
        frame: ReadableMap,
        isConnected: Boolean
    ) {
        // Without a current activity the call does nothing, and no open event is sent.
        val activity = currentActivity ?: return

        // Sent before the view exists, because the view is only added later in the UI-thread
        // block.
        sendNZZImageViewerChangeEvent(true)

        // Each array element must be a map; a missing or non-string field becomes an empty string.
        val kotlinList = imagesData.toArrayList().map { item ->
            val map = item as Map<*, *>
            GalleryImage(
                url = map["url"] as? String ?: "",
                altText = map["altText"] as? String ?: "",
                caption = map["caption"] as? String ?: "",
                subcaption = map["subcaption"] as? String ?: ""
            )
        }

        prefetchImages(kotlinList)

        selectedImageIndexState = selectedImageIndex
        openImagesState = OpenImagesInfo(kotlinList, selectedImageIndex, frame, isConnected)

        activity.runOnUiThread {
            // A viewer still on screen is removed at once, without the fade, before the new one is
            // added.
            layout?.let { (it.parent as? ViewGroup)?.removeView(it) }

            val composeView = ComposeView(reactApplicationContext).apply {
                setContent {
                    val index = selectedImageIndexState
                    ImageGallery(
                        kotlinList,
                        index,
                        {
                            dismissImageView()
                        },
                        { dismissAtEnd ->
                            if (selectedImageIndexState < kotlinList.size - 1) {
                                selectedImageIndexState++

                            } else if (dismissAtEnd) {
                                dismissImageView()
                            }
                        },
                        { dismissAtStart ->
                            if (selectedImageIndexState > 0) {
                                selectedImageIndexState--

                            } else if (dismissAtStart) {
                                dismissImageView()
                            }
                        },
                        { dismissImageView() }
                    )
                }
            }

            layout = composeView
            // -1 is MATCH_PARENT for both width and height, so the gallery covers the whole
            // content area.
            activity.addContentView(composeView, ViewGroup.LayoutParams(-1, -1))
        }
    }

    @ReactMethod
    fun dismissImageView() {
        UiThreadUtil.runOnUiThread {
            val currentView = layout
            // With no view attached there is nothing to fade, and no closed event is sent.
            if (currentView == null) {
                return@runOnUiThread
            }
            Log.d("NZZImageViewerModule", "Dismissing image")
            // The view stays attached during the 500 ms fade; removal, the closed event and
            // cleanup all wait for the end action.
            currentView.animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction {
                    val parent = currentView.parent as? ViewGroup
                    parent?.removeView(currentView)
                    // A viewer opened during the fade owns the fields now and is left untouched.
                    if (layout !== currentView) return@withEndAction
                    layout = null
                    Log.d("NZZImageViewerModule", "Image dismissed and layout removed")
                    sendNZZImageViewerChangeEvent(false)
                    cleanup()
                }
                .start()

        }
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // Clamped at zero, so removing more than were added, e.g. 5 from a count of 2, leaves 0
        // rather than a negative count.
        listenerCount -= count
        if (listenerCount < 0) {
            listenerCount = 0
        }
        Log.d(
            "NZZImageViewerModule",
            "Removed $count listeners. Current count: $listenerCount"
        )
    }

    @ReactMethod
    fun sendNZZImageViewerChangeEvent(isOpen: Boolean) {
        // Checked here and again in sendEvent; with no listeners the call returns silently instead
        // of reaching the warning log.
        if (listenerCount > 0) {
            val params = Arguments.createMap().apply {
                putBoolean("isOpen", isOpen)
            }
            sendEvent(ImageViewerEvents.OnImageViewerChange.eventName(), params)
        }
    }

    /**
     * Called only from the fade end action after the identity check, so it never clears the state
     * of a newer viewer.
     */
    private fun cleanup() {
        openImagesState = null
        layout = null
    }

    // Enqueues every image URL with the image loader ahead of display
    private fun prefetchImages(images: List<GalleryImage>) {
        val context = reactApplicationContext
        val imageLoader = s_2.a(context)

        for (image in images) {
            // Each list entry gets its own request, repeated URLs included, built by passing the
            // same URL to three builder calls.
            val request = f_2.a_2(reactApplicationContext)
                .c(image.url)
                .g(image.url)
                .e(image.url)
                .k(i_2.d)
                .a()
            imageLoader.c(request)
        }
    }

    private fun sendEvent(eventName: String, params: WritableMap?) {
        // Both conditions must hold to emit; a failure from the JS module is logged and not
        // rethrown.
        if (listenerCount > 0 && ImageViewerEvents.Supported.isAllowed(eventName)) {
            try {
                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, params ?: Arguments.createMap())
            } catch (e: Exception) {
                Log.e("NZZImageViewerModule", "Failed to send event: $eventName", e)
            }
        } else {
            Log.w(
                "NZZImageViewerModule",
                "No listeners for event: $eventName or event not allowed."
            )
        }
    }
}
