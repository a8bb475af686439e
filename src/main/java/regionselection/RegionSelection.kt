package regionselection

/** The region step's list: the region sheet's adapter and its selection listener. */
typealias RegionSelectionAdapter = ch.nzz.vamp.views.RegionViewAdapter
typealias RegionSelectionListener = ch.nzz.vamp.views.RegionViewAdapter.SelectionListener
