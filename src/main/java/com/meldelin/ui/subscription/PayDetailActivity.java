package com.meldelin.ui.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pingplusplus.android.Pingpp;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.OrderTempProtocol;
import com.meldelin.protocol.PingxxCheckProtocol;
import com.meldelin.protocol.RequestBean.OrderTempRequest;
import com.meldelin.protocol.RequestBean.PingCheckRequest;
import com.meldelin.protocol.ResponseBean.OrderTempResponse;
import com.meldelin.protocol.ResponseBean.PingCheckResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Checkout for one plan, opened from PlanActivity or GoodsListActivity with the plan as GOODS_*
 * extras. A coupon can be picked from CouponsActivity; WeChat creates the order and hands its
 * charge to Ping++, whose result comes back in onActivityResult. A confirmed payment opens
 * PaymentCompletedActivity, which closes this screen.
 */
public class PayDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PayDetailActivity";
    private static final int REQUEST_COUPON = 101;
    /** Ping++ returns its payment result under this request code */
    private static final int REQUEST_PAYMENT = 1010;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_course)
    ImageView ivCourse;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_course_detail)
    TextView tvCourseDetail;
    @BindView(R.id.tv_coins_price)
    TextView tvCoinsPrice;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.iv_arrow_right)
    ImageView ivArrowRight;
    @BindView(R.id.pingRL)
    RelativeLayout pingRL;
    @BindView(R.id.wechatRL)
    RelativeLayout wechatRL;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private String goodsName;
    private String price;
    private String ruleId;
    /** id of the chosen coupon, null while none is chosen */
    private String couponId;
    private String orderCode;
    private OrderTempResponse.DataBean.ChargeObjBean chargeObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        goodsName = intent.getStringExtra("GOODS_NAME");
        price = intent.getStringExtra("GOODS_COINS_PRICE");
        ruleId = intent.getStringExtra("GOODS_RULE_ID");
        int unitCount = intent.getIntExtra("GOODS_UNIT_COUNT", 0);
        int lessonCount = intent.getIntExtra("GOODS_LESSON_COUNT", 0);

        ivArrow.setVisibility(View.GONE);
        tvTitle.setText(goodsName);
        tvLevel.setText(goodsName);
        // Same rule as the plan list: the unit count when there are units, else the lessons.
        tvCourseDetail.setText(unitCount > 0
                ? String.format(getString(R.string.total_unit_count), unitCount)
                : String.format(getString(R.string.total_lesson_count), lessonCount));
        tvCoinsPrice.setText((App.isDollarPrice() ? "$" : "\uffe5") + price);
        // GoodsListActivity sends no IS_SHOW_COUPON, so its plans show no coupon row.
        if (!intent.getBooleanExtra("IS_SHOW_COUPON", false)) {
            rlCoupon.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        pingRL.setOnClickListener(this);
        wechatRL.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_coupon:
                Intent intent = new Intent(this, CouponsActivity.class);
                intent.putExtra("FROM_ORDER_LIST", true);
                startActivityForResult(intent, REQUEST_COUPON);
                break;
            // WeChat is the only channel the app pays with ("wx").
            case R.id.pingRL:
            case R.id.wechatRL:
            case R.id.btn_confirm:
                createOrder("wx");
                break;
        }
    }

    private void createOrder(String channel) {
        OrderTempRequest request = new OrderTempRequest(App.userId, ruleId, "1", channel,
                price, goodsName, "", couponId);
        new OrderTempProtocol(request).send(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                LogUtil.debugWithTag(TAG, "生成预订单返回数据:" + s);
                OrderTempResponse result = parseResponse(OrderTempResponse.class, s);
                if (result == null || handleLogoutCode(result.getCode())) {
                    return;
                }
                if (result.getCode() != 20200 || result.getData() == null
                        || result.getData().getOrder_code() == null
                        || result.getData().getOrder_code().equals("")) {
                    ToastUtil.showShort(getString(R.string.order_failed));
                    return;
                }
                orderCode = result.getData().getOrder_code();
                chargeObj = result.getData().getCharge_obj();
                Pingpp.createPayment(PayDetailActivity.this, JsonUtil.toJsonObject(chargeObj));
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COUPON) {
            couponId = data.getStringExtra("COUPON_ID");
            tvCoupon.setText(data.getStringExtra("COUPON_DISCOUNT"));
        } else if (requestCode == REQUEST_PAYMENT) {
            String result = data.getStringExtra("pay_result");
            LogUtil.debugWithTag(TAG, "ping++支付返回---" + result);
            if ("success".equals(result) && chargeObj != null) {
                checkPayment();
            } else {
                ToastUtil.showShort(getString(R.string.order_failed));
            }
        }
    }

    /**
     * Asks the server to confirm the Ping++ charge; once it does, the lesson lists reload.
     */
    private void checkPayment() {
        PingCheckRequest request = new PingCheckRequest(App.userId, chargeObj.getId(), ruleId, orderCode);
        new PingxxCheckProtocol(request).send(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                LogUtil.debugWithTag(TAG, "ping++订单检测返回:" + s);
                PingCheckResponse result = parseResponse(PingCheckResponse.class, s);
                if (result == null || handleLogoutCode(result.getCode())) {
                    return;
                }
                if (result.getCode() == 20200) {
                    EventBus.getDefault().post(new YiyaEvent.UpdateLevelIsBuyEvent());
                    Intent intent = new Intent(PayDetailActivity.this, PaymentCompletedActivity.class);
                    intent.putExtra("GOODS_NAME", goodsName);
                    startActivity(intent);
                }
            }
        }, this);
    }

    // 关闭该Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent event) {
        if (TextUtils.equals(event.activityName, getClass().getSimpleName())) {
            finish();
        }
    }
}
