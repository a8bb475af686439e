/*
 * Stores everything needed to render an in-app view when the object is built, and hands it all
 * unchanged to CampaignAttributes.showInAppView when run, so that display call can be queued and
 * carried out later, for example on another thread.
 */
package inapp;

import android.content.Context;
import android.widget.ImageView;

import entity.InAppPayload;
import model.SdkInstance;

public final class InAppViewRunnable implements Runnable {
    public final Context context;
    public final Object payload;
    public final SdkInstance sdkInstance;
    public final boolean isFullScreen;
    public final InAppPayload inAppCampaign;
    public final float scale;
    public final ImageView imageView;

    public InAppViewRunnable(Context context, Object payload, SdkInstance sdkInstance, boolean isFullScreen, InAppPayload inAppPayload, float scale, ImageView imageView) {
        this.context = context;
        this.payload = payload;
        this.sdkInstance = sdkInstance;
        this.isFullScreen = isFullScreen;
        this.inAppCampaign = inAppPayload;
        this.scale = scale;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Only the captured references are read here and nothing is recomputed, so the objects
        // reach showInAppView in whatever state they are in when run executes.
        CampaignAttributes.showInAppView(this.context, this.payload, this.sdkInstance, this.isFullScreen, this.inAppCampaign, this.scale, this.imageView);
    }
}
