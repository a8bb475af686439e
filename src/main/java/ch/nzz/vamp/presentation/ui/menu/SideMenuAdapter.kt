/*
 * Drives the side menu list of expandable groups by mapping each group's style string to one of
 * eight row types and building the matching view holder. Plain group rows either toggle their
 * children or report a direct click. User, search, logout and topic rows get their listeners when
 * created, and the user and logout rows follow the view model's signed-in user. Child rows take a
 * light or dark layout from their parent group's style. The type chosen in getGroupViewType and
 * getChildViewType must match isGroupViewType and a branch in the create methods.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuGroup as SideMenuItem
import ch.nzz.vamp.databinding.SideMenuLogoutBinding
import ch.nzz.vamp.databinding.SideMenuRowDarkChildBinding
import ch.nzz.vamp.databinding.SideMenuRowDarkGroupBinding
import ch.nzz.vamp.databinding.SideMenuRowLightChildBinding
import ch.nzz.vamp.databinding.SideMenuRowLightGroupBinding
import ch.nzz.vamp.databinding.SideMenuSearchBinding
import ch.nzz.vamp.databinding.SideMenuTopicsBinding
import ch.nzz.vamp.databinding.SideMenuUserBinding
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import org.koin.core.component.KoinComponent

class SideMenuAdapter(
    items: List<SideMenuItem>,
    private val viewModel: MainViewModel,
    private val listener: SideMenuAdapterListener,
    private val flavorConfigurator: FlavorConfigurator
) : MultiTypeExpandableRecyclerViewAdapter<GroupViewHolder, ChildViewHolder>(items),
    KoinComponent {

    /**
     * Group row types are 1, 2 and 5 to 8, and child row types are 3 and 4; isGroupViewType must
     * list every group value, because any other number is treated as a child.
     */
    companion object {
        const val ALL_THEMEN_ID = "all_themen_id"
        const val ITEM_ROW_GROUP_LIGHT = 1
        const val ITEM_ROW_GROUP_DARK = 2
        const val ITEM_ROW_CHILD_LIGHT = 3
        const val ITEM_ROW_CHILD_DARK = 4
        const val ITEM_ROW_USER = 5
        const val ITEM_ROW_SEARCH = 6
        const val ITEM_ROW_LOGOUT = 7
        const val ITEM_ROW_TOPIC = 8
    }

    /**
     * Children of a group styled "brand" use the dark child row and all others use the light one,
     * so every child in a group shares one layout.
     */
    override fun getChildViewType(position: Int, group: ExpandableGroup<*>?, childIndex: Int): Int {
        return if (group is SideMenuItem) {
            if (group.style == "brand") ITEM_ROW_CHILD_DARK
            else ITEM_ROW_CHILD_LIGHT
        } else {
            super.getChildViewType(position, group, childIndex)
        }
    }

    override fun isGroup(viewType: Int): Boolean {
        return isGroupViewType(viewType)
    }

    /**
     * This is the exact complement of isGroup, so any view type missing from isGroupViewType,
     * including an unknown one, is sent to onCreateChildViewHolder.
     */
    override fun isChild(viewType: Int): Boolean {
        return !isGroupViewType(viewType)
    }

    /**
     * Only the two child types are accepted and any other type throws, so a new child row type
     * needs a branch here and in getChildViewType.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        var holder: ChildViewHolder

        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)

        when (viewType) {
            ITEM_ROW_CHILD_LIGHT -> {
                val binding = SideMenuRowLightChildBinding.inflate(layoutInflater, parent, false)

                holder = SideMenuRowChildViewHolder(binding, flavorConfigurator)
            }
            ITEM_ROW_CHILD_DARK -> {
                val binding = SideMenuRowDarkChildBinding.inflate(layoutInflater, parent, false)

                holder =
                    SideMenuRowChildViewHolder(binding, flavorConfigurator)
            }
            else -> {
                throw Exception("Side menu view type children unknown = $viewType")
            }
        }

        return holder
    }

    override fun onBindChildViewHolder(
        childViewHolder: ChildViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {

        // Without a group there is no item to bind, so the row keeps whatever it showed before.
        if (group == null) return

        // The cast expects every child of a group to be a SideMenuChildItem; any other item type
        // throws ClassCastException here, before the holder check.
        val menuListItem = group.items[childIndex] as SideMenuChildItem

        if (childViewHolder is SideMenuRowChildViewHolder<*> && group is SideMenuItem) {

            // The listener is replaced on every bind so that a recycled row reports the group and
            // child it now shows.
            childViewHolder.itemView.setOnClickListener {
                listener.onChildItemClicked(group, menuListItem)
            }

            // The last flag marks the child whose name equals its group's name in a
            // "country_switcher" group; for example, group "A" with children "A" and "B" flags
            // only "A".
            childViewHolder.bind(
                menuListItem.name,
                group.style == "brand",
                group.feature == "country_switcher" && group.name == menuListItem.name
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {

        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)

        // User, search and logout rows get their listeners and observers here, once per created
        // holder, not in onBindGroupViewHolder.
        return when (viewType) {
            ITEM_ROW_GROUP_LIGHT -> {
                val binding = SideMenuRowLightGroupBinding.inflate(layoutInflater, parent, false)

                SideMenuRowGroupViewHolder(binding, flavorConfigurator)
            }
            ITEM_ROW_GROUP_DARK -> {
                val binding = SideMenuRowDarkGroupBinding.inflate(layoutInflater, parent, false)
                // Dark group rows take the flavor's theme color as their background when created.
                binding.root.setBackgroundColor(flavorConfigurator.getThemeColor(context))

                SideMenuRowGroupViewHolder(binding, flavorConfigurator)
            }
            ITEM_ROW_USER -> {
                val binding = SideMenuUserBinding.inflate(layoutInflater, parent, false)

                val userViewHolder =
                    SideMenuUserViewHolder(binding)

                userViewHolder.sideMenuUsername
                    .setOnClickListener { listener.onUsernameClicked() }
                userViewHolder.sideMenuLoginButton
                    .setOnClickListener { listener.onLoginClicked() }
                userViewHolder.sideMenuRegisterButton
                    .setOnClickListener { listener.onRegisterClicked() }

                // The parent's context must be a LifecycleOwner or the cast throws; the row's
                // contents then follow every change of the signed-in user for as long as that
                // owner lives.
                val user = viewModel.signedInUser
                user.observe(
                    context as LifecycleOwner,
                    Observer { userViewHolder.bind(it) }
                )

                userViewHolder
            }
            ITEM_ROW_SEARCH -> {
                val binding = SideMenuSearchBinding.inflate(layoutInflater, parent, false)

                val searchViewHolder =
                    SideMenuSearchViewHolder(binding)

                val searchEditor = searchViewHolder.sideMenuSearchEditText
                // Any editor action, such as the keyboard's search key, submits the current text,
                // and returning true consumes the action.
                searchEditor.setOnEditorActionListener { _, _, _ ->
                    listener.onSearch(searchViewHolder.sideMenuSearchEditText.text.toString())
                    true
                }
                // Returning false lets the EditText still handle the touch, for example to place
                // the cursor, after the listener has been told on touch-up.
                searchEditor.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        listener.onSearchFieldTouched(searchViewHolder, searchEditor)
                    }
                    false
                }

                searchViewHolder
            }
            ITEM_ROW_LOGOUT -> {
                val binding = SideMenuLogoutBinding.inflate(layoutInflater, parent, false)

                val logoutViewHolder =
                    SideMenuLogoutViewHolder(binding)

                logoutViewHolder.getLogoutButton().setOnClickListener { listener.onLogoutClicked() }

                val user = viewModel.signedInUser
                user.observe(
                    context as LifecycleOwner,
                    Observer {
                        // The logout row shows only while a user is signed in; GONE also frees its
                        // space in the list.
                        logoutViewHolder.itemView.visibility = if (it != null) View.VISIBLE else View.GONE
                    }
                )

                logoutViewHolder
            }
            ITEM_ROW_TOPIC -> {
                val binding = SideMenuTopicsBinding.inflate(layoutInflater, parent, false)

                SideMenuRowTopicsGroupViewHolder(binding)
            }
            else -> {
                throw Exception("Side menu view type group unknown = $viewType")
            }
        }
    }

    /**
     * Unrecognized styles fall back to the light group row; for example, "brand" gives 2 and any
     * style not listed here gives 1.
     */
    override fun getGroupViewType(position: Int, group: ExpandableGroup<*>?): Int {

        return if (group is SideMenuItem) {

            when (group.style) {
                "vamp_side_menu_row_user" -> {
                    ITEM_ROW_USER
                }
                "vamp_side_menu_row_search" -> {
                    ITEM_ROW_SEARCH
                }
                "vamp_side_menu_row_logout" -> {
                    ITEM_ROW_LOGOUT
                }
                "topics" -> {
                    ITEM_ROW_TOPIC
                }
                "brand" -> {
                    ITEM_ROW_GROUP_DARK
                }
                else -> {
                    ITEM_ROW_GROUP_LIGHT
                }
            }
        } else {
            super.getGroupViewType(position, group)
        }
    }

    private fun isGroupViewType(viewType: Int): Boolean {
        return viewType == ITEM_ROW_GROUP_LIGHT
                || viewType == ITEM_ROW_GROUP_DARK
                || viewType == ITEM_ROW_USER
                || viewType == ITEM_ROW_SEARCH
                || viewType == ITEM_ROW_LOGOUT
                || viewType == ITEM_ROW_TOPIC
    }

    override fun onBindGroupViewHolder(
        holder: GroupViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {

        // Groups that are not SideMenuItem are left unbound.
        val sideMenuClickableItem = group as? SideMenuItem ?: return

        if (holder is SideMenuRowGroupViewHolder<*>) {

            // True only for a non-null, non-empty child list; a list of size 0 gives false.
            val groupHasChildrenAvailable = sideMenuClickableItem.items != null && sideMenuClickableItem.items!!.size > 0

            holder.bind(
                sideMenuClickableItem.name,
                groupHasChildrenAvailable,
                isGroupExpanded(flatPosition),
                sideMenuClickableItem.separator,
                sideMenuClickableItem.style == "brand"
            )

            // Set on each bind so that a recycled row acts on the group it now shows;
            // holder.onClick passes the click to the adapter's expand and collapse handling.
            holder.itemView.setOnClickListener { view ->
                // groups without children are opened directly, others expand or collapse
                if (sideMenuClickableItem.items.isNullOrEmpty()) {
                    listener.onGroupItemClicked(sideMenuClickableItem)
                } else {
                    holder.onClick(view)
                }
            }
        } else if (holder is SideMenuRowTopicsGroupViewHolder) {

            holder.bind(
                sideMenuClickableItem.name,
                sideMenuClickableItem.separator,
                sideMenuClickableItem.children
            )

            // Each chip reports its position among chipGroup's children, so the chip order must
            // match the order of the children passed to bind; the third chip, for example, reports
            // index 2.
            holder.chipGroup.children.forEachIndexed { index, chip ->
                chip.setOnClickListener { listener.onTopicClicked(sideMenuClickableItem, index) }
            }

            // Reports the whole topics group, not a single chip.
            holder.allThemeView.setOnClickListener { listener.onAllTopicsClicked(sideMenuClickableItem) }
        }
    }
}
