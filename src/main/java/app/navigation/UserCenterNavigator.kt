package app.navigation

import android.content.Context
import usercenter.AccountManager

/** Entries into the user center screens. */
object UserCenterNavigator {
    fun openProfile(context: Context) {
        AccountManager.openProfile(context)
    }
}
