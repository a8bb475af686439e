/*
 * One entry of the bookmarks answer, giving the site and ids of a bookmarked item and its creation
 * time.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

import java.util.Date;

/**
 * One bookmark: {"cms_id", "old_id", "site", "created_at"}.
 */
public class C1GetBookmarksResponse extends C1Model {

    public String cms_id;

    public String old_id;

    public String site;

    public Date created_at;
}
