package com.meldelin.protocol.RequestBean

import com.meldelin.global.App

/**
 * The user id is taken from App.userId at construction.
 */
class StageRequest : BaseRequest(App.userId)
