/*
 * Lists the user's coupons and lets the user redeem a code into a new coupon. When the screen is
 * opened for an order, it returns a chosen unused coupon to the caller. One StringDialogCallback
 * serves both the list request and the bind request, which are told apart by request code. The
 * list reply fills coupons and creates the adapter. A successful bind inserts the new coupon at
 * the front, creating the adapter if the list never loaded. After either change, showLogoutDialog
 * switches between the list and the empty view.
 */
package com.meldelin.ui.subscription;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.adapter.CouponsAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.CouponsBindProtocol;
import com.meldelin.protocol.CouponsListProtocol;
import com.meldelin.protocol.RequestBean.CouponsBindRequest;
import com.meldelin.protocol.RequestBean.UserIdRequest;
import com.meldelin.protocol.ResponseBean.CouponsBindResponse;
import com.meldelin.protocol.ResponseBean.CouponsListResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;
import com.meldelin.util.extension.ToastsKt;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 优惠券界面
 */
public class CouponsActivity extends BaseActivity implements View.OnClickListener {

    private final static String LOG_TAG = "CouponsActivity";

    @BindView(R.id.rv_coupons) RecyclerView rvCoupons;
    @BindView(R.id.ll_empty) LinearLayout llEmpty;

    @BindView(R.id.btn_coupons_redeem) Button btnCouponsRedeem;
    @BindView(R.id.et_coupons_code) EditText etCouponsCode;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_coupon_rules) ImageView ivCouponRules;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.rl_normal_title) RelativeLayout rlNormalTitle;

    private StringDialogCallback couponsCallback;
    /**
     * Backing list for the adapter. The list reply replaces it and bind replies add to it. It can
     * be null after a list reply that had no data.
     */
    private List<CouponsListResponse.DataEntity> coupons;
    /**
     * Null until a list reply or a successful bind creates it. A later bind reuses it and only
     * notifies it.
     */
    private CouponsAdapter couponsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void initData() {
        super.initData();
        // Must come before the send below, which passes couponsCallback.
        initCallbacks();
        CouponsListProtocol couponsListProtocol = new CouponsListProtocol(new UserIdRequest(App.userId));
        couponsListProtocol.send(couponsCallback, this);
        rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        // Starts as an empty list, so a bind that succeeds before the list reply adds to this list
        // instead of creating one.
        coupons = new ArrayList<>();
    }

    /**
     * Shows the empty view when there are no coupons and the list otherwise. It expects coupons to
     * be non-null.
     */
    private void showLogoutDialog() {
        if (coupons.size() == 0) {
            rvCoupons.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            rvCoupons.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    private void initCallbacks() {
        couponsCallback = new StringDialogCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response, int requestCode) {
                // Null or empty bodies are ignored for both request types.
                if (!TextUtils.isEmpty(s)) {
                    // List replies are handled under Api.COUPON_LIST_CODE, and the branch for 125
                    // handles bind replies.
                    if (requestCode == Api.COUPON_LIST_CODE) {
                        LogUtil.infoWithTag(LOG_TAG, "onSuccess: List----->" + s);
                        CouponsListResponse response1 = parseResponse(CouponsListResponse.class, s);
                        if (response1 == null) {
                            return;
                        }
                        if (handleLogoutCode(response1.getCode())) {
                            return;
                        }
                        switch (response1.getCode()) {
                            case 20200:
                                // The reply's list becomes the adapter's backing list. A null data
                                // field leaves coupons null and the views unchanged.
                                coupons = response1.getData();
                                if (coupons != null) {
                                    couponsAdapter = new CouponsAdapter(coupons);
                                    rvCoupons.setAdapter(couponsAdapter);
                                    showLogoutDialog();
                                    setupItemClick();
                                }
                                break;
                        }
                    } else if (requestCode == 125) {
                        LogUtil.infoWithTag(LOG_TAG, "onSuccess: Bind----->" + s);
                        CouponsBindResponse response1 =
                                parseResponse(CouponsBindResponse.class, s);
                        if (response1 == null) {
                            return;
                        }
                        int code = response1.getCode();
                        if (handleLogoutCode(code)) {
                            return;
                        }
                        // Codes -1 to -6 each show their own error string. Codes not listed here
                        // are dropped silently.
                        switch (code) {
                            case -1:
                                ToastUtil.showLongRes(R.string.bind_coupon_error_1);
                                break;
                            case -2:
                                ToastUtil.showLongRes(R.string.bind_coupon_error_2);
                                break;
                            case -3:
                                ToastUtil.showLongRes(R.string.bind_coupon_error_3);
                                break;
                            case -4:
                                ToastUtil.showLongRes(R.string.bind_coupon_error_4);
                                break;
                            case -5:
                                ToastUtil.showLongRes(R.string.bind_coupon_error_5);
                                break;
                            case -6:
                                ToastUtil.showLongRes(R.string.bind_coupon_error_6);
                                break;
                            case 20200:
                                CouponsBindResponse.DataEntity dataEntity = response1.getData();
                                if (dataEntity != null) {
                                    ToastsKt.showToastRes(this, R.string.succeed);
                                    // Copies the bind reply's entity field by field into the
                                    // list's entity type, so it can sit beside the loaded coupons.
                                    CouponsListResponse.DataEntity entity =
                                            new CouponsListResponse.DataEntity();
                                    entity.setIs_use(dataEntity.getIs_use());
                                    entity.setCode_id(dataEntity.getCode_id());
                                    entity.setCode_img(dataEntity.getCode_img());
                                    entity.setCode_img_used(dataEntity.getCode_img_used());
                                    entity.setCredit_time_type(dataEntity.getCredit_time_type());
                                    entity.setDiscount(dataEntity.getDiscount());
                                    // coupons is null here when the list reply carried no data.
                                    if (coupons == null) {
                                        coupons = new ArrayList<>();
                                    }
                                    // Inserted at index 0 so the newly redeemed coupon appears
                                    // first.
                                    coupons.add(0, entity);
                                    // No adapter yet means the list never produced one. An adapter
                                    // is created around coupons and gets the item click setup.
                                    if (couponsAdapter == null) {
                                        couponsAdapter = new CouponsAdapter(coupons);
                                        rvCoupons.setAdapter(couponsAdapter);
                                        setupItemClick();
                                    }
                                    couponsAdapter.notifyDataSetChanged();
                                    showLogoutDialog();
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int requestCode) {
                // Runs the base error handling first, then logs the message under the matching
                // request label.
                super.onError(call, response, e, requestCode);
                if (requestCode == Api.COUPON_LIST_CODE) {
                    LogUtil.errorWithTag(LOG_TAG, "onError: List----->" + e.getMessage());
                } else if (requestCode == 125) {
                    LogUtil.errorWithTag(LOG_TAG, "onError: Bind----->" + e.getMessage());
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int requestCode) {
                // Only cached list replies reach the base handler. Cached bodies for any other
                // request code are dropped.
                if (requestCode == Api.COUPON_LIST_CODE) {
                    super.onCacheSuccess(s, call, requestCode);
                }
            }
        };
    }

    /**
     * Item clicks are wired here only when the screen was opened with FROM_ORDER_LIST set to true.
     */
    private void setupItemClick() {
        if (getIntent().getBooleanExtra("FROM_ORDER_LIST", false)) {
            couponsAdapter.setOnItemClickListener(
                    new CouponsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Only coupons with is_use 0 can be chosen, and taps on any other
                            // coupon do nothing.
                            if (coupons.get(position).getIs_use() == 0) {
                                // The intent only carries the result. setResult hands its extras
                                // back to the caller, then the screen closes without starting
                                // PayDetailActivity.
                                Intent intent = new Intent(CouponsActivity.this, PayDetailActivity.class);
                                intent.putExtra("COUPON_ID",
                                        coupons.get(position).getId());
                                intent.putExtra("COUPON_DISCOUNT_TYPE",
                                        coupons.get(position).getCredit_time_type());
                                intent.putExtra("COUPON_DISCOUNT",
                                        coupons.get(position).getDiscount());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(getString(R.string.coupons));
        // Starts disabled because the code field starts empty. The text watcher enables it.
        btnCouponsRedeem.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        ivCouponRules.setOnClickListener(this);
        btnCouponsRedeem.setOnClickListener(this);
        etCouponsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the untrimmed text after every change.
                if (TextUtils.isEmpty(s)) {
                    btnCouponsRedeem.setEnabled(false);
                } else {
                    btnCouponsRedeem.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_coupon_rules:
                Intent intent = new Intent(this, CouponsRulesActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_coupons_redeem:
                // The code is trimmed before it is sent, and the reply is handled through the
                // shared couponsCallback.
                String couponsCode = etCouponsCode.getText().toString().trim();
                CouponsBindRequest couponsBindRequest =
                        new CouponsBindRequest(App.userId, couponsCode);
                CouponsBindProtocol couponsBindProtocol = new CouponsBindProtocol(couponsBindRequest);
                couponsBindProtocol.send(couponsCallback, this);
                break;
            default:
                break;
        }
    }
}
