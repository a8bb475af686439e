package ch.nzz.vamp.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ch.nzz.vamp.data.gson.GsonProvider
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.databinding.RegionViewBinding
import ch.nzz.vamp.timber.TimberUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.getKoin
import listeners.RegionDialogShowListener
import timber.log.Timber

class RegionView: BottomSheetDialogFragment(), RegionViewAdapter.SelectionListener {
    private var binding: RegionViewBinding? = null
    private var regionChosenListener: RegionChosenListener? = null
    private var selectedRegion: Region? = null

    /** The adapter to map data from [regions] to views */
    private var adapter: RegionViewAdapter? = null

    /** List of all regions, from the config */
    private var regions: List<Region> = emptyList()

    /**
     * Both dependencies are resolved from the Koin default scope on first use, not when the
     * fragment is constructed.
     */
    private val configRepositoryLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<ConfigRepository>() }
    private val gsonLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<GsonProvider>() }

    companion object {
        const val TAG = "RegionViewTag"
        private const val SELECTED_REGION = "selectedRegion"

        /**
         * Listener and current region are set before the view exists, so onCreateView can hand
         * selectedRegion to the adapter.
         */
        fun newInstance(currentRegion: Region?, regionChosenListener: RegionChosenListener): RegionView {
            val regionView = RegionView()
            regionView.setRegionChosenListener(regionChosenListener)
            regionView.selectedRegion = currentRegion
            return regionView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the framework (e.g. on rotation), the sheet gets its region back from the
        // saved state and its listener from the screen that shows it.
        savedInstanceState?.let { selectedRegion = it.getParcelable(SELECTED_REGION) }
        regionChosenListener = regionChosenListener ?: (parentFragment ?: activity) as? RegionChosenListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SELECTED_REGION, selectedRegion)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(RegionDialogShowListener(this))
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RegionViewBinding.inflate(inflater, container, false)

        // A missing config or region list gives an empty list, so the sheet shows no rows instead
        // of failing.
        regions = configRepositoryLazy.value.config?.regions?.regions ?: emptyList()

        adapter = RegionViewAdapter(this, selectedRegion)
        binding?.let {
            it.regionSelectionList?.apply {
                layoutManager = LinearLayoutManager(context)
                // The qualifier is needed because inside apply, plain adapter means the
                // RecyclerView's own property, which would assign it to itself.
                adapter = this@RegionView.adapter
            }
        }

        adapter?.submitList(regions)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i(RegionView::class.java.simpleName)
        binding = null
    }

    /**
     * The choice is stored and reported once, then the sheet closes, so each opening yields at
     * most one selection.
     */
    override fun onItemSelected(region: Region) {
        selectedRegion = region
        regionChosenListener?.onRegionChosen(region)
        dismiss()
    }

    /**
     * Called immediately after [.onCreateView] has returned,
     * but before any saved state has been restored into the view.
     * Scrolls to the selected region and expands the sheet
     *
     * @param view The view returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gson writes a null selectedRegion as "null" in the log.
        TimberUtils.logScreenEnter(RegionView::class.java.simpleName, gsonLazy.value.gson.toJson(selectedRegion))
        // The scroll position comes from an equality lookup of the selected region in the config
        // list.
        if (selectedRegion != null) {
            //scroll to position of saved current region
            binding?.regionSelectionList?.scrollToPosition(regions.indexOf(selectedRegion))
        }
        //expand immediately
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setRegionChosenListener(regionChosenListener: RegionChosenListener) {
        this.regionChosenListener = regionChosenListener
    }

    interface RegionChosenListener {
        fun onRegionChosen(region: Region)
    }
}
