/*
 * Produces the signed query string appended to requests. Each toQueryString call reads the user
 * config and draws a fresh random number and timestamp. It hashes these with the JSON body, then
 * joins the public fields into key=value pairs separated by ampersands.
 */
package com.meldelin.http

import com.meldelin.util.Md5Utils

class Signature(val jsonString: String) {

    private var apiKey: String = ""
    private var userId: String = ""
    private var rand: String = ""
    private var env: String = ""
    private var time: String = ""
    private var sign: String = ""

    // 计算签名
    private fun computeSign() {
        this.apiKey = UserConfig.apiKey
        this.userId = UserConfig.userId
        this.env = UserConfig.env
        this.rand = Util.randomNumber(10)
        this.time = Util.timestamp(10)

        val content = StringBuilder()
        // The checker must concatenate in exactly this order, and apiKey enters the hash but never
        // the query.
        content.append(jsonString).append(this.apiKey).append(this.userId)
            .append(this.rand).append(this.env).append(this.time)

        this.sign = Md5Utils.md5(content.toString())
    }

    //  拼接成query string
    fun toQueryString(): String {
        this.computeSign()

        // HashMap iteration order is unspecified, so the order of parameters in the output is not
        // fixed.
        val params = HashMap<String, String>().apply {
            put("sign", sign)
            put("user_id", userId)
            put("time", time)
            put("rand", rand)
            put("env", env)
        }

        val queryString = StringBuffer("?")
        for ((key, value) in params) {
            queryString.append("$key=$value").append("&")
        }
        if (queryString.isNotEmpty()) {
            queryString.deleteCharAt(queryString.length - 1)
        }

        return queryString.toString()
    }
}
