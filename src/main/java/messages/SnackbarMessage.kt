package messages

import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.model.NotificationResponse
import ch.nzz.vamp.views.SnackbarData

/** A snackbar with a fixed text, shown as MainActivity shows every snackbar of the view model. */
fun SnackbarMessage(messageRes: Int) =
    SnackbarData(NotificationResponse(NotificationElement(VampApp.instance.getString(messageRes)), NotificationActionType.NONE, null))
