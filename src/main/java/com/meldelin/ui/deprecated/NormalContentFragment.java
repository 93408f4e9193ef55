/*
 * Shows the levels of one stage as tabs over a ViewPager, with one InnerNormalContentFragment per
 * level. initView styles the tabs, reads the stage id, builds the callback and sends the level
 * request. A successful or cached reply creates one child fragment per level, passing that level's
 * id and the stage id as arguments, and adds it with the level name as its tab title. The callback
 * then attaches the pager adapter and the tabs and jumps to the level id saved in shared
 * preferences.
 */
package com.meldelin.ui.deprecated;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelin.R;
import com.meldelin.adapter.NormalPagerFragmentAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.LevelProtocol;
import com.meldelin.protocol.RequestBean.LevelRequest;
import com.meldelin.protocol.ResponseBean.LevelResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseFragment;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description loading levels in each stage, inner units are loaded by {@link com.meldelin.adapter.ContentListAdapter}
 */
public class NormalContentFragment extends BaseFragment {
    // Data
    private int stageId, currentLevelId;
    /**
     * Filled from the reply; scrollToCurrentLevel maps a stored level id to its index in this
     * list.
     */
    private List<LevelResponse.DataEntity> levels;
    /**
     * Kept at the same indices as fragments, so page i shows the title of level i.
     */
    private List<String> pageTitles; // pager view titles
    private List<Fragment> fragments;
    // callbacks
    private StringDialogCallback levelCallback;
    // widgets
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static final String TAG = "NormalContentFragment";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_content, null);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tl_fragment_content);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_fragment_content);
        return contentView;
    }

    @Override
    protected void initView() {
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        fragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        // tab indicator and text colors
        tabLayout.setSelectedTabIndicatorColor(CommonUtil.getColor(R.color.colorTopicYellow));
        tabLayout.setTabTextColors(CommonUtil.getColor(R.color.colorTextBlack), CommonUtil.getColor(R.color.colorTopicYellow));
        // The stage id must be read before the request is built, and the callback must exist
        // before send receives it.
        readArguments();
        initCallback();
        new LevelProtocol(new LevelRequest(App.userId, stageId)).send(levelCallback, this);
    }

    // initialize the callback
    private void initCallback() {
        levelCallback = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response, int i) {
                // A reply is used only when it is non-empty, parses, carries code 20200 and has
                // non-null data; otherwise no pages are added.
                if (!TextUtils.isEmpty(s)) {
                    LevelResponse levelResponse = (LevelResponse) parseResponse(LevelResponse.class, s);
                    if (levelResponse != null) {
                        if (levelResponse.getCode() == 20200) {
                            levels = levelResponse.getData();
                            if (levels != null) {
                                LogUtil.debugWithTag(TAG, "level:" + levels.toString());
                                for (LevelResponse.DataEntity entity : levels) {
                                    InnerNormalContentFragment innerNormalContentFragment = new InnerNormalContentFragment();
                                    // set the parameters which related to other class: 1.InnerNormalContentFragment, 2.LevelResponse
                                    Bundle args = new Bundle();
                                    args.putInt("LEVEL_ID", entity.getId());
                                    args.putInt("STAGE_ID", stageId);
                                    // set parameters to the Fragment in advance
                                    innerNormalContentFragment.setArguments(args);
                                    fragments.add(innerNormalContentFragment);
                                    pageTitles.add(entity.getName());
                                }
                                // Uses the child fragment manager so the pages belong to this
                                // fragment rather than to the activity.
                                NormalPagerFragmentAdapter adapter = new NormalPagerFragmentAdapter(getChildFragmentManager(), fragments, pageTitles);
                                viewPager.setAdapter(adapter);
                                // Tabs take their labels from the adapter's page titles, which is
                                // why the adapter is set first.
                                tabLayout.setupWithViewPager(viewPager);
                                scrollToCurrentLevel();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int i) {
                onSuccess(s, call, null, i);
            }
        };
    }

    /**
     * With level ids [3, 4, 7] and a stored id of 4, the pager moves to page 1. A stored -1, or an
     * id not in the list, leaves the current page showing.
     */
    private void scrollToCurrentLevel() {
        currentLevelId = App.sharedPreferences.getInt("CURRENT_LEVEL_ID", -1);
        if (currentLevelId != -1) {
            for (int i = 0; i < levels.size(); i++) {
                if (levels.get(i).getId() == currentLevelId) {
                    viewPager.setCurrentItem(i);
                }
            }
        }

    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // A missing STAGE_ID yields 0.
        stageId = arguments.getInt("STAGE_ID");
        LogUtil.debugWithTag(TAG, "stage_id=" + stageId);
    }
}
