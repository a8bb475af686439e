/*
 * Holds one bottom bar entry: its ids plus drawable and string resource references.
 */
package ch.nzz.vamp.objects

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class BottomBarItem(val id: Int, val groupId: Int, @DrawableRes val icon: Int, @StringRes val title: Int )
