package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.views.RegionViewAdapter

/** A tap on a region's row: that region is selected. */
class RegionItemClickListener(private val adapter: RegionViewAdapter, private val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(adapter::select)
    }
}
