/*
 * Value object for one image to show: a required URL plus optional alt text, caption and
 * subcaption. The fields are final, and equals and hashCode use all four, so models with equal
 * values behave alike in sets and maps.
 */
package imageviewer;

import kotlin.jvm.internal.Intrinsics;

public final class ImageModel {
    private final String url;
    private final String altText;
    private final String caption;
    private final String subcaption;

    /**
     * Only url is null-checked; the three text fields may be null.
     */
    public ImageModel(String url, String altText, String caption, String subcaption) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.altText = altText;
        this.caption = caption;
        this.subcaption = subcaption;
    }

    public final String getAltText() {
        return this.altText;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final String getSubcaption() {
        return this.subcaption;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * areEqual treats two null texts as equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageModel)) {
            return false;
        }
        ImageModel imageModel = (ImageModel) o;
        if (!Intrinsics.areEqual(this.url, imageModel.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.altText, imageModel.altText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.caption, imageModel.caption)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subcaption, imageModel.subcaption)) {
            return false;
        }
        return true;
    }

    /**
     * A 31-multiplier chain in which null texts add 0. A model with only a url hashes to
     * url.hashCode() times 29791 (31 cubed), wrapping on int overflow.
     */
    public int hashCode() {
        int urlHash = this.url.hashCode() * 31;
        String altText = this.altText;
        int altTextHash = (urlHash + (altText == null ? 0 : altText.hashCode())) * 31;
        String caption = this.caption;
        int captionHash = (altTextHash + (caption == null ? 0 : caption.hashCode())) * 31;
        String subcaption = this.subcaption;
        return captionHash + (subcaption != null ? subcaption.hashCode() : 0);
    }

    public String toString() {
        return "ImageModel(url=" + this.url + ", altText=" + this.altText + ", caption=" + this.caption + ", subcaption=" + this.subcaption + ")";
    }
}
