package com.thoughtbot.expandablerecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * Stand-in (see ExpandableGroup): a list of groups, each followed by its children while expanded (all start
 * collapsed). Subclasses name the view type of each row and create and bind the holders for those types.
 */
abstract class MultiTypeExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>(
    private val groups: List<ExpandableGroup<*>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val expanded = BooleanArray(groups.size)

    /** The group and child index (-1 for the group row itself) at a flat position. */
    private fun at(flatPosition: Int): Pair<Int, Int> {
        var left = flatPosition
        groups.forEachIndexed { index, group ->
            if (left == 0) return index to -1
            val shown = if (expanded[index]) group.items.size else 0
            if (left <= shown) return index to left - 1
            left -= shown + 1
        }
        throw IndexOutOfBoundsException("No row at $flatPosition")
    }

    override fun getItemCount(): Int = groups.indices.sumOf { 1 + if (expanded[it]) groups[it].items.size else 0 }

    override fun getItemViewType(position: Int): Int {
        val (group, child) = at(position)
        return if (child < 0) getGroupViewType(position, groups[group]) else getChildViewType(position, groups[group], child)
    }

    open fun getGroupViewType(position: Int, group: ExpandableGroup<*>?): Int = GROUP

    open fun getChildViewType(position: Int, group: ExpandableGroup<*>?, childIndex: Int): Int = CHILD

    open fun isGroup(viewType: Int): Boolean = viewType == GROUP

    open fun isChild(viewType: Int): Boolean = viewType == CHILD

    fun isGroupExpanded(flatPosition: Int): Boolean = expanded[at(flatPosition).first]

    /** Expands or collapses the group at a flat position; answers whether it is expanded now. */
    fun toggleGroup(flatPosition: Int): Boolean {
        val group = at(flatPosition).first
        val count = groups[group].items.size
        expanded[group] = !expanded[group]
        if (expanded[group]) notifyItemRangeInserted(flatPosition + 1, count)
        else notifyItemRangeRemoved(flatPosition + 1, count)
        return expanded[group]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (isGroup(viewType)) onCreateGroupViewHolder(parent, viewType).also { it.onGroupClick = ::toggleGroup }
        else onCreateChildViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, child) = at(position)
        // This stub binds a group row without calling the holder's expand or collapse, unlike the
        // thoughtbot library, which calls one of them after binding so that a reused holder
        // matches its group's state.
        if (child < 0) onBindGroupViewHolder(holder as GVH, position, groups[group])
        else onBindChildViewHolder(holder as CVH, position, groups[group], child)
    }

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH

    abstract fun onBindGroupViewHolder(holder: GVH?, flatPosition: Int, group: ExpandableGroup<*>?)

    abstract fun onBindChildViewHolder(childViewHolder: CVH?, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int)

    companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}
