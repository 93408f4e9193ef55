/*
 * Uploads one learning log per intent on the IntentService worker thread. The LEARN_LOG string
 * extra and App.userId are wrapped in a SendLearnLogRequest and sent through SendLearnLogProtocol.
 * On success the reply is logged and a SendLearnLogServiceEvent carrying the intent's log type is
 * posted on the default EventBus; on failure only the base StringCallback error handling runs.
 */
package com.meldelin.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.SendLearnLogRequest;
import com.meldelin.protocol.SendLearnLogProtocol;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传学习记录的Service
 */
public class SendLearnLogService extends IntentService {

    private static final String TAG = "SendLearnLogService";

    public SendLearnLogService() {
        super("SendLearnLogService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String learnLog = intent.getStringExtra("LEARN_LOG");
            // Defaults to 1 when the intent has no LEARN_LOG_TYPE extra; it is final so the
            // anonymous callback can capture it and echo it in the success event.
            final int learnLogType = intent.getIntExtra("LEARN_LOG_TYPE", 1);
            SendLearnLogRequest learnLogRequest = new SendLearnLogRequest(App.userId, learnLog);
            SendLearnLogProtocol learnLogProtocol = new SendLearnLogProtocol(learnLogRequest);
            learnLogProtocol.send(new StringCallback() {
                @Override
                public void onSuccess(String result, Call call, Response response, int id) {
                    Log.i(TAG, "onSuccess: " + result);
                    // Posted only from onSuccess, so subscribers hear about finished uploads of
                    // this type and never about failed ones.
                    EventBus.getDefault().post(new YiyaEvent.SendLearnLogServiceEvent(learnLogType));
                }

                @Override
                public void onError(Call call, Response response, Exception e, int id) {
                    super.onError(call, response, e, id);
                }
            }, SendLearnLogService.this);
        }
    }
}
