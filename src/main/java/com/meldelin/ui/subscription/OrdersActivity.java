/*
 * Shows the current user's credit bill history, with an empty-state view when there are no
 * entries. `initData` stores the context, builds the shared `callback` and calls
 * `loadBillingHistory`, and `onRefresh` calls that same method again. A 20200 reply either reveals
 * `rlNoBilling` for a null or empty list, or hides it and shows the bills. On the first non-empty
 * reply an `OrdersListAdapter` is created; later ones reuse it through `setItems`.
 */
package com.meldelin.ui.subscription;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.adapter.OrdersListAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.CreditBillListProtocol;
import com.meldelin.protocol.RequestBean.CreditBillListRequest;
import com.meldelin.protocol.ResponseBean.CreditBillListResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OrdersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final String TAG = "OrdersActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_no_billing_history)
    LinearLayout rlNoBilling;
    @BindView(R.id.lv_orders)
    ListView lvOrders;
    private StringDialogCallback callback;
    /**
     * Assigned in `initData` before any request is sent, because adapter creation in the callback
     * reads it.
     */
    private Context context;
    private OrdersListAdapter adapter;

    private void initCallback() {
        callback = new StringDialogCallback(OrdersActivity.this) {
            @Override
            public void onSuccess(String responseStr, Call call, Response response, int id) {
                if (TextUtils.isEmpty(responseStr)) {
                    LogUtil.debugWithTag(TAG, "积分账单列表返回结果为 null");
                } else {
                    LogUtil.debugWithTag(TAG, "积分账单列表返回结果为: " + responseStr);
                    CreditBillListResponse billListResponse = null;
                    // If parsing throws, the method logs and returns, leaving both the list and
                    // the empty-state view as they were.
                    try {
                        billListResponse = JsonUtil.fromJson(responseStr, CreditBillListResponse.class);
                    } catch (Exception e) {
                        LogUtil.debugWithTag(TAG, "积分账单列表返回Json 解析异常");
                        e.printStackTrace();
                        return;
                    }

                    // A null parse result, or a code that `handleLogoutCode` consumes, ends
                    // processing before any view changes.
                    if (billListResponse == null || handleLogoutCode(billListResponse.getCode())) {
                        return;
                    }
                    if (billListResponse.getCode() == 20200) {
                        List<CreditBillListResponse.DataBean> billList = billListResponse.getData();
                        // Both null and empty data count as "no bills". Only the visibility of the
                        // empty-state view changes in this branch.
                        if (billList == null || billList.isEmpty()) {
                            LogUtil.debugWithTag(TAG, "积分账单列表返回 data == null");
                            rlNoBilling.setVisibility(View.VISIBLE);
                        } else {
                            rlNoBilling.setVisibility(View.GONE);
                            // The first non-empty reply creates and attaches the adapter. Later
                            // replies, such as a refresh, pass the new list to the existing
                            // adapter, so the ListView keeps a single adapter.
                            if (adapter == null) {
                                adapter = new OrdersListAdapter(context, billList);
                                lvOrders.setAdapter(adapter);
                            } else {
                                adapter.setItems(billList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String responseString, Call call, int id) {
                // The superclass handling runs first. Then the cached body goes through the normal
                // `onSuccess` path with a null `Response`, which that method never reads.
                super.onCacheSuccess(responseString, call, id);
                onSuccess(responseString, call, null, id);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orders;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(getString(R.string.billing_history));
    }

    @Override
    protected void initData() {
        super.initData();
        // This must be set before `initCallback` and the first load, because a 20200 reply needs
        // it to build the adapter.
        context = this;
        initCallback();
        loadBillingHistory();
    }

    /**
     * Shared by the first load and `onRefresh`. Each call sends a fresh request for `App.userId`
     * using the same `callback`.
     */
    private void loadBillingHistory() {
        CreditBillListRequest creditBillListRequest = new CreditBillListRequest(App.userId);
        CreditBillListProtocol creditBillListProtocol = new CreditBillListProtocol(creditBillListRequest);
        creditBillListProtocol.send(callback, this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh re-issues the same request, and the reply is applied through the adapter-reuse
        // path in `onSuccess`.
        loadBillingHistory();
    }
}
