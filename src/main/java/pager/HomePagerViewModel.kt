package pager

import androidx.lifecycle.ViewModel

/** State of the CH Media home pager kept across configuration changes. */
class HomePagerViewModel : ViewModel()
