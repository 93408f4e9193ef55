/*
 * Plan request: lesson_id plus the user id current when it was constructed.
 */
package com.meldelin.protocol.RequestBean

import com.meldelin.global.App

data class CustomizePlanRequest(val lesson_id: String) : BaseRequest(App.userId)
