package com.meldelin.util

import com.meldelin.global.App
import com.meldelin.global.PrefKeyConstant

/**
 * 登录状态
 */
class AccountUtil {

    companion object {

        fun setLoggedIn(loggedIn: Boolean) {
            App.setLogin(loggedIn)
        }

        /**
         * Clears the login flag, user id, api key and account, in memory and in the prefs.
         */
        fun logout() {
            App.setLogin(false)
            App.userId = -1
            App.apiKey = ""
            App.account = ""
            App.accountType = 1
            App.isGuestLogin = false
            App.sharedPreferencesEditor
                    .remove(PrefKeyConstant.USER_ID)
                    .remove(PrefKeyConstant.API_KEY)
                    .remove(PrefKeyConstant.ACCOUNT)
                    .remove(PrefKeyConstant.ACCOUNT_TYPE)
                    .apply()
        }
    }
}
