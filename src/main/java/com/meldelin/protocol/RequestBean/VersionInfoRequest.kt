package com.meldelin.protocol.RequestBean

import com.meldelin.global.App

/**
 * type defaults to 1; userId is captured at construction.
 */
data class VersionInfoRequest(val type: Int = 1) : BaseRequest(App.userId)
