/*
 * Stateless window insets listener; the insets Android receives back are whatever
 * PLYWebViewActivity.applyPaddingInsets returns for the view.
 */
package io.fenteno.views;

import android.view.View;
import android.view.WindowInsets;

public final class WebViewPaddingInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return PLYWebViewActivity.applyPaddingInsets(view, windowInsets);
    }
}
