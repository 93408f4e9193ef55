/*
 * Loads a two-step list for one stage and keeps it in step with unit progress events. initView
 * reads the stage id, builds one shared callback and requests the level list. When that reply
 * succeeds, the callback requests the units of the first level. The unit reply then fills the
 * ListView through an adapter built with the stage id. The units list and adapter are shared with
 * onEvent, which marks entries in place and redraws the list; EventBus registration spans onCreate
 * to onDestroy.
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

import com.meldelin.R;
import com.meldelin.adapter.EntryContentListAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.LevelProtocol;
import com.meldelin.protocol.RequestBean.LevelRequest;
import com.meldelin.protocol.RequestBean.UnitRequest;
import com.meldelin.protocol.ResponseBean.LevelResponse;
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

/* 该类用于创建页面下方的 4 个 unit 内容（已废弃）*/
@Deprecated
public class EntryContentFragment extends BaseFragment{

    private static final String TAG = "EntryContentFragment";
    private StringDialogCallback callback;
    /**
     * Stays 0 until a level reply holding at least one level arrives.
     */
    private int levelId = 0;
    private int stageId;
    private EntryContentListAdapter adapter;
    private List<LevelResponse.DataEntity> levels;
    /**
     * One inner list per row; onEvent reads exactly the first four entries of each.
     */
    private List<List<UnitResponse.DataEntity>> units;

    @BindView(R.id.lv_basic_content)
    ListView lvBasicContent;

    //注册绑定
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any UnitStatusEvent is posted, or onEvent never sees it.
        EventBus.getDefault().register(this);
    }

    //注销绑定
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_basic_content,null);
    }

    @Override
    protected void initView() {
        // stageId must be read before the unit reply builds the adapter, and the callback must
        // exist before send is handed it.
        readArguments();
        initCallback();
        //获取一级列表
        LevelRequest levelRequest = new LevelRequest(App.userId,1);
        LevelProtocol levelProtocol = new LevelProtocol(levelRequest);
        levelProtocol.send(callback,this);
    }

    private void initCallback() {
        callback = new StringDialogCallback(activity) {

            @Override
            public void onSuccess(String message, Call call, Response response, int id) {
                // Empty replies are dropped, and non-success codes below fall through without any
                // message to the user.
                if (!TextUtils.isEmpty(message)){
                    //若请求一级列表成功，则请求二级列表
                    if (id == Api.LEVEL_LIST_CODE){
                        LevelResponse levelResponse =
                                parseResponse(LevelResponse.class, message);
                        // 20200 is the only code treated as success, here and in the unit branch.
                        if (levelResponse!=null && levelResponse.getCode()==20200){
                            levels = levelResponse.getData();
                            if (levels!=null && !levels.isEmpty()){
                                //TODO 若Level有多个，记得修改
                                levelId = levels.get(0).getId();

                                // Only the first level is used; its id selects the unit list
                                // requested next.
                                UnitRequest unitRequest = new UnitRequest(App.userId,levelId);
                                UnitProtocol unitProtocol = new UnitProtocol(unitRequest);
                                // Inside the anonymous callback, this is the callback itself, not
                                // the fragment as in initView. The same callback receives the unit
                                // reply and tells it apart by id.
                                unitProtocol.send(callback,this);
                            }
                        }
                        //若请求二级列表成功，则填充内容
                    }else if (id == Api.UNIT_LIST_CODE){
                        UnitResponse unitResponse =
                                parseResponse(UnitResponse.class, message);
                        if (unitResponse!=null && unitResponse.getCode()==20200){
                            units = unitResponse.getData();
                            // Because units and adapter are set together, adapter is non-null
                            // whenever onEvent gets past its null check.
                            if (units!=null){
                                LogUtil.debugWithTag(TAG, "unit:" +  units.toString());
                                adapter = new EntryContentListAdapter(units,stageId);
                                lvBasicContent.setAdapter(adapter);
                            }
                        }
                    }
                }
            }
            @Override
            public void onCacheSuccess(String message, Call call, int id) {
                // Cached replies run through the same path; response is null here, and onSuccess
                // never reads it.
                onSuccess(message,call,null,id);
            }

        };
    }

    private void readArguments() {
        // Bundle.getInt gives 0 when STAGE_ID is absent, but getArguments itself must not return
        // null.
        stageId = getArguments().getInt("STAGE_ID");
        LogUtil.debugWithTag(TAG, "stage_id"+stageId);
    }

    //进行某项 unit 测试后，更新相应数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.UnitStatusEvent event){
        LogUtil.debugWithTag(TAG, event.unitId + "-next-" + event.nextUnitId);
        /*遍历界面id,当更新的id与界面上的id相同时，更改其 learn_log_status*/
        List<UnitResponse.DataEntity> data;
        // Events that arrive before the unit reply are ignored.
        if (units == null) return;
        for(int i=0; i<units.size(); i++) {
            data = units.get(i);
            // Each row must hold at least four entries; any entries past the fourth are never
            // checked.
            for(int j=0; j<4; j++) {
                UnitResponse.DataEntity entity = data.get(j);
                LogUtil.debugWithTag(TAG,"sizessss="+entity.getId());
                // One entity can match both ids, and then the second check overwrites the status
                // with 15. For example, unitId 7 and nextUnitId 7 leave status 15.
                if(entity.getId() == event.unitId){
                    entity.setLearn_log_status(20);
                    // The list redraws once for every match, not once per event.
                    adapter.notifyDataSetChanged();
                    LogUtil.debugWithTag(TAG, "更改本条：" + event.unitId + " 状态为完成");
                }
                if(entity.getId() == event.nextUnitId){
                    entity.setLearn_log_status(15);
                    adapter.notifyDataSetChanged();
                    LogUtil.debugWithTag(TAG, "更改下条：" + event.nextUnitId +" 状态为在读");
                }
            }
        }
    }

}
