/*
 * Declares an empty class with no fields or methods.
 */
package com.meldelin.http.download

class DownloadManager {

}
