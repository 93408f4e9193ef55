package com.meldelin.ui;

import butterknife.BindView;

import com.meldelin.R;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/**
 * Test screen holding one ijkplayer video view; nothing starts it.
 */
public class IJKPlayerTestActivity extends BaseActivity {

    @BindView(R.id.ijkPlayer)
    IjkVideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ijk_player_test;
    }
}
