/*
 * Receives the trigger evaluator's results for the in-app module and turns them into shown
 * campaigns or failure stats. onSdkInitialised registers this object as the evaluator's listener
 * and initialises the evaluator under lock, recording success in sdkInitialised, and onAppOpen
 * retries that step until it succeeds. A successful evaluation is logged as a failure when the
 * user is off the app, parked in pendingCampaigns while meta is unsynced
 * (processPendingCampaignsIfAny replays it later), or else passed to the in-app coordinator in
 * cache order. A failed evaluation is moved to a background task, which logs stats only for
 * secondary-path expiry.
 */
package inapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

import app.AppState;
import campaign.CachedCampaign;
import campaign.TriggerMeta;
import entity.CampaignEntity;
import evaluator.TriggerEvaluator;
import logging.Logger;
import model.Event;
import model.SdkInstance;
import repository.CampaignCache;
import repository.CampaignMapper;
import stats.StatsFailureReason;
import trigger.CampaignData;
import trigger.CampaignEvaluationListener;
import trigger.CampaignExpiryReason;
import trigger.CampaignModule;

public final class TriggeredInAppHandler implements CampaignEvaluationListener {

    private final Context context;

    private final SdkInstance sdkInstance;

    /**
     * Set only after listener registration and evaluator initialisation both succeed, so a
     * disabled module or an exception leaves it false and the next call tries again.
     */
    private boolean sdkInitialised;

    private final String tag;

    /**
     * Taken only by onSdkInitialised, so two concurrent callers cannot both register and
     * initialise.
     */
    private final Object lock = new Object();

    /**
     * Maps campaign name to triggering event and is filled while meta is unsynced; a repeated name
     * keeps its first position but takes the newer event.
     */
    private final Map<String, Event> pendingCampaigns = new LinkedHashMap<>();

    public TriggeredInAppHandler(Context context, SdkInstance sdkInstance) {
        this.context = context;
        this.sdkInstance = sdkInstance;
        // Prefix of every log message from this class; getTag exposes it to static code.
        tag = "InApp_8.3.0_TriggeredInAppHandler";
    }

    @Override
    public void onCampaignEvaluationSuccess(Map<String, Event> eligibleCampaigns) {
        Intrinsics.checkNotNullParameter(eligibleCampaigns, "eligibleCampaigns");
        try {
            Logger.log(sdkInstance.logger, 0, null,
                    () -> tag + " onCampaignEvaluationSuccess() : " + eligibleCampaigns, 3, null);
            // Checked first, so a disabled module neither records stats nor queues or shows
            // campaigns.
            if (!CampaignAttributes.isModuleEnabled(context, sdkInstance)) {
                Logger.log(sdkInstance.logger, 0, null,
                        () -> tag + " onCampaignEvaluationSuccess() : Module not enabled, not processing further",
                        3, null);
                return;
            }
            // When the user is off the app, campaigns are looked up in the cache and then in
            // storage only so the failure can be recorded against them; nothing is shown or
            // queued.
            if (AppState.isUserNotOnApp()) {
                Logger.log(sdkInstance.logger, 0, null,
                        () -> tag + " onCampaignEvaluationSuccess() : User not on app, logging failure.", 3, null);
                InAppRepositories.instance.getStatsRepository(sdkInstance).logFailure(
                        getTriggerCampaigns(eligibleCampaigns.keySet()),
                        StatsFailureReason.TRIGGERED_CONDITION_USER_NOT_ON_APP);
            } else if (!InAppRepositories.instance
                    .getInAppCoordinator(sdkInstance)
                    .isMetaSynced()) {
                Logger.log(sdkInstance.logger, 0, null,
                        () -> tag
                                + " onCampaignEvaluationSuccess() : InApp meta not synced, adding campaigns to pending list",
                        3, null);
                // Events are kept so processPendingCampaignsIfAny can replay them after sync; no
                // stats are logged on this path.
                pendingCampaigns.putAll(eligibleCampaigns);
            } else {
                // Keys follow the cache's iteration order, not the evaluator's map order: if the
                // evaluator gives {B, A} and the cache holds A then B, the coordinator receives A
                // then B.
                Map<CachedCampaign, Event> sortedCampaignWithEvent = new LinkedHashMap<>();
                // This path reads only the cache, so an eligible campaign missing from the cache
                // is dropped without a log or stats entry.
                Collection<CachedCampaign> sortedCampaigns =
                        getTriggerCampaignsInSortedOrder(eligibleCampaigns.keySet());

                for (CachedCampaign campaign : sortedCampaigns) {
                    // The name is also the evaluator's key and every name here came from keySet,
                    // so the null check only drops names mapped to a null event.
                    Event event = eligibleCampaigns.get(campaign.getCampaign().getName());
                    if (event != null) {
                        sortedCampaignWithEvent.put(campaign, event);
                    }
                }
                InAppRepositories.instance
                        .getInAppCoordinator(sdkInstance)
                        .showCampaigns(context, sortedCampaignWithEvent);
            }
        } catch (Throwable throwable) {
            // Any failure is logged and swallowed, so this callback never throws back into the
            // evaluator.
            sdkInstance.logger.error(1, throwable, () -> tag + " onCampaignEvaluationSuccess() : ");
        }
    }

    /**
     * Resolves each name first by a linear scan of the in-memory cache and then from persistent
     * storage, mapped through CampaignMapper. Names found in neither place are logged and left
     * out, so the result can be shorter than the input. Order follows the set's iteration order,
     * and the declared JSONException is left to the caller.
     */
    private List<CachedCampaign> getTriggerCampaigns(Set<String> campaignIds)
            throws JSONException {
        Logger.log(sdkInstance.logger, 0, null,
                () -> tag + " getTriggerCampaignsForCampaignIDs() : " + campaignIds, 3, null);
        CampaignMapper campaignMapper = new CampaignMapper();
        List<CachedCampaign> campaigns = new ArrayList<>();
        for (String campaignId : campaignIds) {
            CachedCampaign cachedCampaign = null;
            // The cache is scanned again for every name, so the cost grows as names times cache
            // size.
            for (CachedCampaign campaign : InAppRepositories.instance
                    .getCampaignCache(sdkInstance)
                    .getCampaigns()) {
                if (Intrinsics.areEqual(campaign.getCampaign().getName(), campaignId)) {
                    Logger.log(sdkInstance.logger, 0, null,
                            () -> tag + " getTriggerCampaignsForCampaignIDs() : " + campaignId + " fetched from cache",
                            3, null);
                    cachedCampaign = campaign;
                    break;
                }
            }

            if (cachedCampaign == null) {
                Logger.log(sdkInstance.logger, 0, null,
                        () -> tag + " getTriggerCampaignsForCampaignIDs() : " + campaignId
                                + " not available in cache, trying to fetch from storage",
                        3, null);
                CampaignEntity baseCampaign = InAppRepositories.instance
                        .getCampaignStorage(context, sdkInstance)
                        .getCampaign(campaignId);
                if (baseCampaign != null) {
                    Logger.log(sdkInstance.logger, 0, null,
                            () -> tag + " getTriggerCampaignsForCampaignIDs() : " + campaignId
                                    + " fetched from storage",
                            3, null);
                    cachedCampaign = campaignMapper.toCachedCampaign(baseCampaign);
                }
            }

            if (cachedCampaign == null) {
                Logger.log(sdkInstance.logger, 0, null,
                        () -> tag + " getTriggerCampaignsForCampaignIDs() : " + campaignId + " not found", 3, null);
            }

            if (cachedCampaign != null) {
                Logger.log(sdkInstance.logger, 0, null,
                        () -> tag + " getTriggerCampaignsForCampaignIDs() : adding " + campaignId + " to list",
                        3, null);
                campaigns.add(cachedCampaign);
            }
        }
        return campaigns;
    }

    /**
     * Reads only the cache, never storage, and keeps the cache's order; names without a cached
     * campaign are dropped without a log.
     */
    private List<CachedCampaign> getTriggerCampaignsInSortedOrder(Set<String> campaignIds) {
        Logger.log(sdkInstance.logger, 0, null,
                () -> tag + " getTriggerCampaignsForCampaignIdsInSortedOrder() : " + campaignIds, 3, null);
        List<CachedCampaign> campaigns = new ArrayList<>();
        Iterable<CachedCampaign> cacheCampaigns =
                InAppRepositories.instance.getCampaignCache(sdkInstance).getCampaigns();

        Collection<CachedCampaign> filteredCampaigns = new ArrayList<>();
        for (Object element : cacheCampaigns) {
            CachedCampaign campaign = (CachedCampaign) element;
            if (campaignIds.contains(campaign.getCampaign().getName())) {
                filteredCampaigns.add((CachedCampaign) element);
            }
        }
        campaigns.addAll(filteredCampaigns);
        return campaigns;
    }

    @Override
    public void onCampaignEvaluationFailed(CampaignExpiryReason campaignFailureReason,
                                           Set<String> campaignIds) {
        Intrinsics.checkNotNullParameter(campaignFailureReason, "campaignFailureReason");
        Intrinsics.checkNotNullParameter(campaignIds, "campaignIds");
        Logger.log(sdkInstance.logger, 0, null,
                () -> tag + " onCampaignEvaluationFailed() : " + campaignFailureReason + ", " + campaignIds,
                3, null);
        // Stats logging can read storage through getTriggerCampaigns, so that work is moved to the
        // SDK task handler instead of running on the caller's thread.
        sdkInstance.getTaskHandler()
                .submit(new DeferredInAppTask(campaignFailureReason, this, campaignIds));
    }

    // Entry point for the background task submitted by onCampaignEvaluationFailed().
    public static void handleCampaignEvaluationFailure(CampaignExpiryReason campaignFailureReason,
                                                       TriggeredInAppHandler handler,
                                                       Set<String> campaignIds) {
        logCampaignEvaluationFailure(campaignFailureReason, handler, campaignIds);
    }

    /**
     * Only SECONDARY_PATH_TIME_EXPIRED produces a stats entry, and every other reason is just
     * logged. Exceptions, including lookup errors, are caught so the background task ends
     * normally.
     */
    private static final void logCampaignEvaluationFailure(CampaignExpiryReason campaignFailureReason, TriggeredInAppHandler handler, Set<String> campaignIds) {
        Intrinsics.checkNotNullParameter(campaignFailureReason, "$campaignFailureReason");
        Intrinsics.checkNotNullParameter(handler, "this$0");
        Intrinsics.checkNotNullParameter(campaignIds, "$campaignIds");
        try {
            switch (campaignFailureReason) {
                case SECONDARY_PATH_TIME_EXPIRED:
                    InAppRepositories.instance.getStatsRepository(handler.sdkInstance).logFailure(
                            handler.getTriggerCampaigns(campaignIds),
                            StatsFailureReason.TRIGGERED_CONDITION_SECONDARY_PATH_EXPIRED);
                    break;
                default:
                    Logger.log(handler.sdkInstance.logger, 0, null,
                            () -> handler.tag + " onCampaignEvaluationFailed() : stats logging not required",
                            3, null);
                    break;
            }
        } catch (Throwable e) {
            Logger logger = handler.sdkInstance.logger;
            logger.error(1, e, () -> handler.tag + " onCampaignEvaluationFailed() : ");
        }
    }

    /**
     * Clears only the evaluator's in-app data; pendingCampaigns and sdkInitialised are left as
     * they are.
     */
    public final void deleteData() {
        try {
            Logger.log(sdkInstance.logger, 0, null, () -> tag + " deleteData() : ", 3, null);
            TriggerEvaluator.instance.deleteData(context, sdkInstance, CampaignModule.IN_APP);
        } catch (Throwable throwable) {
            sdkInstance.logger.error(1, throwable, () -> tag + " deleteData() : ");
        }
    }

    public final void onAppOpen() {
        Logger.log(sdkInstance.logger, 0, null, () -> tag + " onAppOpen() : ", 3, null);
        // This check is made without the lock, and onSdkInitialised checks the flag again under
        // lock, so losing a race here costs only a redundant lock entry.
        if (!sdkInitialised) {
            Logger.log(sdkInstance.logger, 0, null,
                    () -> tag + " onAppOpen() : will try to process sdk initialisation", 3, null);
            onSdkInitialised();
        }
    }

    /**
     * Rebuilds the evaluator's trigger list from the current cache; campaigns without trigger meta
     * give no trigger value and are skipped.
     */
    public final void onMetaSyncCompleted() {
        try {
            Logger.log(sdkInstance.logger, 0, null, () -> tag + " onMetaSyncCompleted() : ", 3, null);
            List<CampaignData> campaignData = new ArrayList<>();
            CampaignCache campaignCache = InAppRepositories.instance.getCampaignCache(sdkInstance);
            for (CachedCampaign campaign : campaignCache.getCampaigns()) {
                TriggerMeta triggerMeta = campaign.getCampaign().getTriggerMeta();
                if (triggerMeta != null) {
                    String name = campaign.getCampaign().getName();
                    String value = triggerMeta.getValue();
                    // The value is in milliseconds: seconds times 1000, so 5 becomes 5000. Int
                    // arithmetic overflows for delays above 2147483 seconds.
                    int delaySeconds = campaign.getCampaign().getDelaySeconds() * 1000;
                    campaignData.add(new CampaignData(name, value, delaySeconds));
                }
            }
            TriggerEvaluator.instance.onMetaSynced(
                    context,
                    sdkInstance,
                    CampaignModule.IN_APP,
                    campaignData);
        } catch (Throwable throwable) {
            sdkInstance.logger.error(1, throwable, () -> tag + " onMetaSyncCompleted() : ");
        }
    }

    public final void onSdkInitialised() {
        synchronized (lock) {
            try {
                Logger.log(sdkInstance.logger, 0, null, () -> tag + " onSdkInitialised() : ", 3, null);
                if (sdkInitialised) {
                    Logger.log(sdkInstance.logger, 0, null,
                            () -> tag + " onSdkInitialised() : SDK initialisation already processed", 3, null);
                } else {
                    if (!CampaignAttributes.isModuleEnabled(context, sdkInstance)) {
                        Logger.log(sdkInstance.logger, 0, null,
                                () -> tag + " onSdkInitialised() : module not enabled", 3, null);
                        // Returning here leaves sdkInitialised false, so a later onAppOpen tries
                        // again, which matters if the module becomes enabled later.
                        return;
                    }
                    Logger.log(sdkInstance.logger, 0, null,
                            () -> tag + " onSdkInitialised() : processing SDK initialisation", 3, null);
                    // The listener is registered before initialise, so results produced during
                    // initialisation can already reach this handler. If either call throws, the
                    // flag stays false and both steps run again on the next attempt.
                    TriggerEvaluator.instance.registerListener(
                            sdkInstance,
                            CampaignModule.IN_APP,
                            this);
                    TriggerEvaluator.instance.initialise(context, sdkInstance, CampaignModule.IN_APP);
                    // Set last, so it marks only a fully completed sequence.
                    sdkInitialised = true;
                }
            } catch (Throwable e) {
                Logger logger = sdkInstance.logger;
                logger.error(1, e, () -> tag + " onSdkInitialised() : ");
            }
        }
    }

    public final void processPendingCampaignsIfAny() {
        Logger.log(sdkInstance.logger, 0, null, () -> tag + " processPendingCampaignsIfAny() : ", 3, null);
        try {
            // The map itself, not a copy, is passed on and is cleared only after the call returns.
            // onCampaignEvaluationSuccess catches its own errors, so the clear also runs, and the
            // events are gone, when showing them failed.
            if (!pendingCampaigns.isEmpty()) {
                Logger.log(sdkInstance.logger, 0, null,
                        () -> tag + " processPendingCampaignsIfAny() : will process all pending campaign", 3, null);
                onCampaignEvaluationSuccess(pendingCampaigns);
                pendingCampaigns.clear();
            }
        } catch (Throwable e) {
            Logger logger = sdkInstance.logger;
            logger.error(1, e, () -> tag + " processPendingCampaignsIfAny() : ");
        }
    }

    public final void showTriggeredInAppIfPossible(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            Logger.log(sdkInstance.logger, 0, null,
                    () -> tag + " showTriggeredInAppIfPossible() : " + event, 3, null);
            // Hands the event to the evaluator for the in-app module; any error is logged and not
            // rethrown to the caller.
            TriggerEvaluator.instance.showTriggeredInApp(
                    context,
                    sdkInstance,
                    CampaignModule.IN_APP,
                    event);
        } catch (Throwable e) {
            Logger logger = sdkInstance.logger;
            logger.error(1, e, () -> tag + " showTriggeredInAppIfPossible() : ");
        }
    }

    /**
     * Lets static code such as the failure-logging path build log messages with this instance's
     * tag.
     */
    public static final String getTag(TriggeredInAppHandler handler) {
        return handler.tag;
    }
}
