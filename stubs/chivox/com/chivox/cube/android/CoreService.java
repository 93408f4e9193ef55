// Stand-in for the Chivox speech engine SDK (com.chivox), written for this project; not the
// vendor's code.
package com.chivox.cube.android;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.chivox.core.OnLaunchProcessListener;
import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;
import com.chivox.cube.param.CoreLaunchParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records with Android's MediaRecorder into the files dir, as the engine records. There is no
 * scoring engine here: when the recording stops the answer is resultCode 0 with a JSON that holds
 * only "refText" and "error" (no "result"), and the recording when one was written.
 */
public class CoreService {
    private static final long VOLUME_INTERVAL_MS = 100;
    private static CoreService instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File recordFile;
    private CoreLaunchParam param;
    private OnLaunchProcessListener listener;

    public static synchronized CoreService getInstance() {
        if (instance == null) {
            instance = new CoreService();
        }
        return instance;
    }

    /** Starts recording for one request; a recording still running is dropped. */
    public void recordStart(Context context, CoreLaunchParam param, OnLaunchProcessListener listener) {
        recordCancel(context);
        File dir = new File(context.getFilesDir(), "record");
        dir.mkdirs();
        this.recordFile = new File(dir, System.currentTimeMillis() + ".amr");
        this.param = param;
        this.listener = listener;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // no microphone: the answer still comes, without a recording
            recorder.release();
            recorder = null;
        }
        handler.postDelayed(volumeTask, VOLUME_INTERVAL_MS);
    }

    /** Stops recording; the answer follows on the main thread. */
    public void recordStop(Context context) {
        if (listener == null) {
            return;
        }
        final OnLaunchProcessListener answered = listener;
        final List<RecordFile> files = new ArrayList<>();
        if (stopRecorder() && recordFile.length() > 0) {
            files.add(new RecordFile(recordFile));
        }
        final String json = "{\"refText\":\"" + param.getRefText().replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"error\":\"No pronunciation scoring engine is installed here.\"}";
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                answered.onAfterLaunch(0, new JsonResult(json), files);
            }
        });
    }

    /** Stops recording without an answer. */
    public void recordCancel(Context context) {
        listener = null;
        stopRecorder();
    }

    private boolean stopRecorder() {
        handler.removeCallbacks(volumeTask);
        if (recorder == null) {
            return false;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped at once: nothing was recorded
            stopped = false;
        }
        recorder.release();
        recorder = null;
        return stopped;
    }

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            int amplitude = recorder != null ? recorder.getMaxAmplitude() : 0;
            // amplitude 0..32767 as decibels, 0..90
            listener.onRealTimeVolume(amplitude > 0 ? 20 * Math.log10(amplitude) : 0);
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };
}
