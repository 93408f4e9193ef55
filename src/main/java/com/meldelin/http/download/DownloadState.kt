/*
 * Integer state codes for a download, with 0 meaning no download yet.
 */
package com.meldelin.http.download

/**
 * Values of DownloadInfo.state.
 */
object DownloadState {
    const val NONE = 0
    const val DOWNLOADING = 1
    const val COMPLETED = 2
    const val FAILED = 3
}
