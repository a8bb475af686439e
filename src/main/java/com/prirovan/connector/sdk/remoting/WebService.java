/*
 * Retrofit turns this interface into an HTTP client. Each method maps to one request whose
 * relative path is joined to the base URL, with {name} segments filled from @Path arguments and
 * @Query arguments appended. Each method returns a Call that sends nothing until execute or
 * enqueue runs it, and a Call runs only once, so a retry needs clone. Answers with data are typed
 * as PlainResponse around the result type, and calls with no data use EmptyResult.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.parameter.BookmarkParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.GlobalSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.TicketParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.TrackEventsParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.EmptyResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.PlainResponse;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The connector API, relative to the settings' apiBaseUrl. Bodies are plain JSON; errors come as
 * HTTP 4xx/5xx with a C1ErrorResponse body (404 for an unknown session or user, 401 for wrong
 * credentials). The contract is written down in stubs/c1-api.md.
 */
public interface WebService {

    /**
     * Which user group actions to match.
     */
    enum ActionType {
        ALL,
        REALTIME;

        public String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    // Sessions and tickets

    @POST("session/global")
    Call<PlainResponse<C1ConnectorSessionResponse>> createGlobalSession(@Body GlobalSessionParameterInfo parameterInfo);

    /**
     * Retrofit URL-encodes the path value, so a session id containing a slash stays one segment
     * instead of changing the route.
     */
    @GET("session/{sessionId}")
    Call<PlainResponse<C1ConnectorSessionResponse>> validateSession(@Path("sessionId") String sessionId);

    /**
     * Same path as validateSession; only the HTTP method tells the two apart.
     */
    @DELETE("session/{sessionId}")
    Call<EmptyResult> deleteSession(@Path("sessionId") String sessionId);

    /**
     * Needs no session id; the ticket parameters travel in the JSON body.
     */
    @POST("login_ticket")
    Call<PlainResponse<C1ConnectorTicketResponse>> createLoginTicket(@Body TicketParameterInfo parameterInfo);

    /**
     * Bound to an existing global session through its id in the path, unlike createLoginTicket.
     */
    @POST("session/{sessionId}/service_ticket")
    Call<PlainResponse<C1ConnectorTicketResponse>> createServiceTicket(@Path("sessionId") String sessionId, @Body TicketParameterInfo parameterInfo);

    /**
     * Takes the ticket in the body instead of a session id in the path.
     */
    @POST("session/service")
    Call<PlainResponse<C1ConnectorSessionResponse>> createServiceSession(@Body TicketParameterInfo parameterInfo);

    // User data

    @DELETE("user/{userId}")
    Call<EmptyResult> deleteUser(@Path("userId") String userId);

    /**
     * These user calls put the user id into the path, so a null id makes Retrofit throw while
     * building the request, before anything is sent.
     */
    @GET("user/{userId}/masterdata")
    Call<PlainResponse<C1ConnectorGetUserMasterDataResponse>> getUserMasterData(@Path("userId") String userId);

    @GET("user/{userId}/entitlements")
    Call<PlainResponse<C1ConnectorGetEntitlementsResponse>> getEntitlements(@Path("userId") String userId);

    /**
     * Answers with an array of properties, while getUserProperty below returns a single one by
     * name.
     */
    @GET("user/{userId}/properties")
    Call<PlainResponse<C1UserPropertyResponse[]>> getUserProperties(@Path("userId") String userId);

    @GET("user/{userId}/properties/{name}")
    Call<PlainResponse<C1UserPropertyResponse>> getUserProperty(@Path("userId") String userId, @Path("name") String name);

    /**
     * PUT on the same path as getUserProperty; the new value goes in the body.
     */
    @PUT("user/{userId}/properties/{name}")
    Call<PlainResponse<C1UserPropertyResponse>> setUserProperty(@Path("userId") String userId, @Path("name") String name, @Body UserPropertyParameterInfo parameterInfo);

    /**
     * The same property calls, keyed by tracking id instead of user id.
     */
    @GET("tracking/{trackingId}/properties/{name}")
    Call<PlainResponse<C1UserPropertyResponse>> getTrackingProperty(@Path("trackingId") String trackingId, @Path("name") String name);

    @PUT("tracking/{trackingId}/properties/{name}")
    Call<PlainResponse<C1UserPropertyResponse>> setTrackingProperty(@Path("trackingId") String trackingId, @Path("name") String name, @Body UserPropertyParameterInfo parameterInfo);

    /**
     * The type query takes a plain string; Retrofit leaves a null query value out of the URL.
     */
    @GET("user/{userId}/user_groups/actions")
    Call<PlainResponse<C1ConnectorMatchingUserGroupsResponse>> getUserGroupActionsForUser(@Path("userId") String userId, @Query("type") String actionType);

    @GET("tracking/{trackingId}/user_groups/actions")
    Call<PlainResponse<C1ConnectorMatchingUserGroupsResponse>> getUserGroupActionsForTrackingId(@Path("trackingId") String trackingId, @Query("type") String actionType);

    // Bookmarks and read documents

    @GET("user/{userId}/bookmarks")
    Call<PlainResponse<C1GetBookmarksResponse[]>> getBookmarks(@Path("userId") String userId, @Query("site") String site);

    /**
     * Answers with the one bookmark created, not the list.
     */
    @POST("user/{userId}/bookmarks")
    Call<PlainResponse<C1GetBookmarksResponse>> addBookmark(@Path("userId") String userId, @Body BookmarkParameterInfo parameterInfo);

    /**
     * site and old_id go in the query string, and either one is left out of the URL when null.
     */
    @DELETE("user/{userId}/bookmarks/{cmsId}")
    Call<EmptyResult> deleteBookmark(@Path("userId") String userId, @Path("cmsId") String cmsId, @Query("site") String site, @Query("old_id") String oldId);

    @GET("user/{userId}/read_documents")
    Call<PlainResponse<C1GetUserReadDocumentsResponse[]>> getUserReadDocuments(@Path("userId") String userId);

    // Tracking

    @POST("tracking/{trackingId}/events")
    Call<PlainResponse<C1ConnectorFlushEventsResponse>> flushEvents(@Path("trackingId") String trackingId, @Body TrackEventsParameterInfo parameterInfo);
}
