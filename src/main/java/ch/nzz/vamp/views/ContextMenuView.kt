/*
 * Shows a web page's context-menu items in an expanded bottom sheet and passes the tapped item
 * back toward that page. In the usual path, of() finds the WebviewFragment by its tag and builds
 * an instance with no items, with UrlChange as the chooser and the page as the JSBridge listener.
 * Later the page calls showContextMenu with a Spec, whose items are written into the arguments
 * before show(). onCreateView loads those arguments into a ContextMenuViewAdapter, a row tap comes
 * back through onItemSelected, and the chooser is handed the page listener to act on. Only the
 * items and the current URL are kept in the arguments bundle; the listeners and the host manager
 * are plain fields.
 */
package ch.nzz.vamp.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import ch.nzz.vamp.data.model.ContextMenuItem
import ch.nzz.vamp.databinding.ContextMenuViewBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.toFullUrl
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.Spec
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import ch.nzz.vamp.timber.LogEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ch.nzz.vamp.timber.TimberUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class ContextMenuView : BottomSheetDialogFragment(), ContextMenuViewAdapter.SelectionListener, ContextMenuHost {

    private var binding: ContextMenuViewBinding? = null
    private var itemChosenListener: ItemChosenListener? = null
    private var contextMenuListener: JSBridge.ContextMenuListener? = null

    /** Where [showContextMenu] shows this sheet: the fragment manager of the page's host (see [of]). */
    private var hostFragmentManager: FragmentManager? = null

    // A page's context-menu message: the sheet shows the spec's items.
    override fun showContextMenu(spec: Spec) {
        // The items go into arguments before show() because onCreateView reads the list from
        // there; a Spec with null elements gives an empty menu.
        arguments?.putParcelableArrayList(ARG_CONTEXT_MENU_ITEM_LIST, ArrayList(spec.elements.orEmpty()))
        // An instance built by newInstance alone has no host manager, so nothing is shown.
        hostFragmentManager?.let { show(it, TAG) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                // Open the sheet fully as soon as the dialog is shown
                findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                    BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ContextMenuViewBinding.inflate(inflater, container, false)
        // A missing list gives an empty menu.
        val parcelableList = arguments?.getParcelableArrayList<ContextMenuItem>(ARG_CONTEXT_MENU_ITEM_LIST)?: arrayListOf()
        // The currentUrl key is a literal shared with newInstance; the adapter uses it to mark the
        // item that belongs to the page being shown.
        val adapter = ContextMenuViewAdapter(this, arguments?.getString("currentUrl"))
        binding?.contextItemSelectionList?.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Entries whose divider is true are dropped, while null or false ones stay: for [A,
        // divider, B], only A and B are shown.
        adapter.submitList(parcelableList.filter { it.divider != true })

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("ContextMenuView")
        // The fragment can outlive its view, so the binding is released here.
        binding = null
    }

    /**
     * The sheet is dismissed whether or not a chooser is set; with no chooser, a tap only closes
     * the sheet.
     */
    override fun onItemSelected(item: ContextMenuItem) {
        itemChosenListener?.onItemChosen(item, contextMenuListener)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimberUtils.logScreenEnter("ContextMenuView", arguments?.toString())
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            isFitToContents = true

            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setContextMenuItemChosenListener(contextMenuItemChosenListener: ItemChosenListener) {
        itemChosenListener = contextMenuItemChosenListener
    }

    fun setContextMenuListener(contextMenuListener: JSBridge.ContextMenuListener) {
        this.contextMenuListener = contextMenuListener
    }

    interface ItemChosenListener {
        fun onItemChosen(item: ContextMenuItem, contextMenuListener: JSBridge.ContextMenuListener?)
    }

    /** A chosen item leads its page to the item's URL (a path on the configured web address). */
    object UrlChange : ItemChosenListener, KoinComponent {
        override fun onItemChosen(item: ContextMenuItem, contextMenuListener: JSBridge.ContextMenuListener?) {
            // An item without a url does nothing and is not logged.
            val url = item.url ?: return
            Timber.tag(LogEvent.ContextMenuItemChosen).i(url)
            contextMenuListener?.contextMenuUrlChange(url.toFullUrl(get<ConfigRepository>()))
        }
    }

    companion object {

        private const val ARG_CONTEXT_MENU_ITEM_LIST = "context_menu_item_list"
        /**
         * The tag under which showContextMenu adds the sheet.
         */
        const val TAG = "ContextMenuViewTag"

        /** The context menu of the web page (tagged [pageTag]) that [host] shows, or null while it shows none. */
        fun of(host: Fragment, pageTag: String): ContextMenuHost? =
            (host.childFragmentManager.findFragmentByTag(pageTag) as? WebviewFragment)?.let { page ->
                newInstance(page.currentUrl, emptyList(), UrlChange, page).also { it.hostFragmentManager = host.childFragmentManager }
            }

        /**
         * Builds a sheet with its chooser and page listener already set, and with its items and
         * host URL stored in the arguments.
         */
        fun newInstance(
            hostUrl: String?,
            itemList: List<ContextMenuItem>,
            itemChosenListener: ItemChosenListener,
            listener: JSBridge.ContextMenuListener
        ) = ContextMenuView().apply {
            setContextMenuItemChosenListener(itemChosenListener)
            setContextMenuListener(listener)
            arguments = bundleOf(
                ARG_CONTEXT_MENU_ITEM_LIST to ArrayList(itemList),
                    "currentUrl" to hostUrl
            )
        }
    }
}
