/*
 * Request body for saving one bookmark, filled in whole by the constructor from site, cms_id and
 * old_id.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

/**
 * Body of POST user/{userId}/bookmarks.
 */
public class BookmarkParameterInfo {

    public String site;

    public String cms_id;

    public String old_id;

    public BookmarkParameterInfo(String site, String cmsId, String oldId) {
        this.site = site;
        this.cms_id = cmsId;
        this.old_id = oldId;
    }
}
