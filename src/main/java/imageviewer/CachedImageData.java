/*
 * Record of a decoded bitmap with its size, image URL and optional alt text, caption and
 * subcaption. The timestamp is the only field that can change after construction. equals, hashCode
 * and toString cover all seven fields.
 */
package imageviewer;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

public final class CachedImageData {
    private final Bitmap bitmap;
    private final int size;
    /**
     * The only mutable field; setTimestamp overwrites it in place.
     */
    private long timestamp;
    private final String altText;
    private final String caption;
    private final String subcaption;
    private final String imgUrl;

    /**
     * bitmap and imgUrl are rejected when null; the three text fields may be null.
     */
    public CachedImageData(Bitmap bitmap, long timestamp, int size, String altText, String caption, String subcaption, String imgUrl) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
        this.bitmap = bitmap;
        this.timestamp = timestamp;
        this.size = size;
        this.altText = altText;
        this.caption = caption;
        this.subcaption = subcaption;
        this.imgUrl = imgUrl;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final int getSize() {
        return this.size;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * timestamp takes part in equals and hashCode. Changing it on an instance held in a hash-based
     * set, or used as a map key, changes its hash, and lookups can then miss it.
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Compares all seven fields; areEqual treats two nulls as equal, so missing texts match each
     * other.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CachedImageData)) {
            return false;
        }
        CachedImageData cachedImageData = (CachedImageData) o;
        if (!Intrinsics.areEqual(this.bitmap, cachedImageData.bitmap)) {
            return false;
        }
        if (this.timestamp != cachedImageData.timestamp) {
            return false;
        }
        if (this.size != cachedImageData.size) {
            return false;
        }
        if (!Intrinsics.areEqual(this.altText, cachedImageData.altText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.caption, cachedImageData.caption)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subcaption, cachedImageData.subcaption)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imgUrl, cachedImageData.imgUrl)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A 31-multiplier chain over the fields that equals compares. Null texts contribute 0, and
        // bitmap and imgUrl are hashed directly because the constructor rejects null for them.
        int sizeHash = ((((this.bitmap.hashCode() * 31) + Long.hashCode(this.timestamp)) * 31) + Integer.hashCode(this.size)) * 31;
        String altText = this.altText;
        int altTextHash = (sizeHash + (altText == null ? 0 : altText.hashCode())) * 31;
        String caption = this.caption;
        int captionHash = (altTextHash + (caption == null ? 0 : caption.hashCode())) * 31;
        String subcaption = this.subcaption;
        return ((captionHash + (subcaption != null ? subcaption.hashCode() : 0)) * 31) + this.imgUrl.hashCode();
    }

    public String toString() {
        return "CachedImageData(bitmap=" + this.bitmap + ", timestamp=" + this.timestamp + ", size=" + this.size + ", altText=" + this.altText + ", caption=" + this.caption + ", subcaption=" + this.subcaption + ", imgUrl=" + this.imgUrl + ")";
    }
}
