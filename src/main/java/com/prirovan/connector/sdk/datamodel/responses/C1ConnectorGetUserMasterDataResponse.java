/*
 * Answer holding one nested object with the user's login, email, first and last name and gender,
 * all kept as plain strings.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

/**
 * Answer of GET user/{userId}/masterdata: {"masterdata": {...}}.
 */
public class C1ConnectorGetUserMasterDataResponse extends C1Model {

    public Masterdata masterdata;

    public static class Masterdata extends C1Model {

        public String login;

        public String email;

        public String first_name;

        public String last_name;

        public String gender;
    }
}
