package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

import java.util.List;

/**
 * Answer of the user group actions calls: {"action_groups": [{"group", "action"}]}, where an action
 * is for example "country_header:ch".
 */
public class C1ConnectorMatchingUserGroupsResponse extends C1Model {

    public List<ActionGroup> action_groups;

    public static class ActionGroup extends C1Model {

        public String group;

        public String action;
    }
}
