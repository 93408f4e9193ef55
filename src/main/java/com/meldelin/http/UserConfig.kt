/*
 * Holds the user id, API key and environment that Signature reads each time it signs.
 */
package com.meldelin.http

object UserConfig {
    var userId: String = "44"
        get() {
            return field
        }
    var apiKey: String = "YOUR_API_KEY"
        get() {
            return field
        }
    var env: String = "test"
        get() {
            return field
        }
}
