package com.urbanairship.iam.modal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.urbanairship.iam.InAppMessageActivity;

/**
 * Stand-in for Airship's modal in-app message activity (see InAppMessageActivity): the message in a
 * box over the dimmed app.
 */
public abstract class ModalActivity extends InAppMessageActivity {

    @Override
    protected void setContent(View content) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int margin = Math.round(32 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(margin, margin, margin, margin);
        FrameLayout dim = new FrameLayout(this);
        dim.setBackgroundColor(0x99000000);
        dim.addView(content, params);
        setContentView(dim);
    }
}
