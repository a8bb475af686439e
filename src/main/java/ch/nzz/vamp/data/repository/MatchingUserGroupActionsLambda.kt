/*
 * Requests matching user group actions, choosing which connector request to make by login state.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebService
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class MatchingUserGroupActionsLambda(
        private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        // Login state is read on each invocation, not at construction: a logged-in user gets the
        // ALL action type, otherwise the tracking-id request uses REALTIME.
        if (manager.isUserLogged) {
            manager.c1Connector.getMatchingUserGroupActionsForUser(WebService.ActionType.ALL, "", callback)
        } else {
            manager.c1Connector.getMatchingUserGroupActionsForTrackingId(WebService.ActionType.REALTIME, null, callback)
        }
    }
}
