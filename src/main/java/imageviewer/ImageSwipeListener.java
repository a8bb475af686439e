/*
 * Raw touch listener that turns a horizontal swipe into stepping through images. A down event
 * starts a VelocityTracker and moves feed it. On up or cancel, the horizontal travel and velocity
 * decide whether loadImages gets the next or previous image. The listener keeps its own index into
 * images and stops at both ends.
 */
package imageviewer;

import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

import com.facebook.react.bridge.ReadableMap;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

// Swipe listener
public final class ImageSwipeListener implements View.OnTouchListener {
    private float startX;
    private float startY;
    private int index;
    private final List images;
    private final ImageView imageView;
    private final ReadableMap frame;
    private final Function0 dismissCallback;
    private final Function5 loadImages;
    private final boolean animate;
    /**
     * Non-null only from a down event until the following up or cancel, where it is recycled and
     * cleared.
     */
    private VelocityTracker velocityTracker;
    private final int minDistance;
    private final int minVelocity;

    public ImageSwipeListener(List images, int index, ImageView imageView, ReadableMap frame, Function0 dismissCallback, Function5 loadImages, boolean animate) {
        Intrinsics.checkNotNullParameter(images, "images");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(dismissCallback, "dismissCallback");
        Intrinsics.checkNotNullParameter(loadImages, "loadImages");
        this.images = images;
        this.index = index;
        this.imageView = imageView;
        this.frame = frame;
        this.dismissCallback = dismissCallback;
        this.loadImages = loadImages;
        this.animate = animate;
        // Both thresholds are in pixels: minDistance is the travel, and minVelocity is pixels per
        // second as set by computeCurrentVelocity(1000).
        this.minDistance = 100;
        this.minVelocity = 100;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startX = event.getX();
                this.startY = event.getY();
                this.velocityTracker = VelocityTracker.obtain();
                VelocityTracker vt = this.velocityTracker;
                if (vt != null) {
                    vt.addMovement(event);
                }
                // Returning true on down claims the gesture, so the later move and up events reach
                // this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                VelocityTracker vt2 = this.velocityTracker;
                if (vt2 != null) {
                    vt2.addMovement(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                VelocityTracker vt3 = this.velocityTracker;
                if (vt3 != null) {
                    vt3.addMovement(event);
                }
                VelocityTracker vt4 = this.velocityTracker;
                if (vt4 != null) {
                    // Units of 1000 make getXVelocity report pixels per second.
                    vt4.computeCurrentVelocity(1000);
                }
                VelocityTracker vt5 = this.velocityTracker;
                // With no tracker, as when up arrives without a preceding down, the velocity is 0
                // and no step happens.
                float velocityX = vt5 != null ? vt5.getXVelocity() : 0f;
                float endX = event.getX();
                // Positive when the finger moved left. A start of 800 and an end of 600 gives 200,
                // which passes minDistance and advances to the next image.
                float deltaX = this.startX - endX;
                float absDeltaX = Math.abs(deltaX);
                VelocityTracker vt6 = this.velocityTracker;
                if (vt6 != null) {
                    // Cancel is handled like up, so a cancelled swipe that passed both thresholds
                    // still steps.
                    vt6.recycle();
                }
                this.velocityTracker = null;
                if (absDeltaX > this.minDistance && Math.abs(velocityX) > this.minVelocity) {
                    // A left swipe on the last image, or a right swipe on the first, does nothing.
                    if (deltaX > 0 && this.index < this.images.size() - 1) {
                        this.index++;
                        Function5 loadImages = this.loadImages;
                        Object img = this.images.get(this.index);
                        ImageView imageView = this.imageView;
                        ReadableMap frame = this.frame;
                        View root = imageView.getRootView();
                        Intrinsics.checkNotNullExpressionValue(root, "getRootView(...)");
                        loadImages.invoke(img, imageView, frame, root, this.animate);
                    } else if (deltaX < 0 && this.index > 0) {
                        this.index--;
                        Function5 loadImages2 = this.loadImages;
                        Object img2 = this.images.get(this.index);
                        ImageView imageView2 = this.imageView;
                        ReadableMap frame2 = this.frame;
                        View root2 = imageView2.getRootView();
                        Intrinsics.checkNotNullExpressionValue(root2, "getRootView(...)");
                        loadImages2.invoke(img2, imageView2, frame2, root2, this.animate);
                    }
                }
                return true;
            default:
                // Other actions, such as an extra pointer going down, are not consumed.
                return false;
        }
    }
}
