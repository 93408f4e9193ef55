/*
 * Shows the coupon rules screen. Its layout comes from getLayoutId, the title is set to the rules
 * string, and the back arrow closes the screen.
 */
package com.meldelin.ui.subscription;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;
import com.meldelin.ui.BaseActivity;

/**
 * 优惠券使用规则界面
 */

public class CouponsRulesActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.rl_normal_title) RelativeLayout rlNormalTitle;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_arrow) ImageView ivArrow;
    @BindView(R.id.tv_right) TextView tvRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons_rules;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(getString(R.string.rules));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields to the activity's window content. It runs after
        // super.onCreate, so the base setup is done first.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener, so any other id falls through to default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
