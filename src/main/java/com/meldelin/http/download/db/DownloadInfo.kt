/*
 * Realm record of one download's progress, keyed by url so that saving it again updates the stored
 * row instead of adding another.
 */
package com.meldelin.http.download.db

import com.meldelin.http.download.DownloadState
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DownloadInfo(url: String = "", speed: Long = 0, downloadedBytes: Long = 0, progress: Float = 0.0f, state: Int = DownloadState.NONE) : RealmObject() {
    @PrimaryKey
    var url: String = url
    var speed: Long = speed
    var downloadedBytes: Long = downloadedBytes
    var progress: Float = progress
    var state: Int = state
}
