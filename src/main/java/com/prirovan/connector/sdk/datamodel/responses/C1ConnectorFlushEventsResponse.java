package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

import java.util.List;

/**
 * Answer of POST tracking/{trackingId}/events: the tracking status ("ok", "paywall", ...), the
 * user status ("anonymous", "registered", "subscriber", ...) and the snippets to show.
 */
public class C1ConnectorFlushEventsResponse extends C1Model {

    public String status;

    public String user_status;

    public ActionGroups action_groups;

    public UserGroupActions user_group_actions;

    public static class ActionGroups extends C1Model {

        public SnippetParameters cms_snippet;
    }

    public static class SnippetParameters extends C1Model {

        public List<String> parameters;
    }

    public static class UserGroupActions extends C1Model {

        public SnippetParameter cms_snippet;
    }

    public static class SnippetParameter extends C1Model {

        public String parameter;
    }
}
