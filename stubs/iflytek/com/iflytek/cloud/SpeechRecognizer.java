// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project; not the
// vendor's code.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * There is no speech engine here: a recogniser that hears nothing. startListening begins a session
 * (onBeginOfSpeech); stopListening ends it as one that heard no speech: the audio file named by
 * "asr_audio_path" is written as a WAV without samples, then onEndOfSpeech and one last result
 * with no words ({"sn":1,"ls":true,"ws":[]}), on the main thread. cancel ends it with nothing.
 */
public class SpeechRecognizer {
    private static final String EMPTY_RESULT = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SpeechRecognizer.this.listener == listener) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        final RecognizerListener heard = listener;
        if (heard == null) {
            return;
        }
        listener = null;
        String audioPath = parameters.get("asr_audio_path");
        if (audioPath != null && !audioPath.isEmpty()) {
            writeSilentWav(new File(audioPath));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                heard.onEndOfSpeech();
                heard.onResult(new RecognizerResult(EMPTY_RESULT), true);
            }
        });
    }

    /** Ends the session without reporting anything more. */
    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        cancel();
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    /** A 16 kHz mono 16-bit WAV header with no samples. */
    private static void writeSilentWav(File file) {
        file.getParentFile().mkdirs();
        byte[] header = new byte[44];
        put(header, 0, "RIFF");
        putInt(header, 4, 36);
        put(header, 8, "WAVEfmt ");
        putInt(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        putInt(header, 24, 16000);
        putInt(header, 28, 32000);
        header[32] = 2;
        header[34] = 16;
        put(header, 36, "data");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static void put(byte[] bytes, int at, String text) {
        for (int i = 0; i < text.length(); i++) bytes[at + i] = (byte) text.charAt(i);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        for (int i = 0; i < 4; i++) bytes[at + i] = (byte) (value >> (8 * i));
    }
}
