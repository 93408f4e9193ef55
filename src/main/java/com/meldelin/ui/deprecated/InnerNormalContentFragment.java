/*
 * Shows the units of one level as a list of unit groups and keeps that list in step with learning
 * progress. On view setup it reads the level and stage ids from its arguments, builds the request
 * callback, then sends the unit request. A successful or cached reply replaces unitGroups, builds
 * a fresh ContentListAdapter over it and scrolls to the unit id saved in shared preferences.
 * Events received while registered on EventBus either mark units in place and refresh the adapter,
 * or resend the same request to rebuild the list.
 */
package com.meldelin.ui.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;
import com.meldelin.adapter.ContentListAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.UnitRequest;
import com.meldelin.protocol.ResponseBean.UnitResponse;
import com.meldelin.protocol.UnitProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseFragment;
import com.meldelin.util.LogUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description loading units in each level, linked to ContentListAdapter
 */
public class InnerNormalContentFragment extends BaseFragment {
    // data
    private int levelId, stageId;
    /**
     * Outer list gives one ListView row per group and the inner list holds that group's units. It
     * stays null until the first successful reply, and the event handler checks for that before
     * touching it.
     */
    private List<List<UnitResponse.DataEntity>> unitGroups;
    private int currentUnitId;
    // callbacks
    private StringDialogCallback unitCallback;
    // views
    @BindView(R.id.lv_content) ListView lvContent;
    // adapters
    private ContentListAdapter contentAdapter;
    private static final String TAG = "InnerNormalContentFra";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inner_normal_content, null);
    }

    @Override
    protected void initView() {
        isPrepared = true;
        // Arguments must be read before the request is built because the request carries levelId.
        // The callback must exist before send, or a null callback would be passed.
        readArguments();
        initCallback();
        new UnitProtocol(new UnitRequest(App.userId, levelId)).send(unitCallback, this);
    }

    // initialize the unit callback
    private void initCallback() {
        // A reply is used only when it is non-empty, parses to a UnitResponse, carries code 20200
        // and has non-null data. Any other reply leaves the current list and adapter as they were.
        unitCallback = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response, int i) {
                LogUtil.debugWithTag(TAG, "unitResponse:" + s);
                if (!TextUtils.isEmpty(s)) {
                    UnitResponse unitResponse = (UnitResponse) parseResponse(UnitResponse.class, s);
                    if (unitResponse != null) {
                        if (unitResponse.getCode() == 20200) {
                            unitGroups = unitResponse.getData();
                            if (unitGroups != null) {
                                LogUtil.debugWithTag(TAG, "unit:" + unitGroups.toString());
                                contentAdapter = new ContentListAdapter(InnerNormalContentFragment.this.activity, unitGroups, stageId);
                                lvContent.setAdapter(contentAdapter);
                                scrollToCurrentUnit();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int i) {
                // A cached body takes the same path as a network one; onSuccess never reads the
                // null response.
                onSuccess(s, call, null, i);
            }
        };
    }

    /**
     * Selects the row of the group that holds the last learned unit id. With groups
     * [[5,6,7,8],[9,10,11,12]] and a stored id of 10, the match is at i = 1, so row 1 is selected.
     * A stored -1 or an empty list leaves the position alone.
     */
    private void scrollToCurrentUnit() {
        // "CURRENT_UNIT_ID" holds the id of the unit last learned, -1 if there is none
        currentUnitId = App.sharedPreferences.getInt("CURRENT_UNIT_ID", -1);
        if (currentUnitId != -1 && !unitGroups.isEmpty()) {
            // Reads index 0 of the first group and index 3 of the last group, so groups are
            // expected to hold at least four units.
            if (unitGroups.get(0).get(0).getLearn_log_status() == 10
                    && unitGroups.get(unitGroups.size() - 1).get(3).getLearn_log_status() == 20) {
                // keep the default position
                return;
            }
            for (int i = 0; i < unitGroups.size(); i++) {
                for (int j = 0; j < unitGroups.get(i).size(); j++) {
                    // The loops do not stop on a match, so if an id appears in several groups the
                    // last of them is selected.
                    if (unitGroups.get(i).get(j).getId() == currentUnitId) {
                        lvContent.setSelection(i);

                    }
                }
            }
        }
    }

    @Override
    protected void onVisible() {

        super.onVisible();
        if (!isPrepared || isLoaded)
            return;
    }

    // initialize the data of the arguments
    private void readArguments() {
        // Expects arguments to have been set before the fragment is attached, as
        // NormalContentFragment does. getInt yields 0 for a missing key.
        Bundle arguments = getArguments();
        // level and stage ids are passed in by NormalContentFragment
        levelId = arguments.getInt("LEVEL_ID");
        stageId = arguments.getInt("STAGE_ID");
        LogUtil.debugWithTag(TAG, "level_id:" + levelId);
    }

    // register for unit status and purchase events
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events still arrive while the view is
        // being torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds lvContent against the view returned by the base class so the callback can later
        // set its adapter.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in the lifecycle call that matches the registration, so the bus stops
        // delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes adapter data and calls notifyDataSetChanged.
     * Gives the unit with event.unitId status 20 and the unit with event.nextUnitId status 15,
     * refreshing the adapter after each change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.UnitStatusEvent event) {
        LogUtil.debugWithTag(TAG, event.unitId + "-next-" + event.nextUnitId);
        if (unitGroups == null) {
            return;
        }
        for (int i = 0; i < unitGroups.size(); i++) {
            List<UnitResponse.DataEntity> group = unitGroups.get(i);
            // Scans only the first four units of each group, so each group is expected to hold at
            // least four.
            for (int j = 0; j < 4; j++) {
                UnitResponse.DataEntity dataEntity = group.get(j);
                if (dataEntity.getId() == event.unitId) {
                    dataEntity.setLearn_log_status(20);
                    contentAdapter.notifyDataSetChanged();
                    LogUtil.debugWithTag(TAG, "更改本条：" + event.unitId + " 状态为完成");
                }
                if (dataEntity.getId() == event.nextUnitId) {
                    dataEntity.setLearn_log_status(15);
                    contentAdapter.notifyDataSetChanged();
                    LogUtil.debugWithTag(TAG, "更改下条：" + event.nextUnitId + " 状态为在读");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsBuyEvent(YiyaEvent.UpdateLevelIsBuyEvent event) {
        // Resends the unit request for the same level. Through the shared callback, the reply
        // replaces unitGroups and the adapter.
        new UnitProtocol(new UnitRequest(App.userId, levelId)).send(unitCallback, this);
    }
}
