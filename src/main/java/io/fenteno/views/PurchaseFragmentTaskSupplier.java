/*
 * Function0 that captures every argument of PLYPurchaseFragment.showMessageDialog at construction,
 * so whoever holds it can show the dialog later without the fragment or the texts at hand.
 */
package io.fenteno.views;

import kotlin.jvm.functions.Function0;

public final class PurchaseFragmentTaskSupplier implements Function0 {
    public final PLYPurchaseFragment fragment;
    public final String title;
    public final String message;
    public final String buttonText;
    /**
     * Passed on to showMessageDialog last, after the fragment and the three strings.
     */
    public final Function0 action;

    public PurchaseFragmentTaskSupplier(
            PLYPurchaseFragment fragment,
            String title,
            String message,
            String buttonText,
            Function0 action) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Arguments go in constructor order: fragment, title, message, button text, action; the
        // result is returned unchanged.
        return PLYPurchaseFragment.showMessageDialog(
                this.fragment, this.title, this.message, this.buttonText, this.action);
    }
}
