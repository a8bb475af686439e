/*
 * One entry of the read documents answer: a document's cms_id and the time it was read.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

import java.util.Date;

/**
 * One read document: {"cms_id", "read_at"}.
 */
public class C1GetUserReadDocumentsResponse extends C1Model {

    public String cms_id;

    public Date read_at;
}
