package ch.nzz.mobile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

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
import java.net.URL

import javax.net.ssl.HttpsURLConnection


const val ANIMATION_DURATION = 200L
/**
 * 86,400,000 ms is 24 hours, the cache manager's expiry age.
 */
const val CACHE_MAX_AGE = 86400000L
const val OPACITY_TRANSPARENT = 0.0f
const val OPACITY_DARK = 0.9f
const val RESOURCE_SIZE = 1000


class NZZImageViewerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private var isImageViewerOpen = false
    private val cacheManager = NZZImageViewerCacheManager(reactContext)
    private var gestureDetector: GestureDetectorCompat? = null
    private var layout: RelativeLayout? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var captionTextView: TextView? = null

    private var listenerCount = 0

    private fun sendEvent(eventName: String, params: WritableMap) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * Counts JS subscriptions so that events are only emitted while at least one exists.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        listenerCount += 1
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        listenerCount -= count
    }

    @ReactMethod
    fun sendNZZImageViewerChangeEvent(isOpen: Boolean) {
        if (listenerCount > 0) {
            val params = Arguments.createMap().apply {
                putBoolean("isOpen", isOpen)
            }
            sendEvent("onImageViewerChange", params)
        }
    }

    data class ImageModel(
        val url: String,
        val altText: String,
        val caption: String

    )

    /**
     * Returns 0 when the decor view has no root insets yet.
     */
    private fun getNavigationBarHeight(activity: Activity): Int {
        val decorView = activity.window.decorView
        val insets = ViewCompat.getRootWindowInsets(decorView)?.getInsets(WindowInsetsCompat.Type.systemBars())
        return insets?.bottom ?: 0
    }

    private fun captureScreenshot(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    @ReactMethod
    fun openImages(imagesData: ReadableArray, selectedImageIndex: Int, frame: ReadableMap) {
        UiThreadUtil.runOnUiThread {

            val activity = currentActivity ?: return@runOnUiThread


            // Only emitted when a JS listener is registered.
            sendNZZImageViewerChangeEvent(true)
            // Removes any overlay from an earlier call so repeated opens do not stack.
            if (layout != null) {
                (layout!!.parent as? ViewGroup)?.removeView(layout)
            }

            val newLayout = RelativeLayout(activity)

            val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
            // Taken before the overlay is added, so the screenshot shows the screen underneath.
            // The root view needs a nonzero size, or bitmap creation throws.
            val screenshot = captureScreenshot(rootView)

            val backgroundView = View(activity).apply {
                background = BitmapDrawable(activity.resources, screenshot)
                alpha = 0f

                setOnClickListener {
                    dismissImageView()
                }

                // Blur needs API 31. Older versions replace the screenshot with translucent black
                // at 0.9 alpha, which overrides the initial alpha of 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    setRenderEffect(
                        RenderEffect.createBlurEffect(
                            25f, 25f,
                            Shader.TileMode.CLAMP
                        )
                    )
                } else {
                    setBackgroundColor(Color.BLACK)
                    alpha = 0.9f
                }
            }

            // Added first so it sits beneath the image and caption.
            val darkOverlay = View(activity).apply {
                setBackgroundColor(Color.BLACK)
                alpha = 0.9f
            }
            newLayout.addView(
                darkOverlay,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )

            val newImageView = NZZImageView(activity).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                alpha = 0f // Start invisible
            }

            newLayout.addView(
                newImageView,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )

            // Create caption TextView
            captionTextView = TextView(activity).apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.DKGRAY)
                setPadding(16, 8, 16, 8)
                alpha = 0.7f
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                maxLines = Int.MAX_VALUE
                ellipsize = null
            }

            // Add caption view at the bottom, above the navigation bar
            val captionParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                val navigationBarHeight = getNavigationBarHeight(activity)
                // Keeps the caption above the navigation bar. The margin is 0 when insets are
                // unavailable.
                setMargins(0, 0, 0, navigationBarHeight - 0)
            }
            newLayout.addView(captionTextView, captionParams)

            // Add layout to content view
            activity.addContentView(
                newLayout,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )

            // Process images
            val imagesList = imagesData.toArrayList().map { item ->
                val map = item as Map<*, *>
                ImageModel(
                    url = (map["url"] as? String).orEmpty(),
                    altText = (map["altText"] as? String).orEmpty(),
                    caption = (map["caption"] as? String).orEmpty()
                )
            }

            // Setup gestures
            setupGestureDetectors(
                newImageView,
                backgroundView = backgroundView,
                images = imagesList,
                selectedImageIndex = selectedImageIndex,
                frame = frame
            )

            // Load selected image
            loadImage(imagesList[selectedImageIndex], newImageView, frame, backgroundView = backgroundView)

            // Assigned last, so the overlay is only tracked once it has been fully built and
            // attached.
            layout = newLayout
        }
    }

    private fun setupGestureDetectors(
        imageView: NZZImageView,
        backgroundView: View,
        images: List<ImageModel>,
        selectedImageIndex: Int,
        frame: ReadableMap
    ) {

        scaleGestureDetector = ScaleGestureDetector(
            imageView.context,
            ScaleListener(imageView)
        )


        gestureDetector = GestureDetectorCompat(
            imageView.context,
            GestureListener(imageView, { dismissImageView() }, images, selectedImageIndex, frame, ::loadImage)
        )


        val touchForSwipe = SwipeListener(images, selectedImageIndex,
            ::loadImage, imageView, frame, { dismissImageView() })

        // Every event goes to all three detectors, and the view always consumes it. ACTION_UP also
        // triggers performClick for accessibility.
        imageView.setOnTouchListener { v, event ->
            scaleGestureDetector?.onTouchEvent(event)

            gestureDetector?.onTouchEvent(event)

            touchForSwipe.onTouch(v, event)

            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }

            true
        }

        // The background gets taps, scrolls and swipes, but no pinch zoom.
        backgroundView.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)

            touchForSwipe.onTouch(v, event)

            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }

            true  
        }
    }

    @ReactMethod
    fun dismissImageView() {
        UiThreadUtil.runOnUiThread {
            Log.d("NZZImageViewerModule", "Dismissing image")
            // Does nothing when no overlay is open. The close event is sent only after the overlay
            // has been removed.
            layout?.let { overlay ->
                overlay.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction {
                        (overlay.parent as? ViewGroup)?.removeView(overlay)
                        layout = null
                        Log.d("NZZImageViewerModule", "Image dismissed and layout removed")
                        sendNZZImageViewerChangeEvent(false)
                    }
                    .start()
            }
        }
    }

    /**
     * Checks the cache first, then downloads on a background thread. A failed download returns
     * null rather than throwing, so it reaches the animation below with a null bitmap. The catch
     * branch handles exceptions raised elsewhere in the block.
     */
    private fun loadImage(imageModel: ImageModel, imageView: ImageView, frame: ReadableMap, backgroundView: View) {
        val loader = ProgressBar(imageView.context).apply {
            isIndeterminate = true
            visibility = View.VISIBLE
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        UiThreadUtil.runOnUiThread {
            (imageView.parent as? ViewGroup)?.addView(loader)
        }

        Thread {
            try {
                var bitmap = cacheManager.getImage(imageModel.url)
                if (bitmap != null) {
                    UiThreadUtil.runOnUiThread {
                        loader.visibility = View.GONE
                    }
                } else {
                    bitmap = loadBitmapFromUrl(imageModel.url)
                    bitmap?.let { bmp -> cacheManager.setImage(imageModel.url, bmp) }
                }

                // Fades the current image out first and swaps the bitmap in the end action, so the
                // old picture never changes while still visible.
                UiThreadUtil.runOnUiThread {
                    imageView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .withEndAction {
                            imageView.setImageBitmap(bitmap)
                            captionTextView?.text = imageModel.caption

                            fun getFrameValue(key: String): Float {
                                return (frame.getDouble(key)).toFloat()
                            }

                            val startX = getFrameValue("x")
                            val startY = getFrameValue("y")
                            val startWidth = getFrameValue("width")
                            val startHeight = getFrameValue("height")
                            imageView.translationX = startX
                            imageView.translationY = startY
                            // Starts the image at the size of the tapped frame. For a 300 px frame
                            // in a 1080 px wide view, scaleX is about 0.28. The view must already
                            // be laid out, because a width of 0 gives an infinite scale.
                            imageView.scaleX = startWidth / imageView.width
                            imageView.scaleY = startHeight / imageView.height
                            // A zero pivot makes the scale anchor at the top-left corner, so the
                            // translation to frame x/y lines up with the frame. This resets any
                            // pivot left behind by a double tap.
                            imageView.pivotX = 0f
                            imageView.pivotY = 0f


                            backgroundView.animate()
                                .alpha(1f)
                                .setDuration(200)
                                .start()


                            // Grows from the frame to full size. The loader is removed only once
                            // this finishes.
                            imageView.animate()
                                .translationX(0f)
                                .translationY(0f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setDuration(200)
                                .setInterpolator(AccelerateDecelerateInterpolator())
                                .withEndAction {
                                    (loader.parent as? ViewGroup)?.removeView(loader)
                                }
                                .start()
                        }.start()
                }
            } catch (e: Exception) {
                Log.e("NZZImageViewerModule", "Error loading image", e)
                if (imageModel.altText.isNotEmpty()) {
                    UiThreadUtil.runOnUiThread {
                        displayAltText(imageModel.altText)
                        loader.visibility = View.GONE
                    }
                } else {
                    UiThreadUtil.runOnUiThread {
                        (loader.parent as? ViewGroup)?.removeView(loader)
                    }
                }
            }
        }.start()
    }

    /**
     * Downloads the image twice: once to read only its dimensions, then again to decode it with
     * the computed sample size. Any exception, including a non-HTTPS URL failing the cast, is
     * logged and yields null instead of being thrown.
     */
    private fun loadBitmapFromUrl(urlString: String): Bitmap? {
        var input: InputStream? = null
        var connection: HttpsURLConnection? = null
        try {
            val url = URL(urlString)
            connection = url.openConnection() as HttpsURLConnection

            connection.doInput = true
            connection.connect()

            input = connection.inputStream
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            // With inJustDecodeBounds set, this returns null and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeStream(input, null, options)
            input?.close()
            connection.disconnect()

            options.inSampleSize = calculateInSampleSize(options)
            options.inJustDecodeBounds = false

            // The first stream has already been read by the bounds pass, so a fresh connection is
            // opened for the real decode.
            connection = (url.openConnection() as HttpsURLConnection)
            connection.doInput = true
            connection.connect()
            input = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(input, null, options)

            return bitmap
        } catch (e: Exception) {
            Log.e("NZZImageViewerModule", "Error loading image from URL", e)
            return null
        } finally {
            // By this point input and connection refer to the second request, or to the first if
            // the failure came earlier.
            try {
                input?.close()
                connection?.disconnect()
            } catch (e: Exception) {
                Log.e("NZZImageViewerModule", "Error closing connection", e)
            }
        }
    }

    /**
     * Shown centred over the overlay. Does nothing without an activity or an open overlay.
     */
    private fun displayAltText(altText: String) {
        val activity = getCurrentActivity() ?: return
        val altTextView = TextView(activity).apply {
            text = altText
            setTextColor(Color.WHITE)
            textSize = 16f
            setPadding(16, 16, 16, 16)
            setBackgroundColor(Color.DKGRAY)
            alpha = 0f
        }
        layout?.addView(
            altTextView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        )

        altTextView.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
    }

    /**
     * Picks a power-of-two sample size that keeps both decoded sides at or above the requested
     * size. For a 4000x3000 image with 1000x1000 requested, the halves are 2000x1500. The loop
     * doubles to 2, then stops because 1500/2 = 750 < 1000, so the result is 2 and the decoded
     * bitmap is 2000x1500. It returns 1 when neither side exceeds the request.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int = 1000, reqHeight: Int = 1000): Int {
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    private class ScaleListener(private val imageView: ImageView) :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

        private var scaleFactor = 1f

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleFactor *= detector.scaleFactor

            val focusX = detector.focusX
            val focusY = detector.focusY
            val previousScale = imageView.scaleX

            // Zoom is clamped to 0.5x to 10x.
            imageView.scaleX = (imageView.scaleX * detector.scaleFactor)
                .coerceIn(0.5f, 10f)
            imageView.scaleY = (imageView.scaleY * detector.scaleFactor)
                .coerceIn(0.5f, 10f)

            // Shifts the view so the focus point stays put. With pivot 0, focus 500 and scale
            // going from 1 to 2, the offset is 500. The point then lands at 500*2 - 500 = 500.
            val translationXOffset = (focusX - imageView.pivotX) * (imageView.scaleX - previousScale)
            val translationYOffset = (focusY - imageView.pivotY) * (imageView.scaleY - previousScale)

            imageView.translationX = imageView.translationX - translationXOffset
            imageView.translationY = imageView.translationY - translationYOffset


            return true
        }
    }

    private class GestureListener(
        private val imageView: ImageView,
        private val dismissCallback: () -> Unit,
        private val images: List<ImageModel>,
        private var currentIndex: Int,
        private val frame: ReadableMap,
        private val loadImage: (ImageModel, ImageView, ReadableMap, View) -> Unit
    ) : GestureDetector.SimpleOnGestureListener() {

        private var lastX: Float = 0f
        private var lastY: Float = 0f

        private var startY: Float = 0f

        override fun onDown(e: MotionEvent): Boolean {
            startY = e.y
            lastX = e.rawX
            lastY = e.rawY
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A tap on the right half goes forward and a tap on the left half goes back. Taps past
            // either end are ignored.
            val newIndex = if (e.x > imageView.width / 2) {
                currentIndex + 1
            } else {
                currentIndex - 1
            }

            if (newIndex < 0 || newIndex >= images.size) {
                return true
            }

            currentIndex = newIndex
            val newImage = images[newIndex]
            // The root view is passed as the background, so its alpha is animated to 1.
            loadImage(newImage, imageView, frame, imageView.rootView)
            return true
        }



        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Toggles between 2x and 1x around the tapped point.
            val newScale = if (imageView.scaleX > 1f) 1f else 2f
            val x = e.x
            val y = e.y

            imageView.pivotX = x
            imageView.pivotY = y

            imageView.animate()
                .scaleX(newScale)
                .scaleY(newScale)
                .setDuration(200)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()

            return true
        }


        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {


            // Raw coordinates are used because moving the view would shift e2.x. Panning only
            // happens for a single image and mostly horizontal movement.
            val deltaX = e2.rawX - lastX
            val deltaY = e2.rawY - lastY

            if (images.size == 1 && Math.abs(distanceX) > Math.abs(distanceY)) {
                imageView.translationX += deltaX / imageView.scaleX
                imageView.translationY += deltaY / imageView.scaleY
            }


            // Vertical travel beyond a quarter of the view height dismisses. For a 2000 px view
            // that is 500 px.
            if (Math.abs(e2.y - startY) > imageView.height / 4) {

                dismissCallback()
            }

            lastX = e2.rawX
            lastY = e2.rawY

            return true
        }


        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            // With one image any fling dismisses. Otherwise it must be mostly vertical and
            // downward faster than 1000 px/s.
            if (images.size == 1 ||
                (Math.abs(velocityY) > Math.abs(velocityX) && velocityY > 1000f)
            ) {

                dismissCallback()
            }
            return true
        }
    }

    private class SwipeListener(
        private val images: List<ImageModel>,
        private var currentIndex: Int,
        private val loadImage: (ImageModel, ImageView, ReadableMap, View) -> Unit,
        private val imageView: ImageView,
        private val frame: ReadableMap,
        private val dismissCallback: () -> Unit
    ) : View.OnTouchListener {

        /**
         * A swipe needs more than 100 px of travel and more than 100 px/s.
         */
        private val swipeThreshold = 100
        private val swipeVelocityThreshold = 100

        private var downX = 0f
        private var downY = 0f
        private var velocityTracker: VelocityTracker? = null

        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            if (event == null) return false

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(event)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    velocityTracker?.addMovement(event)
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    velocityTracker?.addMovement(event)
                    // With 1000 the velocity is in pixels per second.
                    velocityTracker?.computeCurrentVelocity(1000)
                    val velocityX = velocityTracker?.xVelocity ?: 0f
                    // A positive value means the finger moved left, which advances to the next
                    // image.
                    val distanceX = downX - event.x
                    val distanceXAbs = Math.abs(distanceX)

                    // Recycled on every up or cancel, whether or not a swipe is recognised.
                    velocityTracker?.recycle()
                    velocityTracker = null

                    if (distanceXAbs > swipeThreshold && Math.abs(velocityX) > swipeVelocityThreshold) {
                        if (distanceX > 0 && currentIndex < images.size - 1) {
                            currentIndex++
                            val nextImage = images[currentIndex]
                            loadImage(nextImage, imageView, frame, imageView.rootView)
                        } else if (distanceX < 0) {
                            if (currentIndex > 0) {
                                currentIndex--
                                val prevImage = images[currentIndex]
                                loadImage(prevImage, imageView, frame, imageView.rootView)
                            }
                        }
                    }

                    return true
                }
            }

            return false
        }
    }

    /**
     * The name JS uses to look up this module.
     */
    override fun getName(): String {
        return "NZZImageViewerModule"
    }
}
