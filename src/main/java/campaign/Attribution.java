/*
 * Holds one visit's attribution as a value object: seven nullable strings plus a map of extra
 * keys. Equality and hashing go field by field, so two instances holding the same values are equal
 * and interchangeable as map keys. Getters return the stored strings and a read-only view of the
 * extras.
 */
package campaign;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Where a visit came from: the six UTM values, the raw link (only for links) and the extra keys
 * the caller asked to keep. The no-argument form is the empty attribution.
 */
public final class Attribution {
    private final String source;
    private final String medium;
    private final String campaign;
    private final String id;
    private final String content;
    private final String term;
    private final String rawUri;
    private final Map<String, String> extras;

    public Attribution() {
        this(null, null, null, null, null, null, null, new HashMap<>());
    }

    /**
     * The raw-typed map is stored as passed, so this object and the caller share it. Null becomes
     * a fresh empty map, which keeps extras non-null for equals, hashCode, toString and getExtras.
     */
    public Attribution(String source, String medium, String campaign, String id, String content,
                       String term, String rawUri, Map extras) {
        this.source = source;
        this.medium = medium;
        this.campaign = campaign;
        this.id = id;
        this.content = content;
        this.term = term;
        this.rawUri = rawUri;
        this.extras = extras == null ? new HashMap<>() : extras;
    }

    public String getSource() { return source; }
    public String getMedium() { return medium; }
    public String getCampaign() { return campaign; }
    public String getId() { return id; }
    public String getContent() { return content; }
    public String getTerm() { return term; }
    public String getRawUri() { return rawUri; }
    /**
     * The returned view wraps the stored map, so callers cannot modify it through this getter.
     */
    public Map<String, String> getExtras() { return Collections.unmodifiableMap(extras); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attribution)) return false;
        Attribution a = (Attribution) o;
        // Objects.equals counts two nulls as equal, so an empty attribution equals any other with
        // all fields null and no extras. extras.equals compares entries, not map identity.
        return Objects.equals(source, a.source) && Objects.equals(medium, a.medium)
                && Objects.equals(campaign, a.campaign) && Objects.equals(id, a.id)
                && Objects.equals(content, a.content) && Objects.equals(term, a.term)
                && Objects.equals(rawUri, a.rawUri) && extras.equals(a.extras);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight values that equals compares, so equal attributions always hash
        // alike.
        return Objects.hash(source, medium, campaign, id, content, term, rawUri, extras);
    }

    @Override
    public String toString() {
        return "Attribution(source=" + source + ", medium=" + medium + ", campaign=" + campaign
                + ", id=" + id + ", content=" + content + ", term=" + term + ", rawUri=" + rawUri
                + ", extras=" + extras + ")";
    }
}
