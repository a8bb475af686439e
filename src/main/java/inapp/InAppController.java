/*
 * Coordinates in-app campaigns for one SDK instance. Most show requests either become jobs on the
 * instance's task handler or, while meta sync has not finished, are recorded as pending flags or
 * cache entries that onSyncSuccess2 replays. syncMeta2 fetches campaign meta when the evaluator
 * says a sync is required, then sets syncDone under lock and drains the queued requests. Test
 * in-app sessions are started, expired after an hour and replaced through the stored
 * TestInAppMeta, with a 20-second stats flush while one runs. Delayed campaigns are kept in the
 * cache's scheduled map so that backgrounding and logout can cancel them.
 */
package inapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.moengage.core.internal.exception.NetworkRequestDisabledException;
import com.moengage.core.internal.exception.NetworkRequestFailedException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import api.InAppHelper;
import data.CampaignData;
import data.InAppData;
import data.InAppLifecycleData;
import data.SelfHandledCampaignData;
import entity.InAppCampaign;
import enums.EvaluationStatusCode;
import enums.LifecycleType;
import enums.SessionTerminationMeta;
import enums.SessionTerminationType;
import enums.StateUpdateType;
import executor.TaskHandler;
import initialisation.InitialisationHandler;
import listeners.InAppLifecycleListener;
import listeners.SelfHandledAvailableListener;
import logger.Logger;
import meta.HtmlInAppConfigMeta;
import meta.InAppConfigMeta;
import meta.NudgeConfigMeta;
import payload.CampaignPayload;
import payload.HtmlCampaignPayload;
import payload.NativeCampaignPayload;
import position.InAppPosition;
import repository.InAppCache;
import repository.InAppRepository;
import repository.VisibleCampaignsHolder;
import sdk.SdkInstance;
import testinapp.TestInAppHelper;
import testmodel.TestInAppCampaignData;
import testmodel.TestInAppEvent;
import testmodel.TestInAppMeta;
import ui.InAppViewHelper;
import utils.CoreUtils;
import utils.TimeUtils;

public final class InAppController {
    /**
     * Every method reaches its logger, task handler, cache and repository through this instance.
     */
    private final SdkInstance sdkInstance;

    /**
     * Prefix for every log message here; other classes read it through access$getTag$p.
     */
    private final String tag;

    /**
     * Removes visible in-apps whose context no longer matches; callers outside this class get it
     * through getCampaignManager.
     */
    private final ViewHandler campaignManager;

    /**
     * Single-thread scheduler for the test-session stats flush. schedulePeriodicFlushIfRequired2
     * creates it lazily and creates a new one after a shutdown; shutDownPeriodicFlush2 stops it.
     */
    private ScheduledExecutorService periodicFlushExecutor;

    /**
     * Told about every successful sync through handleSyncSuccess at the end of onSyncSuccess2.
     */
    private final SessionHelper sessionHelper;

    /**
     * Guards cancellation of scheduled campaigns and the hand-off between syncDone and
     * pendingShowInApp. syncMeta2 and handleTestInAppSession synchronize on the controller itself
     * instead.
     */
    private final Object lock;

    /**
     * Only set from outside through setScheduler; this class never creates it and only shuts it
     * down in onAppBackground2.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Becomes true in onSyncSuccess2 and false again on logout, syncAndResetData2 and a new test
     * session. While it is false, show, nudge and self-handled requests are queued rather than
     * executed. It is also passed to the evaluator's isSyncRequired.
     */
    private boolean syncDone;

    /**
     * Set under lock by showInAppIfPossible2 before sync. onSyncSuccess2 reads and clears it under
     * the same lock, so any number of early calls leads to one replay.
     */
    private boolean pendingShowInApp;

    /**
     * Set when getSelfHandledInApp2 runs before sync; the listener itself waits in the cache as a
     * weak reference.
     */
    private boolean pendingSelfHandledInApp;

    /**
     * Marks that at least one nudge position was queued in the cache's pending nudge list before
     * sync.
     */
    private boolean pendingNudgeCall;

    /**
     * Holds a new test session that waits for the existing one to terminate. onSessionTerminated2
     * starts it, and startNewSession clears it only when the start succeeds.
     */
    private TestInAppMeta pendingSessionMeta;

    /**
     * Set true by onSessionExpired and changed by updateSessionTerminationInProgressState2; this
     * class only reads it through isSessionTerminationInProgress.
     */
    private boolean sessionTerminationInProgress;

    /**
     * Builds the ViewHandler for the same instance; construction starts no sync, scheduling or
     * executor.
     */
    public InAppController(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
        this.tag = "InApp_8.3.0_InAppController";
        this.campaignManager = new ViewHandler(sdkInstance);
        this.sessionHelper = new SessionHelper();
        this.lock = new Object();
    }

    /**
     * Runs only at the end of a successful syncMeta2, while that method holds the controller's
     * monitor; lock is taken inside it, so the order is this then lock. Pending requests are
     * replayed first: show, then self-handled, then nudge. After that the session helper, sync
     * observer and campaign handler are told.
     */
    private final void onSyncSuccess2(Context context) throws JSONException {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " onSyncSuccess() : ", 3, null);
        boolean replayShowInApp;
        // syncDone is set and pendingShowInApp is read in one critical section. A concurrent
        // showInAppIfPossible2 either sees syncDone and runs directly, or sets the flag before
        // this block and gets replayed, so no request is lost between the two.
        synchronized (lock) {
            syncDone = true;
            replayShowInApp = pendingShowInApp;
            pendingShowInApp = false;
        }
        if (replayShowInApp) {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " onSyncSuccess() : Processing pending showInApp()", 3, null);
            // The replay goes back through InAppHelper's showInApp for this instance id, so it
            // repeats every screen, orientation and visibility check instead of running the job
            // directly.
            InAppHelper.Companion.getInstance().showInApp(context, sdkInstance.getInstanceMeta().getInstanceId());
        }
        if (pendingSelfHandledInApp) {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " onSyncSuccess() : Processing pending getSelfHandledInApp()", 3, null);
            // The flag is cleared before the listener is read. If the weakly held listener was
            // already collected, the pending request is dropped without a call.
            pendingSelfHandledInApp = false;
            InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
            SelfHandledAvailableListener listener = (SelfHandledAvailableListener) provider
                    .getCacheForInstance(sdkInstance).getPendingSelfHandledListener().get();
            if (listener != null) {
                getSelfHandledInApp2(context, listener);
                // The weak reference is cleared only after the request has been handed to
                // getSelfHandledInApp2.
                provider.getCacheForInstance(sdkInstance).getPendingSelfHandledListener().clear();
            }
        }
        if (pendingNudgeCall) {
            pendingNudgeCall = false;
            // processPendingNudgeCalls2 handles one queued position per call, the one at index 0.
            // Positions queued after it stay in the cache list.
            processPendingNudgeCalls2(context);
        }
        sessionHelper.handleSyncSuccess(sdkInstance);
        InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
        provider.getSyncObserverForInstance(sdkInstance).onSyncComplete();
        provider.getCampaignHandlerForInstance(context, sdkInstance).onSyncSuccess();
    }

    /**
     * Clears the repository before the campaign handler, using the sdkInstance parameter, which
     * shadows the field. A failure in either step is logged and swallowed, and the second step is
     * skipped if the first fails.
     */
    public final void clearData2(Context context, SdkInstance sdkInstance) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " clearData() : ", 3, null);
            InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
            provider.getRepositoryForInstance(context, sdkInstance).clearData();
            provider.getCampaignHandlerForInstance(context, sdkInstance).clearData();
        } catch (Throwable e) {
            Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " clearData() : ", 3, null);
        }
    }

    /**
     * Runs a meta sync right after logout; because onLogout2 reset syncDone, the evaluator gets
     * false for it.
     */
    public final void onLogoutComplete2(Context context) {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " onLogoutComplete() : ", 3, null);
        syncMeta2(context);
    }

    /**
     * Body reached through runShowInAppIfPossible; it re-enters showInAppIfPossible2 with the
     * stored application context, so every check runs again.
     */
    private static final void showInAppIfPossible$lambda(InAppController this$0, Context appContext) {
        this$0.showInAppIfPossible2(appContext);
    }

    /**
     * Checks in order: SDK initialised, activity present, screen and orientation allowed, no
     * in-app already visible, module enabled, sync done. Only when all pass does it execute the
     * show job; before initialisation the call is re-posted. Any exception is logged, not thrown.
     */
    public final void showInAppIfPossible2(Context context) {
        try {
            // This application context goes to the repository, the show job and the re-posted
            // runnable, so none of them keeps the caller's context.
            Context appContext = CoreUtils.getAppContext(context);
            Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " showInAppIfPossible() : ", 3, null);
            if (InitialisationHandler.INSTANCE.getInitialisationState(sdkInstance).isInitialized()) {
                InAppModuleManager moduleManager = InAppModuleManager.INSTANCE;
                Activity activity = moduleManager.getActivity();
                if (activity == null) {
                    Logger.log$default(sdkInstance.logger, 1, null,
                            () -> tag + " showInAppIfPossible() : Cannot show in-app, activity is null", 2, null);
                    return;
                }
                Evaluator evaluator = new Evaluator(sdkInstance);
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                // The evaluator compares the last recorded screen with the current activity name
                // and orientation. A rejected call returns before setLastScreenData, so the screen
                // data recorded by the first call on this screen is kept.
                if (!evaluator.canShowInAppOnScreen(provider.getCacheForInstance(sdkInstance).getLastScreenData(),
                        moduleManager.getCurrentActivityName(), InAppUtils.getCurrentOrientation(activity))) {
                    Logger.log$default(sdkInstance.logger, 0, null, () -> tag
                            + " showInAppIfPossible() :  showInApp() cannot processed, will be processed only when the current orientation is same as the orientation when the in-app show method was called for the first time on the current screen.",
                            3, null);
                    return;
                }
                // The test helper hears of the call before the visibility, module and sync checks,
                // so calls that are later dropped or queued are still reported.
                TestInAppHelper.INSTANCE.onShowInAppCalled(sdkInstance);
                // Recorded before the remaining checks, so a call that is later queued or dropped
                // still fixes the screen and orientation for the next one.
                provider.getCacheForInstance(sdkInstance).setLastScreenData(
                        new ScreenData(moduleManager.getCurrentActivityName(), InAppUtils.getCurrentOrientation(activity)));
                if (moduleManager.isInAppVisible()) {
                    Logger.log$default(sdkInstance.logger, 0, null,
                            () -> tag + " showInAppIfPossible() : Another in-app visible, cannot show campaign", 3, null);
                    return;
                }
                if (!provider.getRepositoryForInstance(appContext, sdkInstance).isModuleEnabled()) {
                    return;
                }
                // The sync check and the pending flag share lock with onSyncSuccess2; see the note
                // there on why neither side can miss the other.
                synchronized (lock) {
                    if (!syncDone) {
                        Logger.log$default(sdkInstance.logger, 0, null,
                                () -> tag + " showInAppIfPossible() : InApp sync pending.", 3, null);
                        pendingShowInApp = true;
                        return;
                    }
                }
                // All checks passed; the real campaign selection and display happen in the show
                // job on the task handler.
                sdkInstance.getTaskHandler().execute(InAppJobs.showInAppJob(appContext, sdkInstance));
            } else {
                // The call is queued until the SDK instance is initialised
                Logger.log$default(sdkInstance.logger, 3, null, () -> tag
                        + " showInAppIfPossible() : Sdk Instance is not initialised. Cannot process showInApp().", 2, null);
                // Posted rather than executed, so the runnable calls this method again later and
                // initialisation is checked once more.
                sdkInstance.getTaskHandler().post(new ShowInAppRunnable(this, appContext));
            }
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " showInAppIfPossible() : ");
        }
    }

    /**
     * Body reached through runRemoveContextBasedInApps. It takes the visible campaigns, looks each
     * one up in the repository, keeps those whose display rules list contexts, and removes any
     * whose contexts no longer match the cached in-app context. Errors are logged and swallowed.
     */
    private static final void removeContextBasedInAppsIfRequired$lambda(InAppController this$0) {
        try {
            Logger.log$default(this$0.sdkInstance.logger, 0, null,
                    () -> this$0.tag + " removeContextBasedInAppsIfRequired() : ", 3, null);
            Context context = InAppModuleManager.INSTANCE.getActivity();
            // Needs the current activity only to reach the application context; with no activity,
            // nothing is removed.
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            if (applicationContext == null) {
                Logger.log$default(this$0.sdkInstance.logger, 0, null, () -> this$0.tag
                        + " removeContextBasedInAppsIfRequired() : activity instance can't be null ", 3, null);
                return;
            }
            Map map = VisibleCampaignsHolder.INSTANCE.getVisibleCampaigns(this$0.sdkInstance);
            InAppRepository repository = InAppInstanceProvider.INSTANCE
                    .getRepositoryForInstance(applicationContext, this$0.sdkInstance);
            ArrayList<InAppCampaign> campaigns = new ArrayList<>();
            // Map keys are campaign ids and values are their InAppConfigMeta, as the cast below
            // shows. Ids the repository no longer knows are skipped.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                InAppCampaign campaign = repository.getCampaignById((String) entry.getKey());
                if (campaign != null) {
                    campaigns.add(campaign);
                }
            }
            ArrayList<InAppCampaign> contextCampaigns = new ArrayList<>();
            for (InAppCampaign campaign : campaigns) {
                Collection contexts = campaign.getCampaignMeta().getDisplayControl().getRules().getContexts();
                // Campaigns with null or empty contexts never depend on context, so they are never
                // removed here.
                if (contexts != null && !contexts.isEmpty()) {
                    contextCampaigns.add(campaign);
                }
            }
            for (InAppCampaign campaign : contextCampaigns) {
                Logger.log$default(this$0.sdkInstance.logger, 0, null,
                        () -> this$0.tag + " removeContextBasedInAppsIfRequired() : will validate context for  "
                                + campaign.getCampaignMeta().getCampaignId(), 3, null);
                SdkInstance sdkInstance = this$0.sdkInstance;
                if (!InAppUtils.isContextMatching(sdkInstance,
                        InAppInstanceProvider.INSTANCE.getCacheForInstance(sdkInstance).getInAppContext(),
                        campaign.getCampaignMeta().getDisplayControl().getRules().getContexts())) {
                    // The config meta is read again from the same visible map; if it has
                    // disappeared meanwhile, the campaign is left alone.
                    InAppConfigMeta configMeta = (InAppConfigMeta) map.get(campaign.getCampaignMeta().getCampaignId());
                    if (configMeta != null) {
                        Logger.log$default(this$0.sdkInstance.logger, 0, null,
                                () -> this$0.tag + " removeContextBasedInAppsIfRequired() : removing "
                                        + configMeta.getCampaignId(), 3, null);
                        // An auto-dismiss with reason "context_change" is tracked only when
                        // removeInApp reports that it actually removed the view.
                        if (ViewHandler.removeInApp$default(this$0.campaignManager, applicationContext, configMeta, null, 4,
                                null)) {
                            StatsTracker.trackAutoDismiss(applicationContext, this$0.sdkInstance, configMeta,
                                    "context_change");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            this$0.sdkInstance.logger.log(1, e, () -> this$0.tag + " removeContextBasedInAppsIfRequired() : ");
        }
    }

    /**
     * Takes the first queued nudge position, removes it from the cache list and shows it. For
     * example, a queue of [A, B] leaves [B] after one call. An empty list returns immediately.
     */
    public final void processPendingNudgeCalls2(Context context) {
        try {
            Logger.log$default(sdkInstance.logger, 3, null, () -> tag + " processPendingNudgeCalls() : ", 2, null);
            InAppCache cache = InAppInstanceProvider.INSTANCE.getCacheForInstance(sdkInstance);
            if (cache.getPendingNudgeCalls().isEmpty()) {
                return;
            }
            InAppPosition position = (InAppPosition) cache.getPendingNudgeCalls().get(0);
            // remove(Object) drops the first element equal to position, which is the one just read
            // from index 0.
            cache.getPendingNudgeCalls().remove(position);
            Logger.log$default(sdkInstance.logger, 3, null,
                    () -> tag + " processPendingNudgeCalls() :  will process for position: " + String.valueOf(position),
                    2, null);
            // When this is called from onSyncSuccess2, syncDone is already true, so the position
            // goes straight to the nudge job and is not queued again.
            showNudgeIfPossible2(context, position);
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " processPendingNudgeCalls() : ");
        }
    }

    /**
     * Runs when the delay set up in scheduleInApp2 elapses and hands the show work to the task
     * handler. It does not remove the campaign's entry from the scheduled map.
     */
    private static final void scheduleInApp$lambda(InAppController this$0, Context context, InAppCampaign campaign,
            CampaignPayload payload, SelfHandledAvailableListener listener) {
        this$0.sdkInstance.getTaskHandler()
                .execute(InAppJobs.showScheduledInAppJob(context, this$0.sdkInstance, campaign, payload, listener));
    }

    /**
     * Runs under lock. The finally block empties the scheduled map even if iterating it throws, so
     * after backgrounding or logout no entry is left; each single cancel also catches its own
     * errors.
     */
    private final void cancelScheduledCampaigns() {
        synchronized (lock) {
            try {
                Logger.log$default(sdkInstance.logger, 0, null,
                        () -> tag + " cancelScheduledCampaigns(): will try to cancel the scheduled in-app campaigns", 3,
                        null);
                for (Map.Entry entry : (Set<Map.Entry>) InAppInstanceProvider.INSTANCE.getCacheForInstance(sdkInstance)
                        .getScheduledCampaigns().entrySet()) {
                    cancelScheduledCampaign((String) entry.getKey());
                }
            } catch (Throwable e) {
                sdkInstance.logger.log(1, e, () -> tag + " cancelScheduledCampaigns():");
            } finally {
                InAppInstanceProvider.INSTANCE.getCacheForInstance(sdkInstance).getScheduledCampaigns().clear();
            }
        }
    }

    /**
     * Sets the termination-in-progress flag before reading the stored meta. With no stored meta,
     * the flag stays true and no termination job runs. Otherwise a termination job with
     * SESSION_TIMEOUT is executed.
     */
    private final void onSessionExpired(Context context) {
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " onSessionExpired(): Test InApp Session Expired, terminating the session", 3, null);
        updateSessionTerminationInProgressState2(true);
        TestInAppMeta testInAppMeta = InAppInstanceProvider.INSTANCE.getRepositoryForInstance(context, sdkInstance)
                .getTestInAppMeta();
        if (testInAppMeta == null) {
            return;
        }
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " onSessionExpired() : Terminating Test InApp Session ", 3, null);
        sdkInstance.getTaskHandler().execute(InAppJobs.terminateTestSessionJob(context, sdkInstance,
                new SessionTerminationMeta(SessionTerminationType.SESSION_TIMEOUT, testInAppMeta)));
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " onSessionExpired() : Test InApp Session Termination Task Executed ", 3, null);
    }

    /**
     * A missing id returns silently. cancel(true) may interrupt a running task, and the delivery
     * status CANCELLED_BEFORE_DELAY is recorded only when the future reports itself cancelled,
     * which does not happen once it has already completed. The entry stays in the map;
     * cancelScheduledCampaigns clears it.
     */
    private final void cancelScheduledCampaign(String campaignId) {
        try {
            InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
            ScheduledCampaign scheduledCampaign = (ScheduledCampaign) provider.getCacheForInstance(sdkInstance)
                    .getScheduledCampaigns().get(campaignId);
            if (scheduledCampaign == null) {
                return;
            }
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " cancelScheduledCampaign(): Will try to cancel delayed in-app task for campaignId: "
                            + scheduledCampaign.getPayload().getCampaignId(), 3, null);
            scheduledCampaign.getFuture().cancel(true);
            if (scheduledCampaign.getFuture().isCancelled()) {
                provider.getDeliveryLoggerForInstance(sdkInstance).updateStatus(scheduledCampaign.getPayload(),
                        EvaluationStatusCode.CANCELLED_BEFORE_DELAY);
                Logger.log$default(sdkInstance.logger, 0, null, () -> tag
                        + " cancelScheduledCampaign(): Successfully cancelled delayed in-app task for campaignId: "
                        + scheduledCampaign.getPayload().getCampaignId(), 3, null);
            }
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " cancelScheduledCampaign(): ");
        }
    }

    /**
     * Body reached through runShowNudgeIfPossible; it calls showNudgeIfPossible2 again with the
     * stored context and position.
     */
    private static final void showNudgeIfPossible$lambda(InAppController this$0, Context context,
            InAppPosition inAppPosition) {
        this$0.showNudgeIfPossible2(context, inAppPosition);
    }

    /**
     * Stores the session meta with a fresh start time, caches it, tracks the started and clicked
     * events, starts the periodic flush, forces a meta sync and tells the sync observer. Any
     * failure is logged with SessionStartLogger, and pendingSessionMeta then stays set.
     */
    private final void startNewSession(Context context, TestInAppMeta testInAppMeta) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " startNewSession(): Starting New TestInApp Session " + String.valueOf(testInAppMeta), 3,
                    null);
            // Copies the meta with only its start time replaced by now, so the one-hour expiry in
            // isSessionExpired counts from this start and not from when the meta was built.
            TestInAppMeta newTestInAppSessionMeta = TestInAppMeta.copy$default(testInAppMeta, null, null,
                    TimeUtils.currentMillis(), null, 11, null);
            InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
            InAppRepository repository = provider.getRepositoryForInstance(context, sdkInstance);
            String metaJson = TestInAppSerializer.testInAppMetaToJson(newTestInAppSessionMeta).toString();
            // Persisted before caching, so getTestInAppMeta in later checks such as
            // handleTestInAppSession finds this session.
            repository.storeTestInAppMeta(metaJson);
            // The cache receives the copy with the new start time, matching the stored meta.
            provider.getCacheForInstance(sdkInstance).setTestInAppMeta(newTestInAppSessionMeta);
            TestInAppHelper testInAppHelper = TestInAppHelper.INSTANCE;
            testInAppHelper.trackEvent(sdkInstance, new TestInAppEvent("TEST_INAPP_SESSION_STARTED", null, 2, null));
            testInAppHelper.trackEvent(sdkInstance,
                    new TestInAppEvent("TEST_INAPP_NOTIFICATION_CLICKED", null, 2, null));
            // Every call adds another 20-second flush task to the same executor while it is not
            // shut down.
            schedulePeriodicFlushIfRequired2(context);
            // Resetting syncDone sends further show requests back into the pending path until this
            // session's sync succeeds, and passes false to the evaluator.
            syncDone = false;
            syncMeta2(context);
            // syncMeta2 logs and swallows its own failures, so the observer is told here even when
            // that sync failed or was skipped.
            provider.getSyncObserverForInstance(sdkInstance).onSyncComplete();
            pendingSessionMeta = null;
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " startNewSession() : Test InApp Session Started for : "
                            + newTestInAppSessionMeta.getCampaignId(), 3, null);
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, SessionStartLogger.INSTANCE);
        }
    }

    /**
     * Only posts the work; the actual context check and removal run later on the task handler
     * through RemoveContextInAppsRunnable.
     */
    public final void refreshInAppContext() {
        sdkInstance.getTaskHandler().post(new RemoveContextInAppsRunnable(this));
    }

    /**
     * Schedules the show on DelayedExecutor using the campaign's display-control delay, then
     * records payload and future in the scheduled map under the campaign id so it can be
     * cancelled. A second schedule with the same id replaces the entry, and the earlier future can
     * then no longer be reached through the map.
     */
    public final void scheduleInApp2(Context context, InAppCampaign campaign, CampaignPayload payload,
            SelfHandledAvailableListener listener) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " scheduleInApp(): Try to schedule an in-app campaign for campaignId: "
                            + payload.getCampaignId() + " after delay: "
                            + campaign.getCampaignMeta().getDisplayControl().getDelay(), 3, null);
            ScheduledFuture futureTask = DelayedExecutor.INSTANCE.schedule(
                    campaign.getCampaignMeta().getDisplayControl().getDelay(),
                    new ScheduledInAppRunnable(this, context, campaign, payload, listener));
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " scheduleInApp(): Add campaignId: " + payload.getCampaignId()
                            + " to scheduled in-app cache", 3, null);
            InAppInstanceProvider.INSTANCE.getCacheForInstance(sdkInstance).getScheduledCampaigns()
                    .put(payload.getCampaignId(), new ScheduledCampaign(payload, futureTask));
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e,
                    () -> tag + " scheduleInApp(): Unable to schedule an in-app campaign for campaignId: "
                            + payload.getCampaignId());
        }
    }

    /**
     * Shown stats are tracked on the calling thread; only the campaign state update to SHOWN goes
     * to the task handler.
     */
    public final void selfHandledShown2(Context context, SelfHandledCampaignData data) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " selfHandledShown() : Campaign: " + data.getCampaignData().getCampaignId(), 3, null);
            StatsTracker.trackShown(context, sdkInstance, data.getCampaignData());
            sdkInstance.getTaskHandler().execute(InAppJobs.updateSelfHandledCampaignStateJob(context, sdkInstance,
                    StateUpdateType.SHOWN, data.getCampaignData().getCampaignId()));
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " selfHandledShown() : ");
        }
    }

    /**
     * Replaces any earlier scheduler without shutting it down.
     */
    public final void setScheduler(ScheduledExecutorService scheduledExecutorService) {
        scheduler = scheduledExecutorService;
    }

    /**
     * A new PushInAppHandler is built for every call and keeps no state between pushes.
     */
    public final void showInAppFromPush2(Context context, Bundle pushPayload) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " showInAppFromPush() : ", 3, null);
            new PushInAppHandler(sdkInstance).showInAppFromPush(context, pushPayload);
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " showInAppFromPush() : ");
        }
    }

    /**
     * Same flow as showInAppIfPossible2 for a nudge position, with fewer checks. The test helper
     * is told before the module check, the sync check is not under lock, and a position queued
     * before sync goes into the cache list for processPendingNudgeCalls2. Before initialisation
     * the call is re-posted.
     */
    public final void showNudgeIfPossible2(Context context, InAppPosition inAppPosition) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " showNudgeIfPossible() : Position: " + String.valueOf(inAppPosition), 3, null);
            Context applicationContext = context.getApplicationContext();
            if (InitialisationHandler.INSTANCE.getInitialisationState(sdkInstance).isInitialized()) {
                TestInAppHelper.INSTANCE.onShowNudgeCalled(sdkInstance, inAppPosition);
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                if (!provider.getRepositoryForInstance(applicationContext, sdkInstance).isModuleEnabled()) {
                    return;
                }
                if (!syncDone) {
                    Logger.log$default(sdkInstance.logger, 0, null, () -> tag
                            + " showNudgeIfPossible() : InApp sync pending. Queueing the call, will be processed after sync is successful.",
                            3, null);
                    pendingNudgeCall = true;
                    // Every early call appends its position. onSyncSuccess2 drains only the first
                    // one, through processPendingNudgeCalls2.
                    provider.getCacheForInstance(sdkInstance).addPendingNudgeCall(inAppPosition);
                    return;
                }
                Logger.log$default(sdkInstance.logger, 0, null,
                        () -> tag + " showNudgeIfPossible() : will schedule a show nudge request.", 3, null);
                sdkInstance.getTaskHandler()
                        .execute(InAppJobs.showNudgeJob(applicationContext, sdkInstance, inAppPosition));
            } else {
                // The call is queued until the SDK instance is initialised
                Logger.log$default(sdkInstance.logger, 3, null, () -> tag
                        + " showNudgeIfPossible() : Sdk Instance is not initialised. Cannot process showNudge().", 2,
                        null);
                sdkInstance.getTaskHandler().post(new ShowNudgeRunnable(this, applicationContext, inAppPosition));
            }
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " showNudgeIfPossible() : ");
        }
    }

    /**
     * Unlike the other show paths, this one checks neither initialisation nor sync. It passes the
     * self-handled listener held in the cache at call time to the triggered-in-app job.
     */
    public final void showTriggerInAppIfPossible2(Context context, Map eligibleTriggeredCampaigns) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " showTriggerInAppIfPossible() : " + String.valueOf(eligibleTriggeredCampaigns), 3,
                    null);
            TaskHandler taskHandler = sdkInstance.getTaskHandler();
            Context appContext = CoreUtils.getAppContext(context);
            SdkInstance instance = sdkInstance;
            taskHandler.execute(InAppJobs.showTriggeredInAppJob(appContext, instance, eligibleTriggeredCampaigns,
                    InAppInstanceProvider.INSTANCE.getCacheForInstance(instance).getSelfHandledListener()));
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " showTriggerInAppIfPossible() : ");
        }
    }

    /**
     * A null or already shut down executor is left as it is. shutdownNow stops the flush tasks and
     * tries to interrupt a running one; the next schedulePeriodicFlushIfRequired2 call creates a
     * fresh executor.
     */
    public final void shutDownPeriodicFlush2() {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " shutDownPeriodicFlush() : ", 3, null);
        ExecutorService executorService = periodicFlushExecutor;
        if (executorService != null && !executorService.isShutdown()) {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " shutDownPeriodicFlush() : Shutting down scheduler.", 3, null);
            ExecutorService executorToStop = periodicFlushExecutor;
            if (executorToStop != null) {
                executorToStop.shutdownNow();
            }
        }
    }

    /**
     * The new meta's start time is now; whether it starts at once or after the old session ends is
     * decided by terminateAndStartNewSessionIfRequired2.
     */
    public final void startTestInAppSession(Context context, TestInAppCampaignData testInAppCampaignData,
            JSONObject campaignAttributes) {
        terminateAndStartNewSessionIfRequired2(context, new TestInAppMeta(testInAppCampaignData.getCampaignId(),
                campaignAttributes, TimeUtils.currentMillis(), testInAppCampaignData.getSessionPayload()));
    }

    /**
     * Resets syncDone first, so show requests made from here on are queued. Delivery stats are
     * written before the repository syncs and resets, and the periodic flush is stopped last.
     * Errors are logged and swallowed.
     */
    public final void syncAndResetData2(Context context, SdkInstance sdkInstance) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " syncAndResetData() : ", 3, null);
            syncDone = false;
            InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
            provider.getDeliveryLoggerForInstance(sdkInstance).writeStats(context);
            provider.getRepositoryForInstance(context, sdkInstance).syncAndReset(context);
            shutDownPeriodicFlush2();
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " syncAndResetData() : ");
        }
    }

    /**
     * Synchronized on the controller, so two syncs never overlap, and a sync never overlaps
     * handleTestInAppSession. When the evaluator requires a sync, meta is fetched, stats uploaded,
     * expired campaigns deleted and the campaign handler told, in that order, before
     * onSyncSuccess2 runs. If any step throws, syncDone stays false and queued requests stay
     * queued.
     */
    public final void syncMeta2(Context context) {
        synchronized (this) {
            try {
                Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " syncMeta() : ", 3, null);
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                InAppRepository repository = provider.getRepositoryForInstance(context, sdkInstance);
                if (new Evaluator(sdkInstance).isSyncRequired(repository.getLastSyncTime(), TimeUtils.currentSeconds(),
                        repository.getSyncInterval(), syncDone)) {
                    repository.fetchMeta(CoreUtils.getDeviceType(context), CoreUtils.hasPushPermission(context));
                    repository.uploadStats();
                    repository.deleteExpiredCampaigns();
                    provider.getCampaignHandlerForInstance(context, sdkInstance).onMetaSynced();
                    onSyncSuccess2(context);
                    return;
                }
                Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " syncMeta() : sync not required.", 3,
                        null);
            } catch (Throwable e) {
                // A failed request is also reported as the test event TEST_INAPP_META_SYNC_FAIL; a
                // disabled account or SDK is only logged.
                if (e instanceof NetworkRequestFailedException) {
                    sdkInstance.logger.log(1, e, () -> tag + " syncMeta() : Meta Sync API Failed");
                    TestInAppHelper.INSTANCE.trackEvent(sdkInstance,
                            new TestInAppEvent("TEST_INAPP_META_SYNC_FAIL", null, 2, null));
                } else if (e instanceof NetworkRequestDisabledException) {
                    Logger.log$default(sdkInstance.logger, 1, null,
                            () -> tag + " syncMeta() : Account or SDK Disabled.", 2, null);
                } else {
                    sdkInstance.logger.log(1, e, () -> tag + " syncMeta() : ");
                }
            }
        }
    }

    /**
     * With no stored session, the new one starts at once. Otherwise it is parked in
     * pendingSessionMeta and the existing session is terminated with NEW_SESSION_STARTED; the new
     * one starts only when onSessionTerminated2 is called afterwards.
     */
    private final void terminateAndStartNewSessionIfRequired2(Context context, TestInAppMeta newTestInAppMeta) {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag
                + " terminateAndStartNewSessionIfRequired(): Terminating Existing Session and Starting New TestInApp Session : "
                + String.valueOf(newTestInAppMeta), 3, null);
        TestInAppMeta existingMeta = InAppInstanceProvider.INSTANCE.getRepositoryForInstance(context, sdkInstance)
                .getTestInAppMeta();
        if (existingMeta == null) {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " terminateAndStartNewSessionIfRequired() : No Session Exists", 3, null);
            startNewSession(context, newTestInAppMeta);
            return;
        }
        pendingSessionMeta = newTestInAppMeta;
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag
                + " terminateAndStartNewSessionIfRequired() : Terminating Existing Session and Starting new session", 3,
                null);
        sdkInstance.getTaskHandler().execute(InAppJobs.terminateTestSessionJob(context, sdkInstance,
                new SessionTerminationMeta(SessionTerminationType.NEW_SESSION_STARTED, existingMeta)));
    }

    /**
     * The cached context is replaced before the refresh is posted, so the later removal pass
     * compares visible campaigns against the new set.
     */
    public final void updateInAppContext2(Set inAppContext) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " updateInAppContext() : " + String.valueOf(inAppContext), 3, null);
            InAppInstanceProvider.INSTANCE.getCacheForInstance(sdkInstance).setInAppContext(inAppContext);
            refreshInAppContext();
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " updateInAppContext() : ");
        }
    }

    /**
     * Plain setter; the value is only read back through isSessionTerminationInProgress.
     */
    public final void updateSessionTerminationInProgressState2(boolean inProgress) {
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " updateSessionTerminationInProgressState(): " + inProgress, 3, null);
        sessionTerminationInProgress = inProgress;
    }

    /**
     * Clears the cached meta and campaign, then deletes the stored meta. pendingSessionMeta and
     * the periodic flush executor are left untouched.
     */
    public final void clearTestInAppSession2(Context context) {
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " clearTestInAppSession() : Clearing TestInApp Session Data", 3, null);
        InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
        InAppCache cache = provider.getCacheForInstance(sdkInstance);
        cache.setTestInAppMeta(null);
        cache.setTestInAppCampaign(null);
        provider.getRepositoryForInstance(context, sdkInstance).deleteTestInAppMeta();
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " clearTestInAppSession() : Test InApp Session cleared", 3, null);
    }

    public final ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * Before sync, only one listener can wait: each early call replaces the weak reference in the
     * cache. Because it is held weakly, a listener referenced nowhere else may be collected before
     * the replay. A disabled module returns with no callback.
     */
    public final void getSelfHandledInApp2(Context context, SelfHandledAvailableListener listener)
            throws JSONException {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " getSelfHandledInApp() : ", 3, null);
        InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
        if (!provider.getRepositoryForInstance(context, sdkInstance).isModuleEnabled()) {
            return;
        }
        if (!syncDone) {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " getSelfHandledInApp() : InApp sync pending.", 3, null);
            pendingSelfHandledInApp = true;
            provider.getCacheForInstance(sdkInstance).setPendingSelfHandledListener(new WeakReference<>(listener));
            return;
        }
        sdkInstance.getTaskHandler()
                .execute(InAppJobs.selfHandledInAppJob(CoreUtils.getAppContext(context), sdkInstance, listener));
    }

    public final ViewHandler getCampaignManager() {
        return campaignManager;
    }

    /**
     * Synchronized on the controller like syncMeta2. A stored session older than an hour is
     * terminated through onSessionExpired. A live one is copied into the cache and its periodic
     * flush is scheduled. With no stored session nothing changes.
     */
    public final void handleTestInAppSession(Context context) {
        synchronized (this) {
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " handleTestInAppSession() : Check test InApp session if exists", 3, null);
            InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
            TestInAppMeta testInAppMeta = provider.getRepositoryForInstance(context, sdkInstance).getTestInAppMeta();
            if (testInAppMeta != null) {
                if (isSessionExpired(testInAppMeta)) {
                    Logger.log$default(sdkInstance.logger, 0, null, () -> tag
                            + " handleTestInAppSession(): Test InApp Session Expired, terminating the session", 3, null);
                    onSessionExpired(context);
                    return;
                }
                provider.getCacheForInstance(sdkInstance).setTestInAppMeta(testInAppMeta);
                schedulePeriodicFlushIfRequired2(context);
                Logger.log$default(sdkInstance.logger, 0, null,
                        () -> tag + " handleTestInAppSession() : Test InApp session Updated to Cache", 3, null);
                return;
            }
            Logger.log$default(sdkInstance.logger, 0, null,
                    () -> tag + " handleTestInAppSession() : Test InApp session not available, returning", 3, null);
        }
    }

    /**
     * Null means no session, so it returns false. The comparison is strict: a session started at 0
     * has not expired at 3,600,000 ms but has expired at 3,600,001 ms.
     */
    public final boolean isSessionExpired(TestInAppMeta testInAppMeta) {
        if (testInAppMeta == null) {
            return false;
        }
        // A test in-app session expires one hour after it started
        return TimeUtils.currentMillis() - testInAppMeta.getSessionStartTime() > 3600000L;
    }

    public final boolean isSyncDone() {
        return syncDone;
    }

    public final boolean isSessionTerminationInProgress() {
        return sessionTerminationInProgress;
    }

    /**
     * Without a current activity no listener is told. Otherwise one InAppLifecycleData is built
     * and every registered listener gets its own ListenerNotifier posted to the main thread.
     */
    public final void notifyLifecycleChange2(InAppConfigMeta inAppConfigMeta, LifecycleType lifecycleType) {
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " notifyLifecycleChange() : Will try to notify listeners, campaignId: "
                        + inAppConfigMeta.getCampaignId() + ", lifecycle event: " + String.valueOf(lifecycleType), 3,
                null);
        Activity activity = InAppModuleManager.INSTANCE.getActivity();
        if (activity == null) {
            Logger.log$default(sdkInstance.logger, 1, null,
                    () -> tag + " notifyLifecycleChange() : Cannot notify listeners, activity instance is null", 2,
                    null);
            return;
        }
        InAppLifecycleData data = new InAppLifecycleData(activity,
                new InAppData(new CampaignData(inAppConfigMeta.getCampaignId(), inAppConfigMeta.getCampaignName(),
                        inAppConfigMeta.getCampaignContext()), CoreUtils.getAccountMeta(sdkInstance)));
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " notifyLifecycleChange() : Notifying Listener with data: " + String.valueOf(data), 3,
                null);
        for (InAppLifecycleListener listener : (List<InAppLifecycleListener>) InAppInstanceProvider.INSTANCE
                .getCacheForInstance(sdkInstance).getLifecycleListeners()) {
            CoreUtils.postOnMainThread(new ListenerNotifier(lifecycleType, listener, data));
        }
    }

    /**
     * Cancels scheduled campaigns, marks show-in-app state false, backgrounds the cache and shuts
     * down any scheduler set from outside. It then queues the stats upload and app-close jobs and
     * tells the view helper. Errors are logged and swallowed.
     */
    public final void onAppBackground2(Context context) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " onAppBackground() : ", 3, null);
            cancelScheduledCampaigns();
            InAppCache cache = InAppInstanceProvider.INSTANCE.getCacheForInstance(sdkInstance);
            cache.updateShowInAppState(false);
            cache.onAppBackground();
            ExecutorService scheduledExecutorService = scheduler;
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown();
            }
            sdkInstance.getTaskHandler().execute(InAppJobs.uploadStatsJob(context, sdkInstance));
            sdkInstance.getTaskHandler().execute(InAppJobs.appCloseJob(context, sdkInstance));
            InAppViewHelper.onAppBackground(context, sdkInstance);
        } catch (Throwable e) {
            sdkInstance.logger.log(1, e, () -> tag + " onAppClose() : ");
        }
    }

    /**
     * All app-open work happens in the job on the task handler.
     */
    public final void onAppOpen2(Context context) {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " onAppOpen() : ", 3, null);
        sdkInstance.getTaskHandler().execute(InAppJobs.appOpenJob(context, sdkInstance));
    }

    /**
     * Tracks the impression and shown stats, tells the test helper and submits the SHOWN state
     * update. It then builds the config meta that goes to the lifecycle listeners.
     */
    public final void onInAppShown2(Activity activity, CampaignPayload payload) {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " onInAppShown() : " + payload.getCampaignId(), 3,
                null);
        Context applicationContext = activity.getApplicationContext();
        ImpressionTracker.Companion.getInstance().onCampaignShown(payload, sdkInstance);
        StatsTracker.trackShown(applicationContext, sdkInstance,
                new CampaignData(payload.getCampaignId(), payload.getCampaignName(), payload.getCampaignContext()));
        TestInAppHelper.INSTANCE.onInAppShown(sdkInstance, payload.getCampaignId());
        sdkInstance.getTaskHandler().submit(InAppJobs.updateCampaignStateJob(applicationContext, sdkInstance,
                StateUpdateType.SHOWN, payload.getCampaignId()));
        SdkInstance instance = sdkInstance;
        InAppConfigMeta configMeta;
        if (payload instanceof NativeCampaignPayload) {
            NativeCampaignPayload nativePayload = (NativeCampaignPayload) payload;
            // A native payload with template type NON_INTRUSIVE gets a NudgeConfigMeta carrying
            // its position. Any other native payload gets a plain InAppConfigMeta, and an HTML
            // payload gets HtmlInAppConfigMeta.
            configMeta = "NON_INTRUSIVE".equals(payload.getTemplateType())
                    ? new NudgeConfigMeta(instance.getInstanceMeta().getInstanceId(), payload.getCampaignId(),
                            InAppUtils.getContainerId(payload), payload.getSupportedOrientations(),
                            nativePayload.getPosition(), payload.getInAppType(), payload.getTemplateType(),
                            payload.getCampaignName(), payload.getCampaignContext(),
                            nativePayload.getPrimaryContainer())
                    : new InAppConfigMeta(instance.getInstanceMeta().getInstanceId(), payload.getCampaignId(),
                            InAppUtils.getContainerId(payload), payload.getSupportedOrientations(),
                            payload.getInAppType(), payload.getTemplateType(), payload.getCampaignName(),
                            payload.getCampaignContext(), nativePayload.getPrimaryContainer());
        } else {
            if (!(payload instanceof HtmlCampaignPayload)) {
                // Thrown after the tracking above has already run, and not caught here, so it
                // reaches the caller and no lifecycle listeners are told.
                throw new ClassCastException("Can't convert provided CampaignPayload to InAppConfigMeta");
            }
            configMeta = new HtmlInAppConfigMeta(instance.getInstanceMeta().getInstanceId(), payload);
        }
        notifyLifecycleChange2(configMeta, LifecycleType.SHOWN);
    }

    /**
     * syncDone is reset first so requests made during logout are queued. Scheduled campaigns are
     * cancelled and the flush stopped, then delivery stats are written before the repository's
     * logout handling. Unlike most entry points, errors are not caught here.
     */
    public final void onLogout2(Context context) throws JSONException {
        Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " onLogout() : ", 3, null);
        syncDone = false;
        cancelScheduledCampaigns();
        shutDownPeriodicFlush2();
        InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
        provider.getDeliveryLoggerForInstance(sdkInstance).writeStats(context);
        provider.getRepositoryForInstance(context, sdkInstance).onLogout(context);
        provider.getCampaignHandlerForInstance(context, sdkInstance).clearData();
    }

    /**
     * Starts the session parked by terminateAndStartNewSessionIfRequired2, if there is one. A
     * termination with nothing parked, such as a timeout, starts nothing.
     */
    public final void onSessionTerminated2(Context context, SessionTerminationMeta sessionTerminationMeta) {
        Logger.log$default(sdkInstance.logger, 0, null,
                () -> tag + " onSessionTerminated(): TestInAppSession terminated: "
                        + String.valueOf(sessionTerminationMeta), 3, null);
        TestInAppMeta testInAppMeta = pendingSessionMeta;
        if (testInAppMeta != null) {
            startNewSession(context, testInAppMeta);
        }
    }

    /**
     * Each tick only queues a stats upload job; the upload itself runs on the task handler.
     */
    private final void periodicFlush2(Context context) {
        sdkInstance.getTaskHandler().execute(InAppJobs.uploadStatsJob(context, sdkInstance));
    }

    /**
     * Each call adds a fixed-delay task: it first runs 20 seconds after the call, then 20 seconds
     * after each previous run ends. Errors are printed through the companion logger and not
     * thrown.
     */
    private final void schedulePeriodicFlushIfRequired2(Context context) {
        try {
            Logger.log$default(sdkInstance.logger, 0, null, () -> tag + " schedulePeriodicFlushIfRequired() : ", 3,
                    null);
            PeriodicFlushRunnable flushRunnable = new PeriodicFlushRunnable(this, context);
            Logger.Companion.print$default(Logger.Companion, 0, null,
                    () -> tag + " schedulePeriodicFlushIfRequired() : Scheduling sync, time: 20", 3, null);
            ExecutorService executorService = periodicFlushExecutor;
            // A shut down executor cannot take new tasks, so a new single-thread pool replaces it.
            if (executorService == null || executorService.isShutdown()) {
                periodicFlushExecutor = Executors.newScheduledThreadPool(1);
            }
            ScheduledExecutorService scheduledExecutorService = periodicFlushExecutor;
            if (scheduledExecutorService != null) {
                // Flush every 20 seconds while a test in-app session is running
                scheduledExecutorService.scheduleWithFixedDelay(flushRunnable, 20L, 20L, TimeUnit.SECONDS);
            }
        } catch (Throwable e) {
            Logger.Companion.print(1, e, () -> tag + " schedulePeriodicFlushIfRequired() : ");
        }
    }

    /**
     * Body of each periodic tick, reached through runPeriodicFlush. A scheduled executor stops
     * repeating a task whose run throws, so catching everything here keeps the 20-second flush
     * going.
     */
    private static final void schedulePeriodicFlushIfRequired$lambda(InAppController this$0, Context context) {
        try {
            Logger.Companion.print$default(Logger.Companion, 0, null,
                    () -> this$0.tag + " schedulePeriodicFlushIfRequired() : Will sync data.", 3, null);
            this$0.periodicFlush2(context);
        } catch (Throwable e) {
            Logger.Companion.print(1, e, () -> this$0.tag + " schedulePeriodicFlushIfRequired() : ");
        }
    }

    /**
     * Static bridge so other classes can run the private show-in-app body.
     */
    public static void runShowInAppIfPossible(InAppController controller, Context context) {
        showInAppIfPossible$lambda(controller, context);
    }

    /**
     * Static bridge so other classes can run the private context-removal body.
     */
    public static void runRemoveContextBasedInApps(InAppController controller) {
        removeContextBasedInAppsIfRequired$lambda(controller);
    }

    /**
     * Static bridge so other classes can run one periodic flush tick.
     */
    public static void runPeriodicFlush(InAppController controller, Context context) {
        schedulePeriodicFlushIfRequired$lambda(controller, context);
    }

    /**
     * Static bridge so other classes can run the private show-nudge body.
     */
    public static void runShowNudgeIfPossible(InAppController controller, Context context,
            InAppPosition inAppPosition) {
        showNudgeIfPossible$lambda(controller, context, inAppPosition);
    }

    /**
     * Static bridge so other classes can run the scheduled-in-app body once its delay has elapsed.
     */
    public static void runScheduledInApp(InAppController controller, Context context, InAppCampaign campaign,
            CampaignPayload payload, SelfHandledAvailableListener listener) {
        scheduleInApp$lambda(controller, context, campaign, payload, listener);
    }

    /**
     * Gives other classes the log prefix without exposing the private field.
     */
    public static final String access$getTag$p(InAppController controller) {
        return controller.tag;
    }
}
