/*
 * Forwards a web page's navigation requests and thunder answers to MainViewModel. An implementer
 * supplies only hostViewModel, and each default override maps one JSBridge.Host call onto one
 * view-model call.
 */
package page

import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

/** A web page's host that hands the page's navigation requests and thunder answers to the main view model. */
interface MainViewModelHost : JSBridge.Host {
    val hostViewModel: MainViewModel

    /**
     * Subdepartment links always open as URLType.Generic, with null as the second argument.
     */
    override fun openSubdepartment(url: String) = hostViewModel.navigateToSubdepartament(url, null, URLType.Generic)

    override fun openArticlePager(payload: NavigationPayload) = hostViewModel.navigateToArticlePager(payload)

    override fun openAudioLogin() = hostViewModel.navigateToLogin(false)

    override fun openGallery(galleryData: GalleryData, articleId: String, department: String) =
        hostViewModel.navigateToGallery(galleryData, articleId, department)

    /**
     * The response strings pass through getThunderElements before the view model receives them.
     */
    override fun onThunderSuccess(response: List<String>) =
        hostViewModel.getThunderElements(getThunderElements(response))
}
