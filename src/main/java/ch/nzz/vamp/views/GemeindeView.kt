/*
 * Shows a bottom sheet in which the user searches the municipality list held by VampApp and picks
 * one entry to hand back to a GemeindeChosenListener. A tap on a row reaches onItemSelected
 * through GemeindeViewAdapter, which keeps its own copy of the selection for highlighting. This
 * fragment stores the tapped item in selectedItem and enables the confirm button. Only the confirm
 * button passes the item on, and then it dismisses the sheet. The search field narrows the
 * adapter's list, while onCreateView and onViewCreated size and expand the sheet so that it stops
 * one toolbar height below the top of the screen.
 */
package ch.nzz.vamp.views

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import ch.nzz.vamp.R
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.gson.GsonProvider
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.databinding.GemeindeViewBinding
import ch.nzz.vamp.timber.TimberUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import timber.log.Timber

class GemeindeView : BottomSheetDialogFragment(), GemeindeViewAdapter.SelectionListener {

    /**
     * Implemented by the caller, who either passes it to newInstance or is found as the parent
     * fragment or activity on recreation. It is called only from the confirm button.
     */
    interface GemeindeChosenListener {
        fun onGemeindeChosen(item: Municipalities.GemeindeItem)
    }

    companion object {

        const val TAG = "GemeindeViewTag"
        private const val SELECTED_ITEM = "selectedItem"

        /**
         * Sets the listener and the initial selection directly on fields, not in arguments. The
         * item survives recreation through onSaveInstanceState, but the listener does not and is
         * looked up again in onCreate.
         */
        fun newInstance(
            currentGemeindeItem: Municipalities.GemeindeItem?,
            gemeindeChosenListener: GemeindeChosenListener
        ): GemeindeView {
            return GemeindeView()
                .apply {
                    setSelectionListener(gemeindeChosenListener)
                    // The initial item is only highlighted in the list; the confirm button still
                    // starts disabled until a row is tapped.
                    selectedItem = currentGemeindeItem
                }
        }
    }

    private var binding: GemeindeViewBinding? = null
    private var adapter: GemeindeViewAdapter? = null
    private var chosenListener: GemeindeChosenListener? = null
    private var selectedItem: Municipalities.GemeindeItem? = null
    /**
     * Filled once in onCreateView. The search always filters from this full list, never from the
     * adapter's current one, so shortening the query widens the results again.
     */
    private var municipalityItems: List<Municipalities.GemeindeItem> = listOf()
    /**
     * Resolved through Koin on first use and read only in onViewCreated to log the selected item.
     */
    private val gsonProvider: Lazy<GsonProvider> = inject<GsonProvider>()

    fun setSelectionListener(selectionListener: GemeindeChosenListener?) {
        chosenListener = selectionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the framework (e.g. on rotation), the sheet gets its item back from the
        // saved state and its listener from the screen that shows it.
        savedInstanceState?.let { selectedItem = it.getParcelable(SELECTED_ITEM) }
        chosenListener = chosenListener ?: (parentFragment ?: activity) as? GemeindeChosenListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SELECTED_ITEM, selectedItem)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet is expanded here on show as well as in onViewCreated; the safe cast leaves the
        // state untouched if the dialog is not a BottomSheetDialog.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.setOnShowListener {
                // open the sheet fully expanded once it is shown
                (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = GemeindeViewBinding.inflate(inflater, container, false)

        // A null municipality list is treated like an empty one.
        municipalityItems = VampApp.municipalities?.data ?: listOf()
        // The adapter gets the current selection so that a preset or restored row is highlighted
        // from the first bind.
        adapter = GemeindeViewAdapter(this, selectedItem)

        binding?.apply {

            gemeindeCloseBtn.setOnClickListener {
                dismiss()
            }

            // prepare the selection button
            gemeindeSelectionBtn.apply {
                // With nothing selected, a click would only close the sheet, but the button stays
                // disabled until onItemSelected enables it.
                setOnClickListener { view ->
                    selectedItem?.let { item ->
                        chosenListener?.onGemeindeChosen(item)
                    }
                    dismiss()
                }
                isEnabled = false
                isClickable = false
            }
            // prepare the chooser search
            gemeindeSearch.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // The elvis operator binds tighter than the comparison, so this reads
                        // (length or 0) >= 3. A null, one-character or two-character query shows
                        // the full list.
                        when (s?.length ?: 0 >= 3) {
                            true -> {
                                // This is a case-insensitive substring match on the name, so "ber"
                                // matches names containing "Ber" or "BER". Items without a name
                                // never match.
                                val filteredItems = municipalityItems.filter { item ->
                                    when {
                                        item.name != null -> {
                                            item.name?.contains(
                                                s.toString(),
                                                ignoreCase = true
                                            ) == true
                                        }
                                        else -> {
                                            false
                                        }
                                    }
                                }

                                // The list and the empty message are never visible together; which
                                // one shows depends only on the new result.
                                if (filteredItems.isEmpty()) {
                                    gemeindeData.visibility = View.GONE
                                    gemeindeEmptyMessage.visibility = View.VISIBLE
                                } else {
                                    gemeindeData.visibility = View.VISIBLE
                                    gemeindeEmptyMessage.visibility = View.GONE
                                }
                                adapter?.updateItemsList(filteredItems)
                            }
                            false -> {
                                adapter?.updateItemsList(municipalityItems)
                                if (municipalityItems.isEmpty()) {
                                    gemeindeData.visibility = View.GONE
                                    gemeindeEmptyMessage.visibility = View.VISIBLE
                                } else {
                                    gemeindeData.visibility = View.VISIBLE
                                    gemeindeEmptyMessage.visibility = View.GONE
                                }
                            }
                        }
                    }
                })
            }
            // prepare the chooser list
            gemeindeData.apply {
                layoutManager = LinearLayoutManager(context)
                // The qualified this picks the fragment's adapter field instead of the
                // RecyclerView's own adapter property inside apply.
                adapter = this@GemeindeView.adapter
            }
            // calc the position
            activity?.run {
                val display: Display = windowManager.defaultDisplay
                val realMetrics = DisplayMetrics()
                val metrics = DisplayMetrics()
                display.getRealMetrics(realMetrics)
                display.getMetrics(metrics)
                val visibleDisplayFrame = Rect()
                window.decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
                // Example: a real height of 2400, an app height of 2280, a toolbar dimension of
                // 168 and a frame top of 80 give a sheet of 2400-168=2232 px, with 120+80=200 px
                // added to the bottom padding. With equal metrics of 2400, the height is
                // 2400-168-80=2152 px and no padding is added.
                val realSizeDiffers =
                    (realMetrics.heightPixels != metrics.heightPixels || realMetrics.widthPixels != metrics.widthPixels)
                val dialogHeight = when (realSizeDiffers) {
                    true -> {
                        realMetrics.heightPixels - resources.getDimensionPixelSize(R.dimen.toolbarHeight)
                    }
                    false -> {
                        resources.displayMetrics.heightPixels - resources.getDimensionPixelSize(
                            R.dimen.toolbarHeight
                        ) - visibleDisplayFrame.top
                    }
                }
                // Replaces the root's layout params outright, so full width and the computed
                // height override whatever the layout file set.
                root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dialogHeight
                )
                // Because the height here is based on the full physical height, the extra bottom
                // padding moves the content up by the part taken by system decorations and the top
                // frame offset.
                if (realSizeDiffers) {
                    root.setPadding(
                        root.paddingLeft, root.paddingTop, root.paddingRight,
                        root.paddingBottom + (realMetrics.heightPixels - metrics.heightPixels) + (visibleDisplayFrame.top)
                    )
                }
            }
        }

        // Starts with the full list; the search watcher replaces it on every text change.
        adapter?.submitList(municipalityItems)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("GemeindeView")
        // Clearing the binding lets the view be released. Later callbacks such as onItemSelected
        // reach views only through binding?. and then do nothing.
        binding = null
    }

    /**
     * Called by the adapter after a tap on a row with a valid position. It also hides the keyboard
     * opened by the search field.
     */
    override fun onItemSelected(item: Municipalities.GemeindeItem) {
        selectedItem = item
        // hide keyboard
        activity?.run {
            binding?.gemeindeSearch?.run {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
        // enable item choose button
        binding?.apply {
            gemeindeSelectionBtn.apply {
                isEnabled = true
                isClickable = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gson turns the selected item into JSON for the screen-enter log, and a null selection
        // becomes "null".
        val gemeindeName = gsonProvider.value.gson.toJson(selectedItem)
        TimberUtils.logScreenEnter("GemeindeView", gemeindeName)
        // prepare bottomsheet state & make sure the whole view is visible
        (dialog as? BottomSheetDialog)?.apply {
            // isFitToContents set to false, together with expandedOffset, makes the expanded sheet
            // stop one toolbar height below the top, matching the height computed in onCreateView.
            // skipCollapsed sends a drag-down straight past the collapsed state, and the 0.01
            // ratio makes the half-expanded state a sliver of the screen.
            behavior.apply {
                skipCollapsed = true
                isFitToContents = false
                halfExpandedRatio = 0.01f
                this@GemeindeView.context?.resources?.let {
                    expandedOffset = it.getDimensionPixelSize(R.dimen.toolbarHeight)
                }
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
