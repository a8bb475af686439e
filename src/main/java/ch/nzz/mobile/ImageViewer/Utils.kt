package ch.nzz.mobile.ImageViewer

import android.app.Activity
import ch.nzz.mobile.RESOURCE_SIZE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Returns 0 when the view has no root insets, e.g. when it is not attached.
 */
val getNavigationBarHeight: (Activity) -> Int = { activity ->
    val view = activity.window.decorView
    val insets = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars())
    insets?.bottom ?: 0
}

/**
 * The view must already be laid out; a zero width or height makes createBitmap throw.
 */
val captureScreenshot: (View) -> Bitmap = { view ->
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    view.draw(canvas)
    bitmap
}

/**
 * Returns the largest power of two that keeps both halved dimensions at or above the request. For
 * example, 4000x3000 with 1000 gives 2, which decodes to 2000x1500.
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int = RESOURCE_SIZE, reqHeight: Int = RESOURCE_SIZE): Int {
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val halfHeight = height / 2
        val halfWidth = width / 2

        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}
