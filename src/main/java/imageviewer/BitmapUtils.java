package imageviewer;

import Aa.q_2;
import Aa.w_2;

import Ma.s_2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.graphics.b_2;
import androidx.core.view.b0_2;
import androidx.core.view.q0_2;

import kotlin.jvm.functions.Function1;

public abstract class BitmapUtils {
    /**
     * Largest power of two that keeps both half dimensions at or above the request; reads
     * options.outHeight and outWidth, so those must already be filled. E.g. 4000x3000 for
     * 1000x1000: halves 2000x1500, 1 passes, 2 fails on 750, result 2. An image that already fits
     * returns 1.
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        s_2.f(options, "options");
        q_2 pair = w_2.a(options.outHeight, options.outWidth);
        int height = ((Number) pair.a()).intValue();
        int width = ((Number) pair.b()).intValue();
        int inSampleSize = 1;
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
        s_2.f(view, "view");
        // Bitmap matches the view's current size; createBitmap throws on a zero width or height,
        // so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        s_2.e(bitmap, "createBitmap(...)");
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Held as function values so callers can pass them where a Function1 is expected: View to
     * Bitmap, Activity to an inset in pixels.
     */
    private static final Function1 viewToBitmap = (Function1<View, Bitmap>) view -> captureView(view);
    private static final Function1 navigationBarHeight = (Function1<Activity, Integer>) activity -> readNavigationBarHeight(activity);
    private static final Function1 statusBarHeight = (Function1<Activity, Integer>) activity -> readStatusBarHeight(activity);

    public static final Function1 getViewToBitmap() {
        return viewToBitmap;
    }

    public static final Function1 getNavigationBarHeight() {
        return navigationBarHeight;
    }

    private static final int readNavigationBarHeight(Activity activity) {
        s_2.f(activity, "activity");
        View decorView = activity.getWindow().getDecorView();
        s_2.e(decorView, "getDecorView(...)");
        q0_2 windowInsets = b0_2.H(decorView);
        b_2 navigationBarInsets = windowInsets != null ? windowInsets.f(q0_2.m_2.e()) : null;
        // Falls back to 0 when no insets are available.
        return navigationBarInsets != null ? navigationBarInsets.d : 0;
    }

    public static final Function1 getStatusBarHeight() {
        return statusBarHeight;
    }

    private static final int readStatusBarHeight(Activity activity) {
        s_2.f(activity, "activity");
        View decorView = activity.getWindow().getDecorView();
        s_2.e(decorView, "getDecorView(...)");
        q0_2 windowInsets = b0_2.H(decorView);
        b_2 statusBarInsets = windowInsets != null ? windowInsets.f(q0_2.m_2.d()) : null;
        // Falls back to 0 when no insets are available.
        return statusBarInsets != null ? statusBarInsets.b : 0;
    }

    // Uses 1000 for reqWidth / reqHeight when their bit (2 / 4) is set in the defaults mask
    public static int calculateInSampleSizeWithDefaults(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight, int defaultsMask, Object marker) {
        // marker is ignored.
        return calculateInSampleSize(options, (defaultsMask & 2) != 0 ? 1000 : reqWidth, (defaultsMask & 4) != 0 ? 1000 : reqHeight);
    }
}
