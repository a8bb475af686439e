package com.thoughtbot.expandablerecyclerview.models

/**
 * Stand-in for thoughtbot's expandable-recyclerview library (not served): a group row of an expandable list, with
 * the child items shown below it while it is expanded.
 */
open class ExpandableGroup<T>(val title: String?, val items: List<T>) {
    val itemCount: Int
        get() = items.size
}
