/*
 * Handles taps, drags and flings on the full-screen image. A double tap toggles zoom around the
 * tap point. A single tap on the right or left half steps through images via loadImages. A fast
 * downward fling, or a vertical drag past a quarter of the view height, calls dismissCallback.
 * With a single image, a horizontal drag pans it. onDown records the origin that onScroll measures
 * against, and GestureDetector delivers it before scrolling.
 */
package imageviewer;

import kotlin.jvm.internal.Intrinsics;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.facebook.react.bridge.ReadableMap;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ImageView imageView;
    private final View closeButton;
    private final Function0 dismissCallback;
    private final List images;
    private final ReadableMap frame;
    private final Function5 loadImages;
    private final boolean animate;
    /**
     * Position of the shown picture in images; only single taps change it here.
     */
    private int index;
    private float lastRawX;
    private float lastRawY;
    /**
     * Y of the last down event in view coordinates, which is the origin for the dismiss drag.
     * lastRawX and lastRawY hold the previous event's screen coordinates for pan deltas.
     */
    private float downY;

    public ImageGestureListener(ImageView imageView, View closeButton, Function0 dismissCallback, List images, int index, ReadableMap frame, Function5 loadImages, boolean animate) {
        super();
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(closeButton, "closeButton");
        Intrinsics.checkNotNullParameter(dismissCallback, "dismissCallback");
        Intrinsics.checkNotNullParameter(images, "images");
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(loadImages, "loadImages");
        this.imageView = imageView;
        this.closeButton = closeButton;
        this.dismissCallback = dismissCallback;
        this.images = images;
        this.index = index;
        this.frame = frame;
        this.loadImages = loadImages;
        this.animate = animate;
    }

    /**
     * Runs when the double-tap animation ends, so the close button is checked against the final
     * scale rather than a mid-animation one.
     */
    private static final void relayoutAfterZoom(ImageGestureListener listener, float targetScale) {
        Intrinsics.checkNotNullParameter(listener, "this$0");
        listener.imageView.requestLayout();
        listener.closeButton.requestLayout();
        listener.closeButton.post(() -> updateCloseButton(listener, targetScale));
    }

    private static final void updateCloseButton(ImageGestureListener listener, float finalScale) {
        Intrinsics.checkNotNullParameter(listener, "this$0");
        CloseButtonUtils.updateCloseButtonVisibility(listener.closeButton, listener.imageView, finalScale);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Any scale above 1 animates back to 1, otherwise to 2; for example, 1.5 goes to 1.0 and
        // 0.8 goes to 2.0.
        final float maxScale = this.imageView.getScaleX() > 1.0f ? 1.0f : 2.0f;
        float focusX = e.getX();
        float focusY = e.getY();
        // Pivoting at the tap point keeps that spot fixed on screen while the image scales.
        this.imageView.setPivotX(focusX);
        this.imageView.setPivotY(focusY);
        ImageGestureListener listener = this;
        this.imageView.animate()
                .scaleX(maxScale)
                .scaleY(maxScale)
                .setDuration(200L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(() -> relayoutAfterZoom(listener, maxScale))
                .start();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        this.downY = e.getY();
        this.lastRawX = e.getRawX();
        this.lastRawY = e.getRawY();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        // A single image dismisses on any fling. Otherwise the fling must be mostly vertical and
        // downward, faster than 1000 pixels per second.
        if (images.size() == 1 || (Math.abs(velocityY) > Math.abs(velocityX) && velocityY > 1000)) {
            dismissCallback.invoke();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        // Raw screen deltas since the previous event. The lastRaw values are updated at the end of
        // each call, so each step adds only its own movement.
        float rawDx = e2.getRawX() - this.lastRawX;
        float rawDy = e2.getRawY() - this.lastRawY;
        if (images.size() == 1 && Math.abs(distanceX) > Math.abs(distanceY)) {
            // The movement is divided by the current scale, so at 2x zoom a 100 px drag shifts the
            // image by 50 px.
            this.imageView.setTranslationX(this.imageView.getTranslationX() + (rawDx / this.imageView.getScaleX()));
            this.imageView.setTranslationY(this.imageView.getTranslationY() + (rawDy / this.imageView.getScaleY()));
            CloseButtonUtils.updateCloseButtonVisibility(this.closeButton, this.imageView, this.imageView.getScaleX());
        }
        // Uses the absolute distance, so dragging up or down both count, whatever the number of
        // images. The height is divided as an integer: 800 px gives a 200 px threshold.
        if (Math.abs(e2.getY() - this.downY) > (this.imageView.getHeight() / 4)) {
            this.dismissCallback.invoke();
        }
        this.lastRawX = e2.getRawX();
        this.lastRawY = e2.getRawY();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // The right half steps forward and the left half, including the exact middle, steps back.
        // Width 1080 gives 540, so a tap at 600 selects index + 1.
        int newIndex = e.getX() > (this.imageView.getWidth() / 2) ? this.index + 1 : this.index - 1;
        // Steps past either end are ignored and leave index unchanged.
        if (newIndex >= 0 && newIndex < images.size()) {
            this.index = newIndex;
            Function5 loadImages = this.loadImages;
            Object image = images.get(newIndex);
            ImageView nextImageView = this.imageView;
            ReadableMap readableMap = this.frame;
            View rootView = nextImageView.getRootView();
            Intrinsics.checkNotNullExpressionValue(rootView, "getRootView(...)");
            loadImages.invoke(image, nextImageView, readableMap, rootView, this.animate);
        }
        return true;
    }
}
