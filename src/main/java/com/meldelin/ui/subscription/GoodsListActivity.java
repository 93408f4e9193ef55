/*
 * Loads the current user's purchasable plans and lists them, then opens PayDetailActivity with the
 * tapped plan's details as extras. `initData` builds the shared `callback` first and then sends an
 * `OrderRuleProtocol` request for `App.userId`. On a 20200 reply, the callback stores the list in
 * `goods`, wraps it in a `GoodsListAdapter` and attaches `itemClickListener`, which looks up rows
 * by position in that same list. The activity registers with the default EventBus in `onCreate`
 * and unregisters in `onDestroy`, and in between it can be told to finish by a
 * `FinishActivityEvent`.
 */
package com.meldelin.ui.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.adapter.GoodsListAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.OrderRuleProtocol;
import com.meldelin.protocol.RequestBean.OrderRuleRequest;
import com.meldelin.protocol.ResponseBean.OrderRuleResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.LogUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "GoodsListActivity";
    /**
     * Built once in `initCallback` and handed to the protocol's `send`, so it has to exist before
     * any request goes out.
     */
    private StringDialogCallback callback;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.rl_normal_title)
    RelativeLayout rlNormalTitle;
    @BindView(R.id.lv_sub)
    ListView lvSub;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private GoodsListAdapter adapter;
    /**
     * This is the same list object the adapter shows, and `onItemClick` indexes it by list
     * position, so it must stay in step with the adapter's rows.
     */
    private List<OrderRuleResponse.DataEntity> goods;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(R.string.plans);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the `unregister` in `onDestroy`. Without that pair, the
        // bus would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // `initCallback` has to run before `send`, or the protocol would get a null callback.
        initCallback();
        OrderRuleRequest orderRuleRequest = new OrderRuleRequest(App.userId);
        OrderRuleProtocol orderRuleProtocol = new OrderRuleProtocol(orderRuleRequest);
        orderRuleProtocol.send(callback, this);
    }

    private void initCallback() {
        callback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String responseStr, Call call, Response response, int id) {
                // An empty body, a null parse result, or a code consumed by handleLogoutCode all
                // return without touching the list.
                if (!TextUtils.isEmpty(responseStr)) {
                    LogUtil.debugWithTag(TAG, "商品列表 " + responseStr);
                    OrderRuleResponse response1 = parseResponse(OrderRuleResponse.class, responseStr);

                    if (response1 == null || handleLogoutCode(response1.getCode())) {
                        return;
                    }
                    // Only code 20200 installs an adapter. Any other code that handleLogoutCode
                    // lets through is ignored.
                    if (response1.getCode() == 20200) {
                        goods = response1.getData();
                        if (goods != null) {
                            adapter = new GoodsListAdapter(goods);
                            lvSub.setAdapter(adapter);
                            lvSub.setOnItemClickListener(itemClickListener);
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String responseString, Call call, int id) {
                // A cached body goes through the same `onSuccess` path with a null `Response`.
                // That is harmless because `onSuccess` never reads its `response` parameter.
                onSuccess(responseString, call, null, id);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // On error the list is left as it was. Only the superclass handling and a stack
                // trace happen here.
                super.onError(call, response, e, id);
                if (e != null) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Attached to the ListView only after a 20200 reply with non-null data, so `goods` is set
     * whenever a click can reach it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrderRuleResponse.DataEntity dataEntity = goods.get(position);
            Intent intent = new Intent(GoodsListActivity.this, PayDetailActivity.class);
            intent.putExtra("GOODS_NAME", dataEntity.getName());
            intent.putExtra("GOODS_UNIT_COUNT", dataEntity.getUnit_count());
            intent.putExtra("GOODS_LESSON_COUNT", dataEntity.getLesson_count());
            // Both branches write the same key, `GOODS_COINS_PRICE`: `getPrice()` when
            // `App.isDollarPrice()` is true, otherwise `getRmb_price()`. The receiving screen
            // therefore reads one key whatever the currency.
            if (App.isDollarPrice()) {
                intent.putExtra("GOODS_COINS_PRICE", dataEntity.getPrice());
            } else {
                intent.putExtra("GOODS_COINS_PRICE", dataEntity.getRmb_price());
            }
            intent.putExtra("GOODS_RULE_ID", dataEntity.getId());
            intent.putExtra("GOODS_PRODUCT_ID", dataEntity.getGoogle_product_id());
            startActivity(intent);
        }
    };

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a case here. Clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * `ThreadMode.MAIN` makes the bus deliver this on the main thread, so `finish()` runs on the
     * UI thread even if the event was posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent event) {
        // This activity finishes only when activityName equals TAG exactly, so senders must use the
        // literal "GoodsListActivity".
        if (TextUtils.equals(TAG, event.activityName)) {
            finish();
        }
    }
}
