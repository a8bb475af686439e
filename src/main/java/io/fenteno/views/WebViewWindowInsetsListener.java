package io.fenteno.views;

import android.view.View;
import android.view.WindowInsets;

/**
 * Stateless window insets listener; the insets Android receives back are whatever
 * PLYWebViewActivity.applyWindowInsets returns for the view.
 */
public final class WebViewWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return PLYWebViewActivity.applyWindowInsets(view, windowInsets);
    }
}
