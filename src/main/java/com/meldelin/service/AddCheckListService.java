/*
 * Runs on the IntentService worker thread for each intent it receives: it reads a check id string
 * and a lesson id, and when a lesson id is present it sends an add-check-list request for
 * App.userId. The success callback is empty, so the service ignores the response.
 */
package com.meldelin.service;

import android.app.IntentService;
import android.content.Intent;

import com.lzy.okgo.callback.StringCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.AddCheckListProtocol;
import com.meldelin.protocol.RequestBean.AddCheckListRequest;
import com.meldelin.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class AddCheckListService extends IntentService {

    private static final String TAG = "AddCheckListService";

    public AddCheckListService() {
        super("AddCheckListService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String idString = intent.getStringExtra("check_id");
        // -1 marks a missing lesson id, and nothing is sent in that case; the check id is passed
        // on as it is, even if it is null.
        int lessonId = intent.getIntExtra("LESSON_ID", -1);
        LogUtil.debugWithTag(TAG, "onHandleIntent: "
                + "idString:" + idString + "-----lesson_id:" + lessonId);
        if (lessonId != -1) {
            AddCheckListRequest addCheckListRequest = new AddCheckListRequest(App.userId,
                    idString, lessonId);
            AddCheckListProtocol addCheckListProtocol =
                    new AddCheckListProtocol(addCheckListRequest);
            // The service itself is passed as the second argument to send.
            addCheckListProtocol.send(new StringCallback() {
                @Override
                public void onSuccess(String returnValue, Call call, Response response, int id) {

                }
            }, this);
        }
    }
}
