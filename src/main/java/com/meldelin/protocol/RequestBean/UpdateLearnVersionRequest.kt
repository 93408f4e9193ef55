package com.meldelin.protocol.RequestBean

import com.meldelin.global.App

/**
 * App.userId is captured when the request object is built.
 */
data class UpdateLearnVersionRequest(val version: Int) : BaseRequest(App.userId)
