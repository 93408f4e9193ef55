/*
 * Shows three buttons whose clicks post events on the default EventBus instead of opening screens.
 * Two of them post UpdateLeftUserInfo with fixed sample values, and the third posts
 * UpdateLevelIsBuyEvent. Whatever subscribers are registered react to them; the activity keeps
 * only the button references.
 */
package com.meldelin.temp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;

import org.greenrobot.eventbus.EventBus;

public class TempFrameEntryActivity extends Activity implements View.OnClickListener {

    private Button listeningButton;
    private Button writingButton;
    private Button readingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_frame_entry);

        listeningButton = (Button) findViewById(R.id.btn_listening);
        listeningButton.setOnClickListener(this);
        writingButton = (Button) findViewById(R.id.btn_writing);
        writingButton.setOnClickListener(this);
        readingButton = (Button) findViewById(R.id.btn_reading);
        readingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the three buttons falls through the switch and posts nothing.
        switch (v.getId()) {
            case R.id.btn_listening:
                // Each UpdateLeftUserInfo posted here has a single non-null argument: the middle
                // one for listening and the last one for writing.
                EventBus.getDefault().post(new YiyaEvent.UpdateLeftUserInfo(null, "xixixi", null));
                break;
            case R.id.btn_writing:
                EventBus.getDefault().post(new YiyaEvent.UpdateLeftUserInfo(null, null, "8888"));
                break;
            case R.id.btn_reading:
                EventBus.getDefault().post(new YiyaEvent.UpdateLevelIsBuyEvent());
                break;
        }
    }

}
