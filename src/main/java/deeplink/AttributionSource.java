package deeplink;

import android.net.Uri;
import android.os.Bundle;

/**
 * What an incoming launch carried: the link it opened (may be null) and its extras (may be null).
 */
public final class AttributionSource {
    private final Uri uri;
    private final Bundle extras;

    public AttributionSource(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }
}
