/*
 * Holds the server base URLs and the endpoint paths that several protocol classes return as their
 * path.
 */
package com.meldelin.protocol

object Apis {
    const val webBaseUrl = "https://www.lessons.example"
    const val apiBaseUrl = "https://api.lessons.example"
    const val imageBaseUrl = "https://i.lessons.example"
    const val versionPath = "/index/get_version"
    const val createPlanPath = "/order_rule/create_plan"
    const val userUpdatePath = "/user/update"
    const val achievementsPath = "/user/achievements"
}
