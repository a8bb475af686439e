package com.thoughtbot.expandablerecyclerview.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in (see ExpandableGroup): the holder of a group row. A click on the row toggles its group; the adapter
 * answers whether the group is now expanded, and [expand] or [collapse] follows.
 */
open class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /** Set by the adapter: toggles the group at a flat position and answers whether it is expanded now. */
    var onGroupClick: ((Int) -> Boolean)? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val toggle = onGroupClick ?: return
        if (toggle(bindingAdapterPosition)) expand() else collapse()
    }

    open fun expand() {}

    open fun collapse() {}
}
