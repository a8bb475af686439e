/*
 * Static helpers for the image viewer. One picks a power-of-two decode subsampling factor from an
 * image's bounds. Others render a laid-out view into a bitmap and read the navigation-bar and
 * status-bar inset heights from an activity's window. The capture and inset readers are private
 * and are reached only through the Function1 objects that the getters return.
 */
package imageviewer;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function1;

public abstract class BitmapUtils {
    /**
     * Starts at 1 and doubles while half the height and half the width, each divided by the
     * factor, still meet the request. The result is therefore a power of two, and the subsampled
     * image stays at least as large as requested. It reads outHeight and outWidth, so the options
     * must already hold the image bounds. Example: 4000 wide by 3000 high against 1000 by 1000
     * gives halves 2000 and 1500. At factor 1 both pass, so the factor becomes 2; at 2 the height
     * gives 750, the loop stops and 2 is returned.
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Intrinsics.checkNotNullParameter(options, "options");
        Pair pair = TuplesKt.to(options.outHeight, options.outWidth);
        int height = ((Number) pair.component1()).intValue();
        int width = ((Number) pair.component2()).intValue();
        int inSampleSize = 1;
        // Even when this test passes the loop may not run: 1500 wide by 900 high against 1000 by
        // 1000 still returns 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static final Bitmap captureView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // createBitmap throws for a zero width or height, so the view must already be laid out
        // with a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Built once at class load and shared by every caller of the getters.
     */
    private static final Function1 viewToBitmap = (Function1<View, Bitmap>) view -> captureView(view);
    private static final Function1 navigationBarHeight = (Function1<Activity, Integer>) activity -> readNavigationBarHeight(activity);
    private static final Function1 statusBarHeight = (Function1<Activity, Integer>) activity -> readStatusBarHeight(activity);

    public static final Function1<View, Bitmap> getViewToBitmap() {
        return viewToBitmap;
    }

    public static final Function1<Activity, Integer> getNavigationBarHeight() {
        return navigationBarHeight;
    }

    private static final int readNavigationBarHeight(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(decorView);
        // Root insets are null while the decor view is unattached, and then the height falls back
        // to 0; otherwise the bottom inset of the navigation-bar type is the height.
        Insets navigationBarInsets = windowInsets != null ? windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()) : null;
        return navigationBarInsets != null ? navigationBarInsets.bottom : 0;
    }

    public static final Function1<Activity, Integer> getStatusBarHeight() {
        return statusBarHeight;
    }

    private static final int readStatusBarHeight(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(decorView);
        // Same lookup, but takes the top inset of the status-bar type.
        Insets statusBarInsets = windowInsets != null ? windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()) : null;
        return statusBarInsets != null ? statusBarInsets.top : 0;
    }

    // Uses 1000 for reqWidth / reqHeight when their bit (2 / 4) is set in the defaults mask
    public static int calculateInSampleSizeWithDefaults(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight, int defaultsMask, Object marker) {
        return calculateInSampleSize(options, (defaultsMask & 2) != 0 ? 1000 : reqWidth, (defaultsMask & 4) != 0 ? 1000 : reqHeight);
    }
}
