/*
 * Takes one plan to payment through either Google Play in-app billing or the Ping++ SDK, chosen by
 * App.isGooglePlay() both when the order is created and in its callback. Confirm, or the WeChat
 * row in Ping++ mode, posts a temporary order carrying couponId. The returned order code and
 * charge object are kept in fields, because the payment screen answers later in onActivityResult,
 * and the server confirmation that follows needs them. A confirmed payment posts
 * UpdateLevelIsBuyEvent and opens PaymentCompletedActivity. The billing service is bound in
 * onCreate and unbound in onDestroy.
 */
package com.meldelin.ui.subscription;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.vending.billing.IInAppBillingService;
import com.pingplusplus.android.Pingpp;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.OrderGoogleProtocol;
import com.meldelin.protocol.OrderTempProtocol;
import com.meldelin.protocol.PingxxCheckProtocol;
import com.meldelin.protocol.RequestBean.OrderGoogleRequest;
import com.meldelin.protocol.RequestBean.OrderTempRequest;
import com.meldelin.protocol.RequestBean.PingCheckRequest;
import com.meldelin.protocol.ResponseBean.OrderTempResponse;
import com.meldelin.protocol.ResponseBean.PingCheckResponse;
import com.meldelin.protocol.ResponseBean.PurchaseCheckResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Checkout for one plan, opened from PlanActivity or GoodsListActivity with the plan as GOODS_*
 * extras. A coupon can be picked from CouponsActivity. Confirm creates the order; App.isGooglePlay()
 * picks how it is paid: Google Play in-app billing (the plan's GOODS_PRODUCT_ID, the order code as
 * payload), else the Ping++ channel panel (pingRL) with its WeChat row. The server confirms the
 * payment; then PaymentCompletedActivity opens, which closes this screen.
 */
public class PayDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PayDetailActivity";
    /**
     * CouponsActivity's answer comes back under this code.
     */
    private static final int REQUEST_COUPON = 101;
    /** Google Play's buy screen answers under this request code */
    private static final int REQUEST_GOOGLE = 1001;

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
    private String productId;
    /** id of the chosen coupon, null while none is chosen */
    private String couponId;
    /**
     * Set by each successful createOrder; buyWithGoogle sends it as the payload, and
     * checkPingCharge sends it to the server.
     */
    private String orderCode;
    /**
     * Set only in Ping++ mode. onActivityResult requires it before asking the server to check a
     * charge.
     */
    private OrderTempResponse.DataBean.ChargeObjBean chargeObj;
    /** null until Google Play's billing service is bound (Google Play mode only) */
    private IInAppBillingService billingService;
    /**
     * Non-null only in Google Play mode, which is also the only case in which onDestroy unbinds.
     */
    private ServiceConnection billingConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (App.isGooglePlay()) {
            billingConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    billingService = IInAppBillingService.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    billingService = null;
                }
            };
            // Binding starts when the screen opens. billingService stays null until
            // onServiceConnected, and buyWithGoogle shows payment_failed if it is still null when
            // an order returns.
            Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // A service intent has to name its package, and this one names the Play Store app.
            billingIntent.setPackage("com.android.vending");
            bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (billingConnection != null) {
            unbindService(billingConnection);
        }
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
        productId = intent.getStringExtra("GOODS_PRODUCT_ID");
        // Absent counts default to 0, which makes the lesson count text show 0.
        int unitCount = intent.getIntExtra("GOODS_UNIT_COUNT", 0);
        int lessonCount = intent.getIntExtra("GOODS_LESSON_COUNT", 0);

        ivArrow.setVisibility(View.GONE);
        tvTitle.setText(goodsName);
        tvLevel.setText(goodsName);
        // Same rule as the plan list: the unit count when there are units, else the lessons.
        tvCourseDetail.setText(unitCount > 0
                ? String.format(getString(R.string.total_unit_count), unitCount)
                : String.format(getString(R.string.total_lesson_count), lessonCount));
        // The price is shown as received, so 9.99 becomes $9.99 in dollar mode.
        tvCoinsPrice.setText(getCurrency() + price);
        // GoodsListActivity sends no IS_SHOW_COUPON, so its plans show no coupon row.
        if (!intent.getBooleanExtra("IS_SHOW_COUPON", false)) {
            rlCoupon.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
        // The channel panel opens on confirm in Ping++ mode.
        pingRL.setVisibility(View.GONE);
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
            case R.id.btn_confirm:
                if (App.isGooglePlay()) {
                    // Google Play mode creates the order at once with an empty channel; Ping++
                    // mode first shows the channel panel.
                    createOrder("");
                } else {
                    pingRL.setVisibility(View.VISIBLE);
                }
                break;
            // A tap on the panel outside its rows closes it.
            case R.id.pingRL:
                pingRL.setVisibility(View.GONE);
                break;
            case R.id.wechatRL:
                pingRL.setVisibility(View.GONE);
                // The panel closes before the order request goes out, and wx is the channel handed
                // to the order.
                createOrder("wx");
                break;
        }
    }

    /** Creates the order: pay type "1" (Ping++) on that channel, or "" (Google Play). */
    private void createOrder(String channel) {
        // The mode is read once here, so the callback takes the same branch that the request was
        // built for.
        final boolean google = App.isGooglePlay();
        // couponId is null when no coupon was picked.
        OrderTempRequest request = new OrderTempRequest(App.userId, ruleId, google ? "" : "1", channel,
                price, goodsName, "", couponId);
        new OrderTempProtocol(request).send(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                LogUtil.debugWithTag(TAG, "生成预订单返回数据:" + s);
                OrderTempResponse result = parseResponse(OrderTempResponse.class, s);
                // A failed parse or a handled logout code ends silently. Any other code than
                // 20200, missing data or an empty order code shows order_failed.
                if (result == null || handleLogoutCode(result.getCode())) {
                    return;
                }
                if (result.getCode() != 20200 || result.getData() == null
                        || TextUtils.isEmpty(result.getData().getOrder_code())) {
                    ToastUtil.showShort(getString(R.string.order_failed));
                    return;
                }
                orderCode = result.getData().getOrder_code();
                if (google) {
                    buyWithGoogle();
                } else {
                    // Kept for checkPingCharge, which needs its id once Ping++ reports success.
                    chargeObj = result.getData().getCharge_obj();
                    Pingpp.createPayment(PayDetailActivity.this, JsonUtil.toJsonObject(chargeObj));
                }
            }
        }, this);
    }

    /** Opens Google Play's buy screen for the plan's product, with the order code as payload. */
    private void buyWithGoogle() {
        Bundle buyIntent = null;
        try {
            if (billingService != null) {
                // The order code travels as the developer payload, and verifyGooglePurchase later
                // sends it back to the server as developerPayload.
                buyIntent = billingService.getBuyIntent(3, getPackageName(), productId, "inapp", orderCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        PendingIntent pendingIntent = buyIntent == null ? null : (PendingIntent) buyIntent.getParcelable("BUY_INTENT");
        LogUtil.debugWithTag(TAG, "google buy intent: " + buyIntent);
        // pendingIntent is non-null only when buyIntent is, so getInt never reads a null bundle.
        // An unbound service, a RemoteException, a missing BUY_INTENT or a non-zero RESPONSE_CODE
        // each end with payment_failed.
        if (pendingIntent == null || buyIntent.getInt("RESPONSE_CODE") != 0) {
            ToastUtil.showShort(getString(R.string.payment_failed));
            return;
        }
        try {
            // Google Play answers in onActivityResult under REQUEST_GOOGLE.
            startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_GOOGLE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            ToastUtil.showShort(getString(R.string.payment_failed));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUPON) {
            if (resultCode == RESULT_OK && data != null) {
                // The chosen coupon is kept for the next createOrder.
                couponId = data.getStringExtra("COUPON_ID");
                tvCoupon.setText("-" + getCurrency() + data.getStringExtra("COUPON_DISCOUNT"));
                // The shown price is the plan price minus the discount, floored at 0: a price of
                // 30 with a discount of 5 shows 25 formatted through keep_two_float, and a
                // discount of 40 shows 0.
                tvCoinsPrice.setText(getCurrency() + String.format(getString(R.string.keep_two_float),
                        Math.max(0, Double.parseDouble(price) - Double.parseDouble(data.getStringExtra("COUPON_DISCOUNT")))));
            }
        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // "success", "fail", "cancel" or "invalid" (no such app)
            String result = resultCode == RESULT_OK && data != null ? data.getStringExtra("pay_result") : "cancel";
            LogUtil.debugWithTag(TAG, "ping++支付返回---" + result);
            if ("success".equals(result) && chargeObj != null) {
                checkPingCharge();
            } else {
                // Only cancel shows payment_canceled. fail, invalid, or success without chargeObj
                // show payment_failed.
                ToastUtil.showShort(getString("cancel".equals(result) ? R.string.payment_canceled : R.string.payment_failed));
            }
        } else if (requestCode == REQUEST_GOOGLE) {
            if (resultCode == RESULT_OK && data != null) {
                // Google Play returns the purchase JSON and its signature as extras, and both go
                // to the server.
                verifyGooglePurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } else {
                ToastUtil.showShort(getString(R.string.payment_canceled));
            }
        }
    }

    /** Asks the server to confirm the Ping++ charge. */
    private void checkPingCharge() {
        // The charge id is sent together with the order code from the same createOrder.
        PingCheckRequest request = new PingCheckRequest(App.userId, chargeObj.getId(), ruleId, orderCode);
        new PingxxCheckProtocol(request).send(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                LogUtil.debugWithTag(TAG, "ping++订单检测返回:" + s);
                PingCheckResponse result = parseResponse(PingCheckResponse.class, s);
                // A failed parse or a handled logout code ends without a toast; only code 20200
                // counts as paid.
                if (result == null || handleLogoutCode(result.getCode())) {
                    return;
                }
                if (result.getCode() == 20200) {
                    showPaid();
                } else {
                    ToastUtil.showShort(getString(R.string.payment_failed));
                }
            }
        }, this);
    }

    /** Has the server verify the Google Play purchase, then consumes it. */
    private void verifyGooglePurchase(String purchaseData, String signature) {
        final String token;
        OrderGoogleRequest request;
        // A missing field or a null purchaseData ends with payment_failed before anything is sent.
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            token = purchase.getString("purchaseToken");
            request = new OrderGoogleRequest(App.userId, purchase.getString("packageName"), purchase.getString("productId"),
                    token, ruleId, purchase.getString("developerPayload"), purchaseData, signature, "");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            ToastUtil.showShort(getString(R.string.payment_failed));
            return;
        }
        new OrderGoogleProtocol(request).send(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                LogUtil.debugWithTag(TAG, "google订单检测返回:" + s);
                PurchaseCheckResponse result = parseResponse(PurchaseCheckResponse.class, s);
                if (result == null || handleLogoutCode(result.getCode())) {
                    return;
                }
                if (result.getCode() != 20200) {
                    ToastUtil.showShort(getString(R.string.payment_failed));
                    return;
                }
                // Exceptions from this call, including one from a null billingService, are only
                // logged; once the server has accepted the purchase, showPaid runs anyway.
                try {
                    billingService.b(3, getPackageName(), token);
                } catch (RemoteException | NullPointerException e) {
                    e.printStackTrace();
                }
                showPaid();
            }
        }, this);
    }

    /** The plan is paid: the lesson lists reload, and the completed screen opens. */
    private void showPaid() {
        // The event is posted before the completed screen starts, so listeners reload whether or
        // not this screen stays open.
        EventBus.getDefault().post(new YiyaEvent.UpdateLevelIsBuyEvent());
        Intent intent = new Intent(this, PaymentCompletedActivity.class);
        intent.putExtra("GOODS_NAME", goodsName);
        startActivity(intent);
    }

    private String getCurrency() {
        // Dollar mode uses $ and every other mode uses the other sign. The same prefix is used for
        // both the price and the coupon discount.
        return App.isDollarPrice() ? "$" : "\uffe5";
    }

    // 关闭该Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent event) {
        // Only an event carrying this class's simple name, PayDetailActivity, closes the screen.
        if (TextUtils.equals(event.activityName, getClass().getSimpleName())) {
            finish();
        }
    }
}
