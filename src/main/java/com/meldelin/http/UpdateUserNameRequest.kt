/*
 * Request body carrying the new name, with the user id taken from App.
 */
package com.meldelin.http

import com.meldelin.global.App
import com.meldelin.protocol.RequestBean.BaseRequest

data class UpdateUserNameRequest(val name: String) : BaseRequest(App.userId)
