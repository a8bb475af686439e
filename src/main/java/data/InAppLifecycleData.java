package data;

import android.app.Activity;

/** What a lifecycle listener receives: the activity the in-app is on and the campaign's data. */
public final class InAppLifecycleData {
    private final Activity activity;
    private final InAppData inAppData;

    public InAppLifecycleData(Activity activity, InAppData inAppData) {
        this.activity = activity;
        this.inAppData = inAppData;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final InAppData getInAppData() {
        return inAppData;
    }

    @Override
    public String toString() {
        return "InAppLifecycleData(activity=" + activity + ", inAppData=" + inAppData + ")";
    }
}
