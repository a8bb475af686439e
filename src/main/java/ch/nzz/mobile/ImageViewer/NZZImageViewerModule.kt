/*
 * A React Native module that opens a full-screen image viewer over the current activity and
 * reports its open and close transitions to JavaScript. openImages stacks a dim layer, a
 * screenshot background, the image, two caption lines and a close button in one RelativeLayout,
 * then loadImages fetches the selected image from the shared cache or the network on a worker
 * thread and displayImage animates it out of the on-screen frame the caller passed. The other
 * entries are prefetched into the same cache on a separate thread. Touches on the image and
 * background feed scale, gesture and swipe detectors, which are given callbacks into loadImages
 * and dismissImageView. Views and detectors sit in nullable fields that cleanup clears, and change
 * events are emitted only while listenerCount is above zero.
 */
package ch.nzz.mobile.ImageViewer

import androidx.core.view.GestureDetectorCompat

import ch.nzz.mobile.RESOURCE_SIZE
import imageviewer.BitmapUtils
import imageviewer.ImageGestureListener
import imageviewer.ImageModel
import imageviewer.ImageScaleListener
import imageviewer.ImageSwipeListener

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

@Suppress("DEPRECATION")
class NZZImageViewerModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * The loadImages worker, the prefetch thread and openImages all use this one cache; openImages
     * checks it to decide whether an offline open may go ahead.
     */
    private val cacheManager: ImageCacheManager = ImageCacheManager.getOrCreate(reactContext)
    /**
     * Counts JavaScript subscriptions to supported events; sendEvent and
     * sendNZZImageViewerChangeEvent emit nothing while it is zero. Example: with 2 listeners,
     * removeListeners(5) gives -3, which is clamped back to 0.
     */
    private var listenerCount = 0;
    private var isImageViewerOpen = false

    // UI Components
    private var layout: RelativeLayout? = null
    /**
     * These views are replaced on every openImages call and nulled by cleanup. Click listeners
     * read the caption fields when they fire, so a toggle acts on whichever captions are current
     * at that moment.
     */
    private var imageView: ImageView? = null
    private var backgroundView: View? = null
    private var captionTextView: TextView? = null
    private var subcaptionTextView: TextView? = null

    // Gesture Detectors
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * The touch listeners reach these detectors through safe calls, so once cleanup nulls them,
     * those listeners pass events only to the swipe detector.
     */
    private var gestureDetector: GestureDetectorCompat? = null

    // ************************ Module Setup ********************/

    override fun getName(): String {
        // JavaScript reaches this module under the name returned here.
        return "NZZImageViewerModule"
    }

    // ******************** React Methods **********************/

    @ReactMethod
    fun addListener(eventName: String) {
        // Only names accepted by ImageViewerEvent.isEventName raise the count; other names are
        // logged and ignored, so they can never switch emission on.
        if (ImageViewerEvent.isEventName(eventName)) {
            listenerCount++
            Log.d(
                "NZZImageViewerModule",
                "Listener added for event: $eventName. Current count: $listenerCount"
            )
        } else {
            Log.e("NZZImageViewerModule", "Attempted to add listener for unsupported event: $eventName")
        }
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // React Native passes the number of listeners removed, and the count is kept at zero or
        // above.
        listenerCount -= count
        if (listenerCount < 0) {
            listenerCount = 0
        }
        Log.d("NZZImageViewerModule", "Removed $count listeners. Current count: $listenerCount")
    }

    @ReactMethod
    fun openImages(
        imagesData: ReadableArray,
        selectedImageIndex: Int,
        frame: ReadableMap,
        isConnected: Boolean
    ) {
        // Views can only be built and attached on the UI thread. Without a current activity the
        // block returns before any event is sent.
        UiThreadUtil.runOnUiThread {
            val activity = currentActivity ?: return@runOnUiThread

            // The open event goes out before any check, so each failure path below sends a
            // matching close event. cleanup then drops the fields of any earlier viewer before
            // they are reassigned.
            sendNZZImageViewerChangeEvent(true)
            cleanup()

            // The selected index must exist in imagesData. An entry without a "url" string ends
            // here with nothing shown, and the close event follows the open event.
            val selectedImageUrl = imagesData.getMap(selectedImageIndex).getString("url") ?: run {
                sendNZZImageViewerChangeEvent(false)
                return@runOnUiThread
            }

            // An offline open is allowed only when the selected url is already cached; otherwise
            // the close event is sent here directly.
            if (!cacheManager.containsEntry(selectedImageUrl) && !isConnected) {
                Log.d("NZZImageViewerModule", "Image not cached and offline, dismissing viewer.")
                dismissImageView()
                sendNZZImageViewerChangeEvent(false)
                return@runOnUiThread
            }

            // The overlay is kept in a local and stored in the layout field only as the last step,
            // after every child, detector and load has been set up.
            val layout = RelativeLayout(activity)

            // The content view is captured before the overlay is attached, so the background shows
            // the screen as it was beneath the viewer.
            val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
            val screenBitmap = BitmapUtils.getViewToBitmap().invoke(rootView)
            // The background starts transparent and displayImage fades it in. From API 31 the
            // screenshot is blurred with radius 25. On older versions setBackgroundColor replaces
            // the screenshot drawable with plain black at alpha 0.9, so it shows at once;
            // displayImage later takes that alpha to 1.
            backgroundView = View(activity).apply {
                background = BitmapDrawable(activity.resources, screenBitmap)
                alpha = 0f
                // This click still fires after setupGestureDetectors installs a consuming touch
                // listener, because that listener calls performClick on ACTION_UP.
                setOnClickListener { dismissImageView() }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    setRenderEffect(
                        RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                    )
                } else {
                    setBackgroundColor(Color.BLACK)
                    alpha = 0.9f
                }
            }

            // This dim layer is added first so it sits under the blurred background, image, captions
            // and close button.
            // Tapping it toggles the captions.
            View(activity).apply {
                setBackgroundColor(Color.BLACK)
                alpha = 0.9f
                setOnClickListener { toggleCaptionVisibility(captionTextView, subcaptionTextView) }
                layout.addView(this, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ))
            }

            backgroundView?.let {
                layout.addView(it, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ))
            }

            // The image starts invisible until displayImage reveals it. FIT_CENTER keeps the whole
            // bitmap inside the view's bounds.
            imageView = ImageView(activity).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                alpha = 0f
                setOnClickListener { toggleCaptionVisibility(captionTextView, subcaptionTextView) }
                layout.addView(this, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ))
            }

            // The caption may wrap over any number of lines, while the subcaption below is cut to
            // one line ending in an ellipsis. Padding and margins throughout are raw pixels, not
            // dp.
            captionTextView = TextView(activity).apply {
                id = View.generateViewId()
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(16, 8, 16, 4)
                alpha = 1f
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                maxLines = Int.MAX_VALUE
                ellipsize = null
                textSize = 16f
                typeface = Typeface.SANS_SERIF
                setLineSpacing(0f, 1.2f)
            }

            subcaptionTextView = TextView(activity).apply {
                id = View.generateViewId()
                setTextColor(Color.LTGRAY)
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(16, 0, 16, 16)
                alpha = 1f
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                textSize = 14f
                typeface = Typeface.SANS_SERIF
            }

            // The subcaption is added before the caption because the caption's ABOVE rule needs
            // its id. The bottom margin clears the navigation bar: a 48 px bar gives a 64 px
            // margin.
            layout.addView(subcaptionTextView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                setMargins(16, 0, 16, BitmapUtils.getNavigationBarHeight().invoke(activity) + 16)
            })

            captionTextView?.let {
                layout.addView(it, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ABOVE, subcaptionTextView?.id ?: View.generateViewId())
                    setMargins(16, 0, 16, 8)
                })
            }

            // The close button is added after the captions, so it is drawn on top, and its top
            // margin keeps it 16 px below the status bar.
            val closeButton = ImageView(activity).apply {
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                setPadding(24, 24, 24, 24)
                setBackground(null)
                alpha = 1f
                setOnClickListener { dismissImageView() }
                layout.addView(this, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    setMargins(0, BitmapUtils.getStatusBarHeight().invoke(activity) + 16, 16, 0)
                })
            }

            // addContentView places the overlay above the activity's existing content rather than
            // replacing it.
            activity.addContentView(
                layout,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )

            // Every entry must be a map or the cast throws; missing or non-string fields become
            // empty strings.
            val imageModels = imagesData.toArrayList().map {
                val map = it as Map<*, *>
                ImageModel(
                    map["url"] as? String ?: "",
                    map["altText"] as? String ?: "",
                    map["caption"] as? String ?: "",
                    map["subcaption"] as? String ?: ""
                )
            }

            // The prefetch thread walks every entry, the selected one included, at the same time
            // as loadImages below.
            prefetchImages(imageModels, isConnected)

            // Both fields were assigned above, so this block runs. The detectors and the first
            // load share the model list, the start index and the same frame.
            imageView?.let { backgroundView?.let { background ->
                setupGestureDetectors(
                    it, closeButton, background, imageModels,
                    selectedImageIndex, frame, isConnected
                )
                loadImages(
                    imageModels[selectedImageIndex],
                    it,
                    frame,
                    background,
                    isConnected
                )
            }}

            // Only from here can dismissImageView find this overlay. The button and background
            // click handlers call it later, after this block has finished.
            this.layout = layout
        }
    }

    @ReactMethod
    fun dismissImageView() {
        // With no overlay stored, the call does nothing.
        UiThreadUtil.runOnUiThread {
            if (layout == null) return@runOnUiThread

            Log.d("NZZImageViewerModule", "Dismissing image")

            // The overlay fades out over 200 ms. The close event and cleanup run only at the end
            // of that fade.
            layout?.let { currentLayout ->
                currentLayout.animate().alpha(0f).setDuration(200).withEndAction {
                    (currentLayout.parent as? ViewGroup)?.removeView(currentLayout)
                    // A viewer opened during the fade owns the fields now and is left untouched.
                    if (layout !== currentLayout) return@withEndAction
                    // Clearing the field before cleanup means cleanup does not try to remove this
                    // layout a second time.
                    layout = null
                    Log.d("NZZImageViewerModule", "Image dismissed and layout removed")
                    sendNZZImageViewerChangeEvent(false)
                    cleanup()
                }.start()
            }
        }
    }

    private fun loadImages(
        imageModel: ImageModel,
        imageView: ImageView,
        frame: ReadableMap,
        backgroundView: View,
        isConnected: Boolean
    ) {
        // The spinner is centered over the overlay. It is attached on the UI thread, while the
        // cache and network work below runs on a new thread.
        val loadingSpinner = ProgressBar(imageView.context).apply {
            isIndeterminate = true
            visibility = View.VISIBLE
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
        }

        UiThreadUtil.runOnUiThread {
            if (imageView.parent is ViewGroup) {
                (imageView.parent as ViewGroup).addView(loadingSpinner)
            }
        }

        // There are three outcomes. A cache hit is displayed at once; a miss while connected
        // downloads, caches and displays the image, or dismisses the viewer on failure; a miss
        // while offline dismisses the whole viewer.
        Thread {
            try {
                val cachedData = cacheManager.getEntry(imageModel.url)
                if (cachedData != null) {
                    UiThreadUtil.runOnUiThread {
                        loadingSpinner.visibility = View.GONE
                        displayImage(
                            imageView,
                            cachedData.bitmap,
                            imageModel.caption,
                            imageModel.subcaption,
                            frame,
                            backgroundView
                        )
                    }
                } else if (isConnected) {
                    // The download is stored before it is shown, so returning to the same url
                    // later is served by the cache lookup above.
                    val bitmap = loadBitmapFromUrl(imageModel.url)
                    if (bitmap != null) {
                        cacheManager.put(
                            imageModel.url, bitmap, imageModel.altText, imageModel.caption, imageModel.subcaption
                        )
                    }
                    UiThreadUtil.runOnUiThread {
                        if (bitmap != null) {
                            displayImage(imageView, bitmap, imageModel.caption, imageModel.subcaption, frame, backgroundView)
                        } else {
                            UiThreadUtil.runOnUiThread { dismissImageView() }
                        }
                        loadingSpinner.visibility = View.GONE
                    }
                } else {
                    // Offline with no cached copy, the whole viewer is closed, not just this one
                    // image.
                    UiThreadUtil.runOnUiThread {
                        dismissImageView()
                        loadingSpinner.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                Log.e("NZZImageViewerModule", "Error loading image", e)
                // An exception leads to the alt text being shown in the overlay, but only when the
                // entry has some.
                if (imageModel.altText.isNotEmpty()) {
                    UiThreadUtil.runOnUiThread {
                        if (imageModel.altText.isNotEmpty()) {
                            displayAltText(imageModel.altText)
                        }
                        loadingSpinner.visibility = View.GONE
                    }
                }
            }
        }.start()
    }

    /**
     * Runs before a new viewer is built and after the dismiss fade. It drops the detectors and
     * caption fields, releases the image's drawable, detaches the image and background, and
     * removes the layout from its parent.
     */
    private fun cleanup() {
        scaleGestureDetector = null
        gestureDetector = null
        captionTextView = null
        subcaptionTextView = null

        imageView?.let {
            it.setImageDrawable(null)
            (it.parent as? ViewGroup)?.removeView(it)
            imageView = null
        }

        backgroundView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            backgroundView = null
        }

        captionTextView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            captionTextView = null
        }

        subcaptionTextView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }

        layout?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            layout = null
        }

        isImageViewerOpen = false
        Log.d("NZZImageViewerModule", "Cleanup completed.")
    }

    /**
     * The current image fades out over 200 ms. Then the new bitmap and captions are set, and on
     * the next layout pass the view is moved onto the caller's frame and animated back to full
     * size. Example: a 300×200 frame at (20, 100) in a 1080×1920 view starts at scale about
     * 0.278×0.104 and offset (20, 100), then reaches scale 1 and offset 0.
     */
    private fun displayImage(
        imageView: ImageView,
        bitmap: Bitmap,
        caption: String?,
        subcaption: String?,
        frame: ReadableMap,
        backgroundView: View
    ) {
        imageView.animate()
            .alpha(0f)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                imageView.setImageBitmap(bitmap)
                captionTextView?.text = caption
                subcaptionTextView?.text = subcaption

                imageView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first, so each displayImage call
                            // positions the image only once.
                            imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            val startX = frame.getDouble("x").toFloat()
                            val startY = frame.getDouble("y").toFloat()
                            val startWidth = frame.getDouble("width").toFloat()
                            val startHeight = frame.getDouble("height").toFloat()

                            // A zero size is replaced by 1 to avoid dividing by zero. Frame values
                            // are used as pixels with no conversion.
                            val targetWidth = imageView.width.takeIf { it > 0 } ?: 1
                            val targetHeight = imageView.height.takeIf { it > 0 } ?: 1

                            val scaleX = startWidth / targetWidth.toFloat()
                            val scaleY = startHeight / targetHeight.toFloat()

                            scaleX.coerceAtMost(Float.MAX_VALUE)
                            scaleY.coerceAtMost(Float.MAX_VALUE)

                            imageView.translationX = startX
                            imageView.translationY = startY
                            imageView.scaleX = scaleX
                            imageView.scaleY = scaleY
                            // With the pivot at the top-left corner, the scaled view's corner sits
                            // exactly at the frame's x and y.
                            imageView.pivotX = 0f
                            imageView.pivotY = 0f

                            // The background fades in over the same 200 ms as the image, so both
                            // finish together.
                            backgroundView.animate()
                                .alpha(1f)
                                .setDuration(200)
                                .start()

                            imageView.animate()
                                .translationX(0f)
                                .translationY(0f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setDuration(200)
                                .setInterpolator(AccelerateDecelerateInterpolator())
                                .start()
                        }
                    }
                )
            }
            .start()
    }

    /**
     * Uses two requests. The first decodes only the bounds, calculateInSampleSize compares them to
     * RESOURCE_SIZE, and the second decodes with that sample size. For instance, a sample size of
     * 4 decodes a 4000×3000 image at 1000×750. This blocks on the network, so the callers run it
     * on worker threads.
     */
    private fun loadBitmapFromUrl(urlString: String): Bitmap?  {
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(urlString)
            connection = url.openConnection() as HttpURLConnection

            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(
                connection.apply { doInput = true; connect() }.inputStream
                    .also { inputStream = it },
                null,
                options
            )
            // The first stream and connection are closed before the second request; the finally
            // block closes the second.
            inputStream?.close()
            connection.disconnect()

            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, RESOURCE_SIZE, RESOURCE_SIZE)
            options.inJustDecodeBounds = false

            connection = url.openConnection() as HttpURLConnection
            BitmapFactory.decodeStream(
                connection.apply { doInput = true; connect() }.inputStream
                    .also { inputStream = it },
                null,
                options
            )
        } catch (e: Exception) {
            Log.e("NZZImageViewerModule", "Error loading image from URL", e)
            // Any failure here returns null; the caller decides whether to close the viewer.
            null
        } finally {
            try {
                inputStream?.close()
                connection?.disconnect()
            } catch (e: Exception) {
                Log.e("NZZImageViewerModule", "Error closing connection", e)
            }
        }
    }

    /**
     * One thread handles the entries in order and skips those already cached. isConnected is the
     * flag passed to openImages and does not change during the loop, so when it is false the
     * thread stops at the first uncached entry. A failure on one image is logged, and the loop
     * goes on.
     */
    private fun prefetchImages(images: List<ImageModel>, isConnected: Boolean) {
        Thread {
            images.forEach { image ->
                if (cacheManager.containsEntry(image.url)) {
                    Log.d("NZZImageViewerModule", "Image already cached: ${image.url}")
                    return@forEach
                }
                if (!isConnected) {
                    Log.w("NZZImageViewerModule", "Network lost during prefetch, stopping.")
                    return@Thread
                }

                try {
                    val bitmap = loadBitmapFromUrl(image.url)
                    if (bitmap != null) {
                        cacheManager.put(
                            image.url, bitmap, image.altText, image.caption, image.subcaption
                        )
                        Log.d("NZZImageViewerModule", "Prefetched image: ${image.url}")
                    } else {
                        Log.e("NZZImageViewerModule", "Failed to prefetch image: ${image.url}")
                    }
                } catch (e: Exception) {
                    Log.e("NZZImageViewerModule", "Error prefetching image: ${image.url}", e)
                }
            }
        }.start()
    }

    /**
     * Emits through RCTDeviceEventEmitter only when someone is listening and the name is
     * supported; null params become an empty map. Emission failures are logged and not rethrown.
     */
    private fun sendEvent(eventName: String, params: WritableMap?) {
        if (listenerCount > 0 && ImageViewerEvent.isEventName(eventName)) {
            try {
                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, params ?: Arguments.createMap())
            } catch (e: Exception) {
                Log.e("NZZImageViewerModule", "Failed to send event: $eventName", e)
            }
        } else {
            Log.w("NZZImageViewerModule", "No listeners for event: $eventName or event not allowed.")
        }
    }

    /**
     * The gesture and swipe listeners each get the model list, start index, frame and connectivity
     * flag, plus callbacks into dismissImageView and loadImages. Those callbacks let them load
     * another entry into the same image view or close the viewer.
     */
    private fun setupGestureDetectors(
        imageView: ImageView,
        closeButton: View,
        backgroundView: View,
        imageModels: List<ImageModel>,
        initialIndex: Int,
        frame: ReadableMap,
        isConnected: Boolean
    ) {
        scaleGestureDetector = ScaleGestureDetector(
            imageView.context,
            ImageScaleListener(imageView, closeButton)
        )

        gestureDetector = GestureDetectorCompat(
            imageView.context,
            ImageGestureListener(
                imageView,
                closeButton,
                { dismissImageView() },
                imageModels,
                initialIndex,
                frame,
                { model: ImageModel, view: ImageView, layoutParams: ReadableMap, background: View, connected: Boolean ->
                    loadImages(model, view, layoutParams, background, connected)
                },
                isConnected
            )
        )

        val swipeDetector = ImageSwipeListener(
            imageModels,
            initialIndex,
            imageView,
            frame,
            { dismissImageView() },
            { model: ImageModel, view: ImageView, layoutParams: ReadableMap, background: View, connected: Boolean ->
                loadImages(model, view, layoutParams, background, connected)
            },
            isConnected
        )

        // Each event goes to the scale, gesture and swipe handlers in turn and is always consumed.
        // performClick runs on every ACTION_UP, even at the end of a pinch or swipe, which keeps
        // the image's caption toggle firing.
        imageView.setOnTouchListener { view, event ->
            scaleGestureDetector?.onTouchEvent(event)
            gestureDetector?.onTouchEvent(event)
            swipeDetector.onTouch(view, event)
            if (event.action == MotionEvent.ACTION_UP) view.performClick()
            true
        }

        // The background has no scale detector, so pinching works only on the image.
        backgroundView.setOnTouchListener { view, event ->
            gestureDetector?.onTouchEvent(event)
            swipeDetector.onTouch(view, event)
            if (event.action == MotionEvent.ACTION_UP) view.performClick()
            true
        }
    }

    /**
     * Each view decides from its own visibility. That visibility changes only when its 200 ms fade
     * ends, so a second tap during the fade repeats the same direction.
     */
    private fun toggleCaptionVisibility(captionView: TextView?, subcaptionView: TextView?) {
        captionView?.let {
            val targetAlpha = if (it.visibility == View.VISIBLE) 0f else 1f
            it.animate().alpha(targetAlpha).setDuration(200).withEndAction {
                it.visibility = if (targetAlpha == 0f) View.GONE else View.VISIBLE
            }.start()
        }
        subcaptionView?.let {
            val targetAlpha = if (it.visibility == View.VISIBLE) 0f else 1f
            it.animate().alpha(targetAlpha).setDuration(200).withEndAction {
                it.visibility = if (targetAlpha == 0f) View.GONE else View.VISIBLE
            }.start()
        }
    }

    /**
     * The alt text is centered in the current overlay and faded in. If no overlay is stored, the
     * safe call leaves it unattached.
     */
    private fun displayAltText(altText: String) {
        val activity = currentActivity ?: return
        val altTextView = TextView(activity).apply {
            text = altText
            setTextColor(Color.WHITE)
            textSize = 16f
            setPadding(16, 16, 16, 16)
            setBackgroundColor(Color.DKGRAY)
            alpha = 0f
        }

        layout?.addView(
            altTextView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
        )

        altTextView.animate().alpha(1f).setDuration(200).start()
    }

    /**
     * JavaScript can call this too. It sends the isOpen flag under
     * ImageViewerEvent.OnImageViewerChange, and sendEvent checks the listener count again.
     */
    @ReactMethod
    fun sendNZZImageViewerChangeEvent(isOpen: Boolean) {
        if (listenerCount > 0) {
            val params = Arguments.createMap().apply {
                putBoolean("isOpen", isOpen)
            }
            sendEvent(ImageViewerEvent.OnImageViewerChange.value, params)
        }
    }
}
