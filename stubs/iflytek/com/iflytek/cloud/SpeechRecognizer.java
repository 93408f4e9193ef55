// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project; not the
// vendor's code.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no speech engine here. startListening begins a session and reports, on the main thread,
 * onBeginOfSpeech and then onError saying the engine is missing; the session then ends. Parameters
 * change nothing.
 */
public class SpeechRecognizer {
    /** The engine's code for a speech component that is not installed. */
    private static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                listener.onBeginOfSpeech();
                listening = false;
                listener.onError(new SpeechError(ERROR_COMPONENT_NOT_INSTALLED, "No speech engine is installed here."));
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        // the session ends with its error
    }

    /** Ends the session without reporting anything more. */
    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        cancel();
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
