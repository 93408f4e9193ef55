/*
 * Profile fields default to an empty name, usertype 1 and an empty code.
 */
package com.meldelin.protocol.RequestBean

import com.meldelin.global.App

data class FillProfileRequest(val username: String = "", val usertype: Int = 1, val code: String = "") : BaseRequest(App.userId)
