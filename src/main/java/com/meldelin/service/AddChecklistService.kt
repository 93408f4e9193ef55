/*
 * Submits a lesson's checklist in the background. The intent carries a string of checklist ids and
 * a lesson id, which are combined with the current user id into a request and sent through the
 * protocol. Only the success result is logged, and a failure leaves no trace here.
 */
package com.meldelin.service

import android.app.IntentService
import android.content.Intent

import com.lzy.okgo.callback.StringCallback
import com.meldelin.global.App
import com.meldelin.protocol.AddCheckListProtocol
import com.meldelin.protocol.RequestBean.AddCheckListRequest
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.logInfo

import okhttp3.Call
import okhttp3.Response

class AddChecklistService : IntentService("AddChecklistService") {

    private val logTag: String? = "AddChecklistService"

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing id string ends handling at once, before the lesson id is
        // read.
        val checkListIdsString = intent?.getStringExtra("CHECKLIST_IDS_STRING") ?: return
        val lessonId = intent.getIntExtra("LESSON_ID", -1)
        logDebug(logTag, "Submit checklist lesson id:  " + lessonId)

        // The value -1 is the default when LESSON_ID is absent, so no request is sent without a
        // lesson.
        if (lessonId != -1) {
            val request = AddCheckListRequest(App.userId, checkListIdsString, lessonId)
            val protocol = AddCheckListProtocol(request)
            protocol.send(object : StringCallback() {
                override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                    logInfo(logTag, "Submit checklist result:  " + s)
                }
            }, this)
        }
    }
}
