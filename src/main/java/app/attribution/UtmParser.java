/*
 * Builds an Attribution from campaign parameters found in a URI's query string or in a Bundle of
 * extras. Each of six fields (source, medium, campaign, id, content, term) has a key list that is
 * tried in order, and the first key present supplies the value. Both builders also copy any
 * caller-requested keys that are present into a map, and only the URI builder records the full URI
 * string. resolveAttribution tries the URI first and falls back to the extras when the URI is
 * absent or its result is judged empty.
 */
package app.attribution;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import campaign.Attribution;
import deeplink.AttributionSource;
import validation.AttributionValidator;

public class UtmParser {
    /**
     * The static block fills each key list with the utm_-prefixed key first and a bare fallback
     * second, so with both utm_source=a and source=b present, source resolves to a.
     */
    private static final List campaignKeys;
    private static final List contentKeys;
    private static final List idKeys;
    private static final List mediumKeys;
    private static final List sourceKeys;
    private static final List termKeys;

    /**
     * Keeps only the requested keys (set2) that the Bundle holds (set) and maps each to getString,
     * which yields null when the stored value is not a String; if either set is null the map is
     * empty.
     */
    private HashMap collectBundleParams(Bundle bundle, Set set, Set set2) {
        HashMap hashMap = new HashMap();
        if (set != null && set2 != null) {
            Iterator it = set2.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (set.contains(str)) {
                    hashMap.put(str, bundle.getString(str));
                }
            }
        }
        return hashMap;
    }

    /**
     * Applies the same filtering to the URI's query names; getQueryParameter decodes and returns
     * the first value, so ?tag=1&tag=2 with tag requested maps tag to 1.
     */
    private HashMap collectUriParams(Uri uri, Set set, Set set2) {
        HashMap hashMap = new HashMap();
        if (set == null || set2 == null) {
            return hashMap;
        }
        for (String str : (Set<String>) set2) {
            if (set.contains(str)) {
                hashMap.put(str, uri.getQueryParameter(str));
            }
        }
        return hashMap;
    }

    /**
     * Takes the present-key set before the priority list, unlike firstUriParam, and returns null
     * when no listed key is present.
     */
    private String firstBundleParam(Bundle bundle, Set set, List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (set.contains(str)) {
                return bundle.getString(str);
            }
        }
        return null;
    }

    private String firstUriParam(Uri uri, List list, Set set) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (set.contains(str)) {
                return uri.getQueryParameter(str);
            }
        }
        return null;
    }

    /**
     * Passes null in the URI string slot because a Bundle has none; the six lookups are positional
     * in the order source, medium, campaign, id, content, term, as in attributionFromUri.
     */
    public Attribution attributionFromBundle(Bundle bundle, Set set) {
        Set keySet = bundle.keySet();
        return new Attribution(firstBundleParam(bundle, keySet, sourceKeys), firstBundleParam(bundle, keySet, mediumKeys), firstBundleParam(bundle, keySet, campaignKeys), firstBundleParam(bundle, keySet, idKeys), firstBundleParam(bundle, keySet, contentKeys), firstBundleParam(bundle, keySet, termKeys), (String) null, collectBundleParams(bundle, keySet, set));
    }

    /**
     * getQueryParameterNames throws UnsupportedOperationException for opaque URIs such as mailto:,
     * so this method expects a hierarchical URI.
     */
    public Attribution attributionFromUri(Uri uri, Set set) {
        Set queryParameterNames = uri.getQueryParameterNames();
        return new Attribution(firstUriParam(uri, sourceKeys, queryParameterNames), firstUriParam(uri, mediumKeys, queryParameterNames), firstUriParam(uri, campaignKeys, queryParameterNames), firstUriParam(uri, idKeys, queryParameterNames), firstUriParam(uri, contentKeys, queryParameterNames), firstUriParam(uri, termKeys, queryParameterNames), uri.toString(), collectUriParams(uri, queryParameterNames, set));
    }

    // Prefers the URI's attribution, falls back to the bundle's, else an empty one.
    Attribution resolveAttribution(AttributionSource attributionSource, Set set) {
        AttributionValidator attributionValidator = new AttributionValidator();
        Attribution attributionFromUri = null;
        if (attributionSource.getUri() != null) {
            attributionFromUri = attributionFromUri(attributionSource.getUri(), set);
            if (attributionValidator.isEmpty(attributionFromUri)) {
                attributionFromUri = null;
            }
        }
        // The extras are read only when there is no usable URI result, so a non-empty URI result
        // always takes precedence over the extras.
        if (attributionFromUri == null && attributionSource.getExtras() != null) {
            Attribution attributionFromBundle = attributionFromBundle(attributionSource.getExtras(), set);
            if (!attributionValidator.isEmpty(attributionFromBundle)) {
                attributionFromUri = attributionFromBundle;
            }
        }
        return attributionFromUri == null ? new Attribution() : attributionFromUri;
    }

    static {
        // A capacity of 2 matches the two keys in each list; insertion order here is the lookup
        // priority used by firstBundleParam and firstUriParam.
        ArrayList arrayList = new ArrayList(2);
        sourceKeys = arrayList;
        arrayList.add("utm_source");
        arrayList.add("source");
        ArrayList arrayList2 = new ArrayList(2);
        campaignKeys = arrayList2;
        arrayList2.add("utm_campaign");
        arrayList2.add("campaign");
        ArrayList arrayList3 = new ArrayList(2);
        mediumKeys = arrayList3;
        arrayList3.add("utm_medium");
        arrayList3.add("medium");
        ArrayList arrayList4 = new ArrayList(2);
        idKeys = arrayList4;
        arrayList4.add("utm_id");
        arrayList4.add("id");
        ArrayList arrayList5 = new ArrayList(2);
        contentKeys = arrayList5;
        arrayList5.add("utm_content");
        arrayList5.add("content");
        ArrayList arrayList6 = new ArrayList(2);
        termKeys = arrayList6;
        arrayList6.add("utm_term");
        arrayList6.add("term");
    }
}
