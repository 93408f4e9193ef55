/*
 * Reports learning progress for two cards in the background. The intent gives a learning depth
 * plus current and next index ids. Each valid id becomes its own request, built with the current
 * user id and a fixed log type, and is sent through the protocol. Only success results are logged.
 */
package com.meldelin.service

import android.app.IntentService
import android.content.Intent

import com.lzy.okgo.callback.StringCallback
import com.meldelin.global.App
import com.meldelin.protocol.RequestBean.UpdateLearnLogsRequest
import com.meldelin.protocol.UpdateLearnLogsProtocol
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.logError
import com.meldelin.util.extension.logInfo

import okhttp3.Call
import okhttp3.Response

class UpdateLearnStatusService : IntentService("UpdateLearnStatusService") {

    private val logTag: String? = "UpdateQuesLogService"

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing extra yields -1 for each value, and -1 serves below as the
        // absent marker.
        val leranDepth = intent?.getIntExtra("LERANING_DEPTH", -1) ?: -1
        val currentIndexId = intent?.getIntExtra("CURRENT_INDEX_ID", -1) ?: -1
        val nextIndexId = intent?.getIntExtra("NEXT_INDEX_ID", -1) ?: -1
        logDebug(logTag, "current index Id:  " + currentIndexId + "    next index id:  " + nextIndexId)

        // Without a depth, neither card is reported, even when both ids are present.
        if (leranDepth == -1) {
            logError(logTag, "Error learning depth: Only 1 2  4  3")
            return
        }

        // 当前卡片
        updateLearnLogs(leranDepth, currentIndexId, 20)
        // 下一张卡片
        updateLearnLogs(leranDepth, nextIndexId, 15)
    }

    private fun updateLearnLogs(leranDepth: Int, indexId: Int, logType: Int) {
        // A missing id skips only this card, so the current card can be sent while the next one is
        // not, or the reverse.
        if (indexId == -1) {
            return
        }
        val updateLearnLogsRequest = UpdateLearnLogsRequest(App.userId, leranDepth, indexId, logType)
        val protocol = UpdateLearnLogsProtocol(updateLearnLogsRequest)
        protocol.send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?, responseCode: Int) {
                logInfo(logTag, "更新卡片状态返回结果：  " + s)
            }
        }, this)
    }
}
