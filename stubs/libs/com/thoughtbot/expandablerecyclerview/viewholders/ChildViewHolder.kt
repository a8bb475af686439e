package com.thoughtbot.expandablerecyclerview.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Stand-in (see ExpandableGroup): the holder of a child row. */
open class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
