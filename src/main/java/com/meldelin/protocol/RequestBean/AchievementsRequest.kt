/*
 * Request body holding only the user id, read from App.userId at construction.
 */
package com.meldelin.protocol.RequestBean

import com.meldelin.global.App

class AchievementsRequest : BaseRequest(App.userId)
