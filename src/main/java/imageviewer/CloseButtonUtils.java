/*
 * Sets the close button's background from the current zoom. A zoom or pan requests a relayout of
 * both views and posts a check to the button's queue. The check compares the on-screen rectangles
 * of the button and the image.
 */
package imageviewer;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

public abstract class CloseButtonUtils {

    // Gives the close button a dark round background while the zoomed image lies under it
    private static final void applyCloseButtonBackground(final float scaleX, View closeButton, ImageView imageView) {
        Intrinsics.checkNotNullParameter(closeButton, "$closeButton");
        Intrinsics.checkNotNullParameter(imageView, "$imageView");
        final Rect closeRect, imageRect;
        // Only a zoomed-in image, with a scale above 1, can give the button a background; at 1 or
        // below the background is always cleared.
        if (scaleX > 1.0f) {
            closeRect = new Rect();
            closeButton.getGlobalVisibleRect(closeRect);
            imageRect = new Rect();
            imageView.getGlobalVisibleRect(imageRect);
            if (Rect.intersects(closeRect, imageRect)) {
                GradientDrawable circleBackground = new GradientDrawable();
                circleBackground.setShape(GradientDrawable.OVAL);
                // Black at alpha 204 of 255, which is 80% opaque.
                final int color = Color.argb(204, 0, 0, 0);
                circleBackground.setColor(color);
                closeButton.setBackground(circleBackground);
            } else {
                closeButton.setBackground(null);
            }
        } else {
            closeButton.setBackground(null);
        }
    }

    public static final void updateCloseButtonVisibility(final View closeButton, ImageView imageView, final float finalScale) {
        Intrinsics.checkNotNullParameter(closeButton, "closeButton");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        imageView.requestLayout();
        closeButton.requestLayout();
        // Posting runs the overlap check on a later pass of the UI thread's queue rather than
        // inside the gesture callback, so the requested layout gets a chance to apply first.
        closeButton.post(() -> applyCloseButtonBackground(finalScale, closeButton, imageView));
    }
}
