/*
 * Shows one content fragment per learning stage fetched from the server, chosen from a horizontal
 * list in a popup under the title. initData sends the stage request. On code 20200 the callback
 * fills the adapter and builds the fragments: an EntryContentFragment for the first stage and a
 * NormalContentFragment for each later one, each given its STAGE_ID. It then shows the first
 * fragment and switches to the stage saved under CURRENT_STAGE_ID. Clicking the title toggles the
 * popup, the popupOpen flag and the arrow icon, and the dismiss listener resets them. Both back
 * paths post UpdateWords before the screen closes.
 */
package com.meldelin.ui.deprecated;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.adapter.StageAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.StageRequest;
import com.meldelin.protocol.ResponseBean.StageResponse;
import com.meldelin.protocol.StageProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.HorizontalListView;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 弃用的
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ContentActivity";

    @BindView(R.id.fl_content_container)
    FrameLayout flContentContainer;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.rl_normal_title)
    RelativeLayout rlNormalTitle;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    /**
     * Kept so the anonymous item-click listener can pass a context to the analytics calls.
     */
    private Context context;

    /**
     * Built once in initViews and reused as the content of every popup that is created later.
     */
    private HorizontalListView listView;
    /**
     * Null until a successful stage response arrives; item clicks and restoreCurrentStage index
     * into it.
     */
    private List<StageResponse.DataEntity.StageDataEntity> stageList;
    private StageAdapter stageAdapter;
    private StringDialogCallback stageCallback;
    private PopupWindow popupWindow;
    private FragmentManager fragmentManager;
    /**
     * Kept in the same order as stageList, so a list position is also a fragment index.
     */
    private List<Fragment> fragments;

    /**
     * Set true when the popup opens and false only by the dismiss listener, so the title click can
     * tell open from close.
     */
    private boolean popupOpen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content;
    }

    @Override
    protected void initViews() {
        super.initViews();
        context = this;
        fragmentManager = getSupportFragmentManager();
        tvTitle.setText(R.string.entry);
        ivArrow.setVisibility(View.VISIBLE);
        // The list must exist before the stage response arrives, because the callback sets its
        // adapter.
        createListView();

    }

    @Override
    protected void initData() {
        super.initData();
        initStageCallback();
        // initStageCallback must run first, because send receives the stageCallback field.
        new StageProtocol(new StageRequest()).send(stageCallback, this);

        initListeners();
    }

    private void initStageCallback() {
        stageCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int i) {

                if (!TextUtils.isEmpty(s)) {
                    StageResponse stageResponse = (StageResponse) ContentActivity.this.parseResponse(StageResponse.class, s);
                    if (stageResponse != null) {
                        // Processing continues only when handleLogoutCode returns false for the
                        // response code.
                        if (!ContentActivity.this.handleLogoutCode(stageResponse.getCode())) {
                            // Any code other than 20200 is dropped without a message.
                            if (stageResponse.getCode() == 20200) {
                                LogUtil.debugWithTag(TAG, "stage:" + stageResponse.toString());
                                stageList = stageResponse.getData().getStage_data();
                                if (stageList == null) {
                                    LogUtil.debugWithTag(TAG, "stageDta : 为 null");
                                } else {
                                    stageAdapter = new StageAdapter(stageList);
                                    listView.setAdapter(stageAdapter);
                                    createFragments();
                                    // createFragments has already shown index 0.
                                    // restoreCurrentStage may then hide everything and show the
                                    // saved stage instead.
                                    showFragment(0);
                                    restoreCurrentStage();

                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Only positions 0 and 1 send an analytics event;
                                            // later stages send none.
                                            if (position == 0) {
                                                // 入门班
                                                MobclickAgent.onEvent(ContentActivity.this.context, "Home_Learn_TopBtn_Entry");
                                            } else if (position == 1) {
                                                // 初级班
                                                MobclickAgent.onEvent(ContentActivity.this.context, "Home_Learn_TopBtn_Introductory");
                                            }

                                            LogUtil.debugWithTag(TAG, "PopList:" + position);
                                            // Hiding every fragment before showing one keeps
                                            // exactly one fragment visible.
                                            hideFragments();
                                            showFragment(position);
                                            tvTitle.setText(stageList.get(position).getName());
                                            // Dismissing triggers the dismiss listener, which
                                            // resets popupOpen and the arrow icon.
                                            popupWindow.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                super.onError(call, response, e, i);
            }

            @Override
            public void onCacheSuccess(String s, Call call, int i) {
                // A cached body takes the same path as a network one, with a null Response.
                onSuccess(s, call, null, i);
            }
        };
    }

    private void restoreCurrentStage() {
        SharedPreferences sp = App.sharedPreferences;
        // -1 means no stage was saved. Example: a saved id equal to the id at index 2 hides all
        // fragments, shows fragment 2 and sets its name as the title. The loop does not stop at a
        // match, so if ids repeat the last match wins.
        int stageId = sp.getInt("CURRENT_STAGE_ID", -1);
        if (stageId != -1) {
            for (int i = 0; i < stageList.size(); i++) {
                if (stageList.get(i).getId() == stageId) {
                    hideFragments();
                    showFragment(i);
                    tvTitle.setText(stageList.get(i).getName());
                }
            }
        }
    }

    private void createFragments() {
        fragments = new ArrayList<>();
        // Index 0 always gets the entry fragment, and every other index gets the normal fragment.
        for (int i = 0; i < stageList.size(); i++) {
            if (i == 0) {
                EntryContentFragment entryContentFragment = new EntryContentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("STAGE_ID", stageList.get(0).getId());
                entryContentFragment.setArguments(bundle);
                fragments.add(entryContentFragment);
            } else {
                NormalContentFragment normalContentFragment = new NormalContentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("STAGE_ID", stageList.get(i).getId());
                normalContentFragment.setArguments(bundle);
                fragments.add(normalContentFragment);
            }
        }

        // Add, hide and show each commit separately, so the first fragment is the only one left
        // visible.
        addFragments();
        hideFragments();
        showFragment(0);
    }

    private void addFragments() {
        for (Fragment fragment : fragments) {
            // One add transaction per fragment, all into the same container.
            fragmentManager.beginTransaction().add(R.id.fl_content_container, fragment).commit();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        llTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void showStagePopup() {

        if (listView != null) {
            // A new PopupWindow wraps the same listView on each open; its width and height come
            // from dimension resources.
            popupWindow = new PopupWindow(listView, CommonUtil.getDimensionPixelSize(R.dimen.x720), CommonUtil.getDimensionPixelSize(R.dimen.y200));
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupOpen = false;
                ivArrow.setImageResource(R.drawable.ic_arrow_up);
            }
        });

        // A background is set together with focusable and outside-touchable, so a touch outside
        // closes the popup through the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the title, offset 10 pixels down.
        popupWindow.showAsDropDown(tvTitle, 0, 10);
    }

    /**
     * initViews ignores the return value; only the assignment to listView matters.
     */
    private HorizontalListView createListView() {

        listView = new HorizontalListView(this, null);
        listView.setBackgroundColor(Color.WHITE);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
        listView.setVerticalScrollBarEnabled(false);
        return listView;
    }

    private void showFragment(int index) {
        // index must be within fragments, which stays null until the stage response has been
        // handled.
        fragmentManager.beginTransaction().show(fragments.get(index)).commit();
    }

    private void hideFragments() {
        for (Fragment fragment : fragments) {
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Posts the same event as onBackPressed, so an EventBus subscriber such as
                // HomeFragment can refresh before this screen closes.
                EventBus.getDefault().post(new YiyaEvent.UpdateWords());
                finish();
                break;

            case R.id.ll_title:
                LogUtil.debugForObject(this, "选择 Stage");
                // The first click opens the popup; a click while it is open dismisses it, and the
                // listener clears the flag.
                if (!popupOpen) {
                    MobclickAgent.onEvent(this, "Home_Learn_TopBtn", "Open");
                    popupOpen = true;
                    ivArrow.setImageResource(R.drawable.ic_arrow_down);
                    showStagePopup();
                } else {
                    MobclickAgent.onEvent(this, "Home_Learn_TopBtn", "Close");
                    popupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new YiyaEvent.UpdateWords());
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
