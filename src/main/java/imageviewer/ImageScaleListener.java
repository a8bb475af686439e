/*
 * Applies pinch zoom to the image view. Each scale step multiplies both axis scales by the
 * detector's factor and clamps them, then shifts the translation so the pinch focus stays in
 * place. It then posts a relayout, which in turn posts the close button background refresh through
 * CloseButtonUtils.
 */
package imageviewer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

// Scale listener for pinch-to-zoom
public final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final ImageView imageView;
    private final View closeButton;
    private float zoomScale = 1F;

    public ImageScaleListener(ImageView imageView, View closeButton) {
        super();
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(closeButton, "closeButton");
        this.imageView = imageView;
        this.closeButton = closeButton;
    }

    private static final void relayout(ImageScaleListener listener) {
        Intrinsics.checkNotNullParameter(listener, "this$0");
        listener.imageView.requestLayout();
        listener.closeButton.requestLayout();
        listener.closeButton.post(() -> updateCloseButton(listener));
    }

    private static final void updateCloseButton(ImageScaleListener listener) {
        Intrinsics.checkNotNullParameter(listener, "this$0");
        View view = listener.closeButton;
        ImageView imageView = listener.imageView;
        CloseButtonUtils.updateCloseButtonVisibility(view, imageView, imageView.getScaleX());
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        zoomScale *= detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float prevScale = this.imageView.getScaleX();
        // Each axis is clamped to 0.5 through 10; 9.5 times a factor of 1.2 gives 11.4, which is
        // stored as 10.
        this.imageView.setScaleX(RangesKt.coerceIn(this.imageView.getScaleX() * detector.getScaleFactor(), 0.5f, 10f));
        this.imageView.setScaleY(RangesKt.coerceIn(this.imageView.getScaleY() * detector.getScaleFactor(), 0.5f, 10f));
        // Translation moves against the drift of the focus point under the scale change. A focus
        // 200 px right of the pivot, with the scale going from 1.0 to 1.2, gives dx 40, so
        // translationX drops by 40.
        float dx = (focusX - this.imageView.getPivotX()) * (this.imageView.getScaleX() - prevScale);
        float dy = (focusY - this.imageView.getPivotY()) * (this.imageView.getScaleY() - prevScale);
        this.imageView.setTranslationX(this.imageView.getTranslationX() - dx);
        this.imageView.setTranslationY(this.imageView.getTranslationY() - dy);
        ImageScaleListener listener = this;
        // Posted so the relayout and the close button check run after this gesture step returns.
        this.imageView.post(() -> relayout(listener));
        return true;
    }
}
