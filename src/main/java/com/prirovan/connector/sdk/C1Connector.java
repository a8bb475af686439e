/*
 * Client for a remote account and tracking API and a separate purchase service. Every public call
 * follows the same path: api() or cip() lazily builds the Retrofit service, requireSession()
 * checks for a user where one is needed, and execute() hands the call to the task factory with a
 * callback. That callback is often a Relay that updates the shared UserModel before it passes the
 * outcome on. Early failures are posted through the main-thread handler and never delivered
 * synchronously. HeaderInterceptor reads UserModel on each request, so session changes apply from
 * the next request on. Failed event batches are kept in unsentEvents for the next flushEvents.
 */
package com.prirovan.connector.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener;
import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.controller.PurchaseHandler3;
import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.datamodel.parameter.AssignPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.BookmarkParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.GlobalSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.TicketParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.TrackEventsParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.PlainResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.C1CipService;
import com.prirovan.connector.sdk.remoting.CommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.ErrorHandlingCommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;
import com.prirovan.connector.sdk.util.DateJsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The login connector: sessions (login, service session, sign-out), the user's master data,
 * entitlements, properties, user group actions, bookmarks and read documents, event tracking and
 * in-app purchases. It talks to the connector API at settings.apiBaseUrl and to the purchase
 * service at settings.cipBaseUrl (contract: stubs/c1-api.md).
 * <p>
 * Session state (device, tracking and user id, session id, tickets) is kept in a UserModel and
 * stored in SharedPreferences, so a session survives a restart. Without a session, the calls that
 * need a user fail with a {@link WebServiceException} of status 404. Every callback runs on the
 * main thread.
 */
public class C1Connector {

    /**
     * Name of the SharedPreferences file that UserModel is given. Renaming it leaves existing
     * installs without their stored state.
     */
    private static final String PREFERENCES = "c1_connector";

    private final Context context;
    private final C1ConnectorSettings settings;
    private final UserModel userModel;
    /**
     * Shared by the tasks that execute creates and by HeaderInterceptor, which signs with its time
     * and feeds it each answer's Date header.
     */
    private final C1ConnectorTimeProvider timeProvider = new C1ConnectorTimeProvider();
    private final CommonAsyncTaskFactory taskFactory = new ErrorHandlingCommonAsyncTaskFactory();
    /**
     * Bound to the main looper. initialize, fail and succeed post their callbacks here, so those
     * callbacks run after the calling method has returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One instance serves both Retrofit services, so both parse dates and wrapped answers the same
     * way.
     */
    private final Moshi moshi;
    private final PurchaseController purchaseController;
    private final C1ConnectorGoogleProvider c1ConnectorGoogleProvider = new C1ConnectorGoogleProvider();
    /** Event batches whose flush failed, sent again before the next flush. */
    private final LinkedList<TrackEventsParameterInfo> unsentEvents = new LinkedList<>();

    /**
     * Built once, on first use, by httpClient(), and shared by the API and purchase services,
     * along with its timeouts and interceptor.
     */
    private OkHttpClient httpClient;
    private WebService webService;
    private C1CipService cipService;
    /**
     * Written by initialize and read through isInitialized from any thread. None of the calls in
     * this class check it.
     */
    private volatile boolean initialized;

    /**
     * Builds state only; no network request is made until a public call runs.
     */
    public C1Connector(Context context, C1ConnectorSettings settings) {
        Context applicationContext = context.getApplicationContext();
        // Keeps the application context when there is one, so a connector built with an Activity
        // does not hold on to that Activity.
        this.context = applicationContext != null ? applicationContext : context;
        this.settings = settings;
        // A static reference: a second connector replaces the settings that this one registered.
        C1ConnectorSettingsReference.setC1ConnectorSettings(settings);
        C1Logger.setLogDirectory(C1Logger.getLogDirectory(this.context));
        // Reads the secure ANDROID_ID once and hands it to UserModel along with the preferences
        // and the randomize-on-first-launch flag.
        this.userModel = new UserModel(
            this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE),
            settings.randomizeDeviceIdOnFirstLaunch,
            Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // nullSafe lets a null or absent date read as null instead of reaching DateJsonAdapter.
        this.moshi = new Moshi.Builder()
            .add(Date.class, new DateJsonAdapter().nullSafe())
            .add(PlainResponse.JSON_ADAPTER_FACTORY)
            .build();
        // The controller gets this connector, and calls such as createGlobalSession call back into
        // it with assignPendingPurchases.
        this.purchaseController = new PurchaseController(this.context, this);
    }

    // ---------------------------------------------------------------------------------------------
    // State

    /**
     * Makes the connector ready: the stored state is already loaded, so this needs no network and
     * succeeds with a null result.
     */
    public void initialize(final WebServiceCallback<Void> callback) {
        // Runs synchronously before the flag is set; only the success callback is deferred.
        timeProvider.synchronizeTimeIfNeeded();
        initialized = true;
        C1Logger.info("initialized; tracking id " + userModel.getTrackingId() + (userModel.getUserId() != null ? ", user " + userModel.getUserId() : ", anonymous"));
        // Posted even though nothing waits on the network, so the callback never runs inside
        // initialize's own call.
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(ApiResponseStatus.OK, null);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @return the logged-in user's id, or null for an anonymous user
     */
    public String getUserId() {
        return userModel.getUserId();
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public C1ConnectorSettings getSettings() {
        return settings;
    }

    public C1ConnectorGoogleProvider getC1ConnectorGoogleProvider() {
        return c1ConnectorGoogleProvider;
    }

    public PurchaseController getPurchaseController() {
        return purchaseController;
    }

    // ---------------------------------------------------------------------------------------------
    // Sessions and tickets

    /**
     * Logs in. Wrong credentials fail with status 401. The session is stored (across restarts
     * only when remember is set) and pending purchases are assigned to the user.
     */
    public void createGlobalSession(String user, String password, final boolean remember, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        // A null service means the callback has already been sent a 503 failure, so the method
        // just returns.
        WebService api = api(callback);
        if (api == null)
            return;
        GlobalSessionParameterInfo info = new GlobalSessionParameterInfo();
        info.user = user;
        info.password = password;
        info.remember = remember;
        // Takes the ticket from the last createLoginTicket or setLoginTicket; it is null if
        // neither ran.
        info.login_ticket = userModel.getLoginTicket();
        info.tracking_id = userModel.getTrackingId();
        info.device_id = userModel.getDeviceId();
        execute(api.createGlobalSession(info), new Relay<C1ConnectorSessionResponse>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse result) {
                // An answer without a session id counts as a refusal and is reported as 401, the
                // same status that makes the password step show its wrong-credentials message.
                if (result == null || result.session == null || result.session.session_id == null) {
                    super.onFailure(new WebServiceException(HttpURLConnection.HTTP_UNAUTHORIZED, "No session in answer", null));
                    return;
                }
                // The session is stored before the caller hears of success, so the caller's
                // onSuccess already finds it in UserModel.
                userModel.setGlobalSession(result.session, remember);
                purchaseController.assignPendingPurchases();
                super.onSuccess(status, result);
            }
        });
    }

    /**
     * Asks for a login ticket, which the next createGlobalSession sends along.
     */
    public void createLoginTicket(WebServiceCallback<C1ConnectorTicketResponse> callback) {
        WebService api = api(callback);
        if (api == null)
            return;
        TicketParameterInfo info = new TicketParameterInfo();
        info.tracking_id = userModel.getTrackingId();
        info.device_id = userModel.getDeviceId();
        execute(api.createLoginTicket(info), new Relay<C1ConnectorTicketResponse>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorTicketResponse result) {
                // A null answer leaves the previous ticket in place.
                if (result != null)
                    userModel.setLoginTicket(result.ticket);
                super.onSuccess(status, result);
            }
        });
    }

    public void setLoginTicket(String loginTicket) {
        userModel.setLoginTicket(loginTicket);
    }

    /**
     * Asks for a ticket for the service, for the logged-in user; the next createServiceSession
     * uses it.
     */
    public void createServiceTicket(final String serviceId, WebServiceCallback<C1ConnectorTicketResponse> callback) {
        WebService api = api(callback);
        // The check short-circuits: with no API service, only the 503 failure is posted and
        // requireSession is not evaluated, so the callback gets exactly one failure.
        if (api == null || !requireSession(callback))
            return;
        TicketParameterInfo info = new TicketParameterInfo();
        info.service_id = serviceId;
        info.tracking_id = userModel.getTrackingId();
        info.device_id = userModel.getDeviceId();
        execute(api.createServiceTicket(userModel.getSessionId(), info), new Relay<C1ConnectorTicketResponse>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorTicketResponse result) {
                // Stores the service id with the ticket; createServiceSession later reads both
                // back through getServiceId and getServiceTicket.
                if (result != null)
                    userModel.setServiceTicket(serviceId, result.ticket);
                super.onSuccess(status, result);
            }
        });
    }

    /**
     * Opens a session for the service of the last service ticket.
     */
    public void createServiceSession(WebServiceCallback<C1ConnectorSessionResponse> callback) {
        WebService api = api(callback);
        if (api == null)
            return;
        // Needs no logged-in user, only a stored service ticket. Because the API check runs first,
        // a missing base URL reports 503 rather than this 404.
        if (userModel.getServiceTicket() == null) {
            fail(callback, HttpURLConnection.HTTP_NOT_FOUND, "No service ticket: call createServiceTicket first");
            return;
        }
        TicketParameterInfo info = new TicketParameterInfo();
        // Both values come from the last successful createServiceTicket, not from an argument.
        info.service_id = userModel.getServiceId();
        info.ticket = userModel.getServiceTicket();
        info.tracking_id = userModel.getTrackingId();
        info.device_id = userModel.getDeviceId();
        execute(api.createServiceSession(info), new Relay<C1ConnectorSessionResponse>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse result) {
                if (result != null && result.session != null)
                    userModel.setServiceSession(result.session);
                super.onSuccess(status, result);
            }
        });
    }

    /**
     * Checks the stored session with the server. Without a session, or when the server does not
     * know it (404), this fails with status 404 and the stored session is forgotten.
     */
    public void validateSession(WebServiceCallback<C1ConnectorSessionResponse> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.validateSession(userModel.getSessionId()), new Relay<C1ConnectorSessionResponse>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse result) {
                if (result != null && result.session != null && result.session.session_id != null) {
                    Session session = result.session;
                    // If the answer has no user, the stored id and login are filled in, so storing
                    // the session again keeps the current user.
                    if (session.user == null) {
                        session.user = new Session.User();
                        session.user.id = userModel.getUserId();
                        session.user.login = userModel.getLogin();
                    }
                    // Keeps the stored remember choice, because validation has no remember flag of
                    // its own.
                    userModel.setGlobalSession(session, userModel.isRemembered());
                }
                super.onSuccess(status, result);
            }

            @Override
            public void onFailure(Exception exception) {
                // Only a 404 forgets the session. A 500 or a network exception leaves it stored,
                // so an offline check does not sign the user out.
                if (exception instanceof WebServiceException && ((WebServiceException) exception).getStatus() == HttpURLConnection.HTTP_NOT_FOUND)
                    userModel.clearSession();
                super.onFailure(exception);
            }
        });
    }

    /**
     * Ends the session on the server and forgets it here, whatever the server answers. Without a
     * session this succeeds at once.
     */
    public void signOut(WebServiceCallback<Void> callback) {
        // Reads the id before clearing it, because the request below still needs it.
        String sessionId = userModel.getSessionId();
        // Cleared before any request is made, so the local sign-out holds whatever the server
        // answers. The interceptor then reads the cleared state, and the id reaches the server
        // only through the deleteSession argument.
        userModel.clearSession();
        // api is given a null callback, so a missing base URL does not fail the sign-out. Worked
        // case: with no stored session, or no API service, the result is an immediate posted
        // success with a null result.
        WebService api = sessionId == null ? null : api(null);
        if (api == null) {
            succeed(callback, null);
            return;
        }
        execute(api.deleteSession(sessionId), callback);
    }

    // ---------------------------------------------------------------------------------------------
    // User data

    /**
     * Deletes the logged-in user's account on the server (the session stays until signOut).
     */
    public void deleteUser(WebServiceCallback<Void> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        // After requireSession the user id is known to be non-null at the time of the check, and
        // each of these user calls sends it as the path argument.
        execute(api.deleteUser(userModel.getUserId()), callback);
    }

    public void getUserMasterData(WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.getUserMasterData(userModel.getUserId()), callback);
    }

    public void getEntitlements(WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.getEntitlements(userModel.getUserId()), callback);
    }

    public void getUserProperties(WebServiceCallback<C1UserPropertyResponse[]> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.getUserProperties(userModel.getUserId()), callback);
    }

    public void getUserProperty(String name, WebServiceCallback<C1UserPropertyResponse> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.getUserProperty(userModel.getUserId(), name), callback);
    }

    public void setUserProperty(String name, String value, WebServiceCallback<C1UserPropertyResponse> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.setUserProperty(userModel.getUserId(), name, new UserPropertyParameterInfo(name, value)), callback);
    }

    /**
     * Reads a property of this device's tracking id (works without a login).
     */
    public void getUserPropertyForTracking(String name, WebServiceCallback<C1UserPropertyResponse> callback) {
        WebService api = api(callback);
        if (api == null)
            return;
        execute(api.getTrackingProperty(userModel.getTrackingId(), name), callback);
    }

    public void setUserPropertyForTracking(String name, String value, WebServiceCallback<C1UserPropertyResponse> callback) {
        WebService api = api(callback);
        if (api == null)
            return;
        execute(api.setTrackingProperty(userModel.getTrackingId(), name, new UserPropertyParameterInfo(name, value)), callback);
    }

    /**
     * The user group actions: all actions of the logged-in user, or the realtime actions of the
     * tracking id for an anonymous user.
     */
    public void getMatchingUserGroupActions(WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        WebService api = api(callback);
        if (api == null)
            return;
        // Branches on the stored user id: a user gets the ALL action type, and an anonymous device
        // is queried by tracking id with the REALTIME type.
        if (userModel.getUserId() != null)
            execute(api.getUserGroupActionsForUser(userModel.getUserId(), WebService.ActionType.ALL.getValue()), callback);
        else
            execute(api.getUserGroupActionsForTrackingId(userModel.getTrackingId(), WebService.ActionType.REALTIME.getValue()), callback);
    }

    // ---------------------------------------------------------------------------------------------
    // Bookmarks, read documents, tracking

    public void getBookmarks(String site, WebServiceCallback<C1GetBookmarksResponse[]> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.getBookmarks(userModel.getUserId(), site), callback);
    }

    /**
     * @param oldId the article's old id, or null
     */
    public void addBookmark(String site, String oldId, String cmsId, WebServiceCallback<C1GetBookmarksResponse> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        // The constructor takes (site, cmsId, oldId), an order that differs from this method's
        // parameters.
        execute(api.addBookmark(userModel.getUserId(), new BookmarkParameterInfo(site, cmsId, oldId)), callback);
    }

    public void deleteBookmark(String site, String oldId, String cmsId, WebServiceCallback<Void> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        // Passes cmsId, site and oldId in this order to the service call.
        execute(api.deleteBookmark(userModel.getUserId(), cmsId, site, oldId), callback);
    }

    public void getUserReadDocuments(WebServiceCallback<C1GetUserReadDocumentsResponse[]> callback) {
        WebService api = api(callback);
        if (api == null || !requireSession(callback))
            return;
        execute(api.getUserReadDocuments(userModel.getUserId()), callback);
    }

    /**
     * Sends the events' current values as one batch for this device's tracking id (logged in or
     * not). Batches whose flush failed (at most settings.trackingFlushLimit) are sent again first.
     */
    public void flushEvents(TrackEntity.Event[] events, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) {
        // Built from the state at call time: user, session and service ids can be null for an
        // anonymous device, and the batch is still sent.
        final TrackEventsParameterInfo info = new TrackEventsParameterInfo();
        info.events = TrackEntity.toMap(events);
        info.user_id = userModel.getUserId();
        info.session_id = userModel.getSessionId();
        info.service_id = userModel.getServiceId();
        info.origin = settings.origin;
        // When the API service is missing, the method returns before unsentEvents is touched, so
        // the stored batches wait for a later flush.
        final WebService api = api(callback);
        if (api == null)
            return;
        // Every batch, whether new or retried, goes out under the tracking id current at this
        // call.
        final String trackingId = userModel.getTrackingId();
        List<TrackEventsParameterInfo> retry;
        // The stored batches are copied and the list is cleared under the lock, so a concurrent
        // flush cannot take and resend the same batches.
        synchronized (unsentEvents) {
            retry = new ArrayList<>(unsentEvents);
            unsentEvents.clear();
        }
        for (final TrackEventsParameterInfo batch : retry) {
            // Retries use a Relay with no target: their outcome never reaches the caller, and a
            // failure or cancel only returns the batch to the list through keepUnsent.
            execute(api.flushEvents(trackingId, batch), new Relay<C1ConnectorFlushEventsResponse>(null) {
                @Override
                public void onFailure(Exception exception) {
                    C1Logger.verbose("[flushEvents] retry failed: " + exception.getMessage());
                    keepUnsent(batch);
                }

                @Override
                public void onCancel() {
                    keepUnsent(batch);
                }
            });
        }
        // Only this batch's outcome reaches the caller; a failure or cancel first keeps the batch
        // for the next flush.
        execute(api.flushEvents(trackingId, info), new Relay<C1ConnectorFlushEventsResponse>(callback) {
            @Override
            public void onFailure(Exception exception) {
                keepUnsent(info);
                super.onFailure(exception);
            }

            @Override
            public void onCancel() {
                keepUnsent(info);
                super.onCancel();
            }
        });
    }

    private void keepUnsent(TrackEventsParameterInfo info) {
        synchronized (unsentEvents) {
            // Batches beyond the limit are dropped, and a negative limit counts as 0, so nothing
            // is kept. Worked example: with a limit of 3 and two batches stored, a failed flush
            // makes three, and the next failure is dropped.
            if (unsentEvents.size() < Math.max(0, settings.trackingFlushLimit))
                unsentEvents.add(info);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // In-app purchases

    public void initializeInAppPurchases(String serviceId, InitInAppPurchasesListener initListener, PurchaseHandler3 purchaseHandler) {
        // The in-app purchase calls here only pass their arguments on to PurchaseController.
        purchaseController.initialize(serviceId, initListener, purchaseHandler);
    }

    public void makePurchase(Activity activity, String productId) {
        purchaseController.makePurchase(activity, productId);
    }

    /**
     * The offers of settings.storeId and settings.appId from the purchase service.
     */
    public void getAvailableInAppOffers(WebServiceCallback<C1ConnectorInitializeInAppPurchasesResponse> callback) {
        C1CipService cip = cip(callback);
        if (cip == null)
            return;
        // The call goes to the purchase service at cipBaseUrl, and the store and app ids come from
        // the settings rather than from the caller.
        execute(cip.getAvailableInAppOffers(settings.storeId, settings.appId), callback);
    }

    public void registerPurchase(RegisterPurchaseParameterInfo parameterInfo, WebServiceCallback<C1ConnectorPurchaseDetailResponse> callback) {
        C1CipService cip = cip(callback);
        if (cip == null)
            return;
        execute(cip.purchaseRegister(parameterInfo), callback);
    }

    public void assignPurchaseToUser(AssignPurchaseParameterInfo parameterInfo, WebServiceCallback<C1ConnectorPurchaseDetailResponse> callback) {
        C1CipService cip = cip(callback);
        if (cip == null)
            return;
        execute(cip.purchaseAssignToUser(parameterInfo), callback);
    }

    /**
     * Disconnects billing.
     */
    public void onDestroy() {
        purchaseController.disconnect();
    }

    // ---------------------------------------------------------------------------------------------
    // Plumbing

    private <E extends Wrapped<F>, F> void execute(Call<E> call, WebServiceCallback<F> callback) {
        // The call's answer type E wraps F, so the callback receives the unwrapped F; the task
        // also gets the time provider, settings and context.
        taskFactory.create(call, timeProvider, settings, context, callback).executeTask();
    }

    /**
     * The API service, or null after failing the callback when apiBaseUrl is not a URL.
     */
    private synchronized WebService api(WebServiceCallback<?> callback) {
        // Synchronized, so concurrent first calls build a single service. When the URL cannot be
        // used, webService stays null and the next call tries to build it again.
        if (webService == null) {
            Retrofit retrofit = retrofit(settings.apiBaseUrl);
            if (retrofit != null)
                webService = retrofit.create(WebService.class);
        }
        // Sends a posted 503 failure to the callback, or only logs it when the callback is null.
        if (webService == null)
            fail(callback, HttpURLConnection.HTTP_UNAVAILABLE, "C1 apiBaseUrl is not set: " + settings.apiBaseUrl);
        return webService;
    }

    /**
     * Same lazy, synchronized construction as api(), but for cipBaseUrl and the purchase service.
     */
    private synchronized C1CipService cip(WebServiceCallback<?> callback) {
        if (cipService == null) {
            Retrofit retrofit = retrofit(settings.cipBaseUrl);
            if (retrofit != null)
                cipService = retrofit.create(C1CipService.class);
        }
        if (cipService == null)
            fail(callback, HttpURLConnection.HTTP_UNAVAILABLE, "C1 cipBaseUrl is not set: " + settings.cipBaseUrl);
        return cipService;
    }

    private Retrofit retrofit(String baseUrl) {
        // A null or blank base URL yields no Retrofit instance, which the callers report as 503.
        if (baseUrl == null || baseUrl.trim().isEmpty())
            return null;
        String url = baseUrl.trim();
        // Retrofit requires a base URL that ends in a slash, so one is added. Worked example: "
        // host/v1 " is trimmed to "host/v1" and becomes "host/v1/". HttpUrl.parse returns null for
        // text that is not an http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(url.endsWith("/") ? url : url + "/");
        if (httpUrl == null)
            return null;
        return new Retrofit.Builder()
            .baseUrl(httpUrl)
            .client(httpClient())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build();
    }

    /**
     * Called from inside the synchronized api() and cip(); Java monitors are reentrant, so taking
     * the same lock again does not block.
     */
    private synchronized OkHttpClient httpClient() {
        if (httpClient == null) {
            // The same timeout applies to connecting and to reading, for every request of both
            // services.
            httpClient = new OkHttpClient.Builder()
                .connectTimeout(settings.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(settings.timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
        }
        return httpClient;
    }

    /**
     * Adds the client, device and session headers (and the signature, when enabled) and takes the
     * server time from each answer.
     */
    private class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // header() replaces any header of the same name that the request already has, rather
            // than adding a second one.
            Request.Builder builder = request.newBuilder()
                .header("Accept", "application/json")
                .header("X-C1-Device-Id", userModel.getDeviceId())
                .header("X-C1-Tracking-Id", userModel.getTrackingId());
            if (settings.clientKey != null)
                builder.header("X-C1-Client-Key", settings.clientKey);
            if (settings.origin != null)
                builder.header("X-C1-Origin", settings.origin);
            // Read at request time, so a login or sign-out takes effect on the next request
            // without rebuilding the client.
            String sessionId = userModel.getSessionId();
            if (sessionId != null)
                builder.header("X-C1-Session", sessionId);
            // A signature is sent only when the settings enable it and a client secret is present;
            // otherwise just the plain headers go out.
            if (settings.enableNetworkSecurityHeader && settings.clientSecret != null) {
                String timestamp = String.valueOf(timeProvider.currentTimeMillis());
                // The signed text is the client key, method, encoded path and timestamp joined by
                // newlines, without the query string. Worked example: key k, GET, path /a/b and
                // time 1000 give "k\nGET\n/a/b\n1000".
                String message = settings.clientKey + "\n" + request.method() + "\n" + request.url().encodedPath() + "\n" + timestamp;
                builder.header("X-C1-Timestamp", timestamp);
                // HMAC-SHA256 of that text, keyed with the UTF-8 client secret, sent as lowercase
                // hex.
                builder.header("X-C1-Signature", ByteString.encodeUtf8(message).hmacSha256(ByteString.encodeUtf8(settings.clientSecret)).hex());
            }
            Response response = chain.proceed(builder.build());
            // Every answer's Date header updates the time provider, so later timestamps follow the
            // server's clock.
            timeProvider.updateFromServerDate(response.headers().getDate("Date"));
            return response;
        }
    }

    /**
     * Fails with 404 when no user is logged in.
     */
    private boolean requireSession(WebServiceCallback<?> callback) {
        // A stored user id counts as being logged in; the session id is not checked.
        if (userModel.getUserId() != null)
            return true;
        fail(callback, HttpURLConnection.HTTP_NOT_FOUND, "No session: the user is not logged in");
        return false;
    }

    /**
     * Always posts the failure instead of calling the callback directly, so callers see the same
     * asynchronous order as for network failures.
     */
    private void fail(final WebServiceCallback<?> callback, final int status, final String message) {
        C1Logger.verbose("failure - " + status + " " + message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onFailure(new WebServiceException(status, message, null));
            }
        });
    }

    private <F> void succeed(final WebServiceCallback<F> callback, final F result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(ApiResponseStatus.OK, result);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Passes each outcome on to the target (which may be null); subclasses act on an outcome first.
     */
    private static class Relay<F> implements WebServiceCallback<F> {

        /**
         * May be null; then every outcome is dropped, as for the retried event batches.
         */
        private final WebServiceCallback<F> target;

        /**
         * Subclasses act on an outcome first and then call super to forward it; a subclass that
         * skips super hides that outcome from the target.
         */
        Relay(WebServiceCallback<F> target) {
            this.target = target;
        }

        @Override
        public void onSuccess(ApiResponseStatus status, F result) {
            if (target != null)
                target.onSuccess(status, result);
        }

        @Override
        public void onFailure(Exception exception) {
            if (target != null)
                target.onFailure(exception);
        }

        @Override
        public void onCancel() {
            if (target != null)
                target.onCancel();
        }
    }
}
