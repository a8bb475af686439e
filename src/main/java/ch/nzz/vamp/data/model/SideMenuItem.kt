/*
 * Models the entries of a side menu as a closed set of Parcelable items: configurable group
 * entries, child entries that carry their parent group, and three singleton entries for user,
 * search and logout. Each item has an id and an ItemViewType, plus a mutable visible flag. Group
 * items work out their role by matching their url against page paths from ConfigManager, falling
 * back to the companion paths, and by matching their feature string against constants. Writing to
 * and reading from a Parcel must list fields in the same order. A child writes its whole group
 * inline, and each singleton writes one placeholder int.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import ch.nzz.vamp.config.FlavorConfigurator
import data.ConfigManager

/**
 * Only ChildItem stores its visibility in a parcel, and it writes the constructor value _visible,
 * not visible. A change to visible after construction does not survive a parcel round trip, and
 * restored group items come back visible.
 */
sealed class SideMenuItem(val id: String, val itemViewType: ItemViewType, var visible: Boolean = true) :
    Parcelable {

    enum class ItemViewType {
        GroupLight, GroupDark,
        ChildLight, ChildDark,
        User, Search, Logout,
        Topic
    }

    class GroupItem(
        val _id: String,
        val name: String,
        val url: String,
        val style: String,
        private val feature: String,
        val separator: Boolean,
        val hasChildren: Boolean,
        val _itemViewType: ItemViewType
    ) :
        SideMenuItem(_id, _itemViewType) {


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GroupItem> =
                object : Parcelable.Creator<GroupItem> {
                    // Reads in the order writeToParcel writes: five strings, two ints turned into
                    // booleans (any nonzero value is true), then the view type name. valueOf
                    // throws IllegalArgumentException if that name matches no ItemViewType
                    // constant.
                    override fun createFromParcel(parcel: Parcel) =
                        GroupItem(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            ItemViewType.valueOf(parcel.readString())
                        )

                    override fun newArray(size: Int): Array<GroupItem?> = arrayOfNulls(size)
                }
        }


        override fun describeContents() = 0

        /**
         * Returns false when the config or user is missing, before any fallback applies.
         */
        fun isHomePage(configManager: ConfigManager, user: ch.nzz.vamp.data.model.User?): Boolean {
            val pages = configManager.config ?: return false
            if(user == null) return false
            // A slash is added in front because configured and fallback paths start with one.
            // Example: url "startseite" becomes "/startseite" and matches HOME_PAGE ignoring case
            // when bottomBarPages gives null or no home.
            return "/$url".startsWith(configManager.bottomBarPages(pages, user)?.home ?: HOME_PAGE, true)
        }

        fun isTheLatestArticles(configManager: ConfigManager, user: ch.nzz.vamp.data.model.User?): Boolean {
            val pages = configManager.config ?: return false
            if(user == null) return false
            // The fallback ends with a slash. So url "neueste-artikel/heute" matches it, while
            // plain "neueste-artikel" becomes "/neueste-artikel" and does not.
            return "/$url".startsWith(configManager.bottomBarPages(pages, user)?.theLatestArticles ?: THE_LATEST_ARTICLES, true)
        }

        /**
         * Here url is compared as is, without a leading slash added. With the fallback, url
         * "settings" does not match "/settings"; only a url that itself begins with "/settings"
         * does.
         */
        fun isSettings(configManager: ConfigManager) =
            url.startsWith(configManager.config?.general?.pages?.settings ?: SETTINGS, true)

        fun isCountrySwitcher() = feature == COUNTRY_SWITCHER

        fun isRegistration(configManager: ConfigManager) =
            url.startsWith(configManager.config?.general?.pages?.registration ?: REGISTRATION, true)

        fun isSearchItem() = feature == SEARCH_ITEM
        fun isAbonnamente(configManager: ConfigManager) =
            url.startsWith(configManager.config?.general?.pages?.abonnemente ?: SUBSCRIPTION_MARK, true)

        // the flavor comparison is fixed at build time
        fun hasAboPlusIcon(flavorConfigurator: FlavorConfigurator) = !("DAILY" == "DAILY") && feature == "highlight--freemium"

        fun hasOpenInBrowserIcon() = feature == OPEN_IN_BROWSER_ITEM

        /**
         * If any link in the config chain is null, feature is compared with null, and since
         * feature is a non-null String the result is false.
         */
        fun isProGlobal(configManager: ConfigManager) = feature == configManager.config?.general?.baum?.features?.proGlobal

        /**
         * The order must mirror CREATOR. Booleans go out as 1 or 0, and the view type goes out as
         * its enum name, so renaming a constant makes older parcels fail in valueOf.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(_id)
            out.writeString(name)
            out.writeString(url)
            out.writeString(style)
            out.writeString(feature)
            out.writeInt(if (separator) 1 else 0)
            out.writeInt(if (hasChildren) 1 else 0)
            out.writeString(_itemViewType.name)
        }
    }


    class ChildItem(
        val _id: String,
        val parentId: String,
        val name: String,
        val url: String,
        val feature: String,
        val external: Boolean,
        val groupItem: GroupItem,
        val _itemViewType: ItemViewType,
        val _visible: Boolean = false
    ) :
        SideMenuItem(_id, _itemViewType, _visible) {


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChildItem> =
                object : Parcelable.Creator<ChildItem> {
                    // After the six child fields, GroupItem.CREATOR reads the parent's eight
                    // fields from the same parcel position. The view type and visibility are read
                    // only after that.
                    override fun createFromParcel(parcel: Parcel) =
                        ChildItem(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readInt() != 0,
                            GroupItem.CREATOR.createFromParcel(parcel),
                            ItemViewType.valueOf(parcel.readString()),
                            parcel.readInt() != 0
                        )

                    override fun newArray(size: Int): Array<ChildItem?> = arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(_id)
            out.writeString(parentId)
            out.writeString(name)
            out.writeString(url)
            out.writeString(feature)
            out.writeInt(if (external) 1 else 0)
            // The group is written in the middle, between the external flag and the view type, so
            // the reader can take it back at the same point.
            groupItem.writeToParcel(out, flags)
            out.writeString(_itemViewType.name)
            out.writeInt(if (_visible) 1 else 0)
        }
    }

    object User : SideMenuItem("side_menu_item_user_id", ItemViewType.User) {

        @JvmField
        val CREATOR: Parcelable.Creator<User> =
            object : Parcelable.Creator<User> {
                // Returns the singleton itself and reads the int only to move past the placeholder
                // that writeToParcel wrote.
                override fun createFromParcel(parcel: Parcel) = User.also {
                    parcel.readInt()
                }

                override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
            }

        override fun describeContents() = 0

        /**
         * The written value is never checked. It exists so the reader consumes exactly one int.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // no fields
            out.writeInt(1)
        }
    }

    object Search : SideMenuItem("side_menu_item_search_id", ItemViewType.Search) {

        @JvmField
        val CREATOR: Parcelable.Creator<Search> =
            object : Parcelable.Creator<Search> {
                override fun createFromParcel(parcel: Parcel) =
                    Search.also {
                        parcel.readInt()
                    }

                override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
            }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // no fields
            out.writeInt(1)
        }
    }

    object Logout : SideMenuItem("side_menu_item_logout_id", ItemViewType.Logout) {

        @JvmField
        val CREATOR: Parcelable.Creator<Logout> =
            object : Parcelable.Creator<Logout> {
                override fun createFromParcel(parcel: Parcel) = Logout.also {
                    parcel.readInt()
                }

                override fun newArray(size: Int): Array<Logout?> = arrayOfNulls(size)
            }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // no fields
            out.writeInt(1)
        }
    }

    /**
     * The page paths are fallbacks, used when the config gives no path of its own. The feature
     * markers are compared exactly, including case.
     */
    companion object {
        const val COUNTRY_SWITCHER = "country_switcher"
        const val SEARCH_ITEM = "searchLink"
        const val OPEN_IN_BROWSER_ITEM = "openBrowser"

        const val STYLE_BRAND = "brand"
        const val STYLE_TOPICS = "topics"

        const val HOME_PAGE = "/startseite"
        const val SETTINGS = "/settings"
        const val SUBSCRIPTION_MARK = "/abonnemente"
        const val REGISTRATION = "/registrieren"
        const val THE_LATEST_ARTICLES = "/neueste-artikel/"
    }
}
