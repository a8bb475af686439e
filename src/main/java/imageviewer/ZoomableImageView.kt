package imageviewer

/**
 * The image view of the image viewer: a plain ImageView, which ImageGestureListener and
 * ImageScaleListener zoom and move through its scale and translation.
 */
typealias ZoomableImageView = android.widget.ImageView
