package app.nav.model

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * One bottom navigation tab: its label, its icon and selected icon, the nested graph it opens, and
 * whether a guest must log in first.
 */
data class NavGraphItem(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    @JvmField @IdRes val navGraph: Int,
    @JvmField val requiresLogin: Boolean = false
)
