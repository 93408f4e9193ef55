/*
 * Handles each intent on the IntentService worker thread. It reads the AUDIO_LOG string extra,
 * pairs it with App.userId in an AudioRequest and sends it through AudioProtocol. A success reply
 * is only logged, errors go to the base StringCallback handling, and nothing is reported back to
 * whoever started the service.
 */
package com.meldelin.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.AudioProtocol;
import com.meldelin.protocol.RequestBean.AudioRequest;

import okhttp3.Call;
import okhttp3.Response;

public class AudioService extends IntentService {

    private static final String TAG = "AudioService";

    public AudioService() {
        super("AudioService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String audioLog = intent.getStringExtra("AUDIO_LOG");
            // A missing extra gives null, which goes into the request as is; App.userId is read at
            // handling time, not when the intent was sent.
            AudioRequest audioRequest = new AudioRequest(App.userId, audioLog);
            AudioProtocol audioProtocol = new AudioProtocol(audioRequest);
            audioProtocol.send(new StringCallback() {
                @Override
                public void onSuccess(String result, Call call, Response response, int id) {
                    Log.i(TAG, "onSuccess: " + result);
                }

                @Override
                public void onError(Call call, Response response, Exception e, int id) {
                    super.onError(call, response, e, id);
                }
            }, AudioService.this);
        }
    }

}
