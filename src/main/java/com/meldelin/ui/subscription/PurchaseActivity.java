/*
 * Sells credit packages: it fetches a package list from the server, shows the balance as a wave
 * height, and pays for a picked package through either Google Play in-app billing or Ping++.
 * initData sends the list request and, on the Google flow, binds the billing service; a grid tap
 * opens a confirm dialog whose yes button calls createOrder, after a channel choice on the Ping++
 * flow. On the Google path the server's order code goes through checkUnconsumedPurchases or
 * queryProductDetails into launchBuyIntent. The purchase then comes back in onActivityResult under
 * request 1001 and is sent to the server, and a successful reply in responseCallback calls
 * consumePurchase and refreshes the balance. On the Ping++ path the charge object from the order
 * reply starts the payment, and a "success" result under request 1010 sends a check whose reply
 * also refreshes the balance; selectedCredit, ruleId, orderCode and chargeObj carry state between
 * these steps, so each must be set before a later step reads it.
 */
package com.meldelin.ui.subscription;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;
import com.meldelin.R;
import com.meldelin.adapter.PurchaseAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.OrderGoogleProtocol;
import com.meldelin.protocol.OrderTempProtocol;
import com.meldelin.protocol.PingxxCheckProtocol;
import com.meldelin.protocol.PurchaseListProtocol;
import com.meldelin.protocol.RequestBean.OrderGoogleRequest;
import com.meldelin.protocol.RequestBean.OrderTempRequest;
import com.meldelin.protocol.RequestBean.PingCheckRequest;
import com.meldelin.protocol.RequestBean.PurchaseListRequest;
import com.meldelin.protocol.ResponseBean.OrderTempResponse;
import com.meldelin.protocol.ResponseBean.PingCheckResponse;
import com.meldelin.protocol.ResponseBean.PurchaseCheckResponse;
import com.meldelin.protocol.ResponseBean.PurchaseListResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.DoubleWaveYiya;
import com.meldelin.ui.widget.LoadingDialog;
import com.meldelin.ui.widget.YesOrNoDialog;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecated top-up screen. App.isGooglePlay() picks the flow: Google Play in-app billing,
 * or Ping++ with a WeChat channel. Both flows first create an order on the server, then confirm
 * the payment through responseCallback.
 */
@Deprecated
public class PurchaseActivity extends BaseActivity implements View.OnClickListener{
    private static final String LOG_TAG = "PurchaseActivity";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.purchaseSV)
    ScrollView purchaseSV;
    @BindView(R.id.purchaseGV)
    GridView purchaseGV;
    @BindView(R.id.doubleWV)
    DoubleWaveYiya doubleWV;
    @BindView(R.id.infoTV)
    TextView infoTV;
    @BindView(R.id.correntCreditTV)
    TextView correntCreditTV;
    @BindView(R.id.waveLL)
    LinearLayout waveLL;
    @BindView(R.id.pingRL)
    RelativeLayout pingRL;
    @BindView(R.id.wechatRL)
    RelativeLayout wechatRL;

    /**
     * Last parsed list reply; when parsing throws, the previous value stays and is the one checked
     * below.
     */
    private PurchaseListResponse listResponse;
    private PurchaseAdapter purchaseAdapter;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; every billing call
     * in the background tasks dereferences it, so it is only usable once the bind started in
     * initData has completed.
     */
    private IInAppBillingService billingService;
    /**
     * Created once in initData and reused for every package; its click listener is replaced on
     * each grid tap.
     */
    private YesOrNoDialog confirmDialog;
    /**
     * Shown around the unconsumed-purchase scan and around consumePurchase; onDestroy dismisses it
     * if it is still visible.
     */
    private LoadingDialog loadingDialog;

    private PurchaseListResponse.DataBean listData;
    /**
     * Package last tapped in the grid; createOrder reads its RMB price and credit on the Ping++
     * flow and queryProductDetails reads its Google product id, so both depend on an earlier tap.
     */
    private PurchaseListResponse.DataBean.CreditListBean selectedCredit;
    /**
     * Charge object from the Ping++ order reply; its id is sent to the server when the request
     * 1010 result reports success.
     */
    private OrderTempResponse.DataBean.ChargeObjBean chargeObj;

    /**
     * Shared by the list request, both Google confirmation paths and the Ping++ check; it is
     * created in initData before the list request is sent.
     */
    private StringDialogCallback responseCallback;

    /**
     * Copied from selectedCredit when the user confirms, then sent as a string with the order and
     * with every confirmation and check request.
     */
    private int ruleId;
    /**
     * Set to true once a purchase result under request 1001 has been parsed.
     */
    boolean googlePurchased;
    /**
     * Cleared after getPurchases answers with code 0; createOrder only starts the
     * unconsumed-purchase scan while it is still true.
     */
    boolean firstRun = true;
    /**
     * Raised inside the unconsumed-purchase loop whenever a token is sent to the server, so that
     * exactly one queryProductDetails call follows the loop; it is reset right after that call.
     */
    private boolean googleOrderPending;
    String creditExtra; // 上一个界面传过来的余额
    private String orderCode; // 下单接口返回的订单号

    /**
     * Set once Play services and both store packages have passed their checks; every later Google
     * order skips those checks and the unconsumed-purchase scan and goes straight to
     * queryProductDetails.
     */
    private boolean checkedOther = false;

    /**
     * Request code handed to the Play services error dialog; onActivityResult also compares the
     * result code against it.
     */
    private final int gmsErrorRequestCode       = 55;
    private final int spareRequestCode          = 66;
    /**
     * Both packages must be installed before the Google purchase flow starts; isPackageInstalled
     * opens the store page of whichever one is absent.
     */
    private final String vendingPackage = "com.android.vending";
    private final String gmsPackage     = "com.google.android.gms";

    ServiceConnection billingConnection      = null; // Google InApp service 连接对象
    private List<String> installedPackages = null; // 缓存本机已安装的包名

    /**
     * Tapping the overlay itself or its channel row both hide the overlay; only the channel row
     * goes on to create an order, with "wx" as the channel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.pingRL:
                pingRL.setVisibility(View.GONE);
                break;
            case R.id.wechatRL:
                pingRL.setVisibility(View.GONE);
                createOrder("wx");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase;
    }

    /**
     * Listeners are attached right after super.onCreate, so the views pingRL, wechatRL and iv_back
     * must already be bound by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        pingRL.setOnClickListener(this);
        wechatRL.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * The response callback is built before the list request is sent because the request is handed
     * that callback as its reply handler; the wave starts animating at once, but its height is
     * only set when the list reply arrives.
     */
    @Override
    protected void initData() {
        super.initData();
        // 道具的水波后面会动画
        doubleWV.setAnim(true);
        // 标题栏上的设置
        tvTitle.setText(R.string.top_up);
        // 上一个界面传过来的余额
        creditExtra = getIntent().getStringExtra("CREDIT");
        // 当前余额
        correntCreditTV.setText(creditExtra);
        // http回调的管理
        createResponseCallback();
        // 请求充值列表数据 以及加载道具数据
        PurchaseListRequest listRequest = new PurchaseListRequest(App.userId);
        new PurchaseListProtocol(listRequest).send(responseCallback,this);
        // 单次消费的确认弹窗
        confirmDialog = new YesOrNoDialog(this);
        // Only the Google flow binds the billing service; on the Ping++ flow billingService stays
        // null and no billing method is ever reached.
        if(App.isGooglePlay()){
            // 初始化google play Billing
            billingConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the reference makes onDestroy skip unbindService.
                    billingService = null;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Wraps the binder in the AIDL proxy; all later billing calls go through this
                    // field from AsyncTask background threads.
                    billingService = IInAppBillingService.Stub.asInterface(service);
                    LogUtil.debugWithTag(LOG_TAG,"aaaaa连接了IInAppBillingService");
                }
            };
            // The intent names the Play Store package explicitly so the bind targets its billing
            // service; BIND_AUTO_CREATE starts that service if needed, and the proxy arrives later
            // in onServiceConnected.
            Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            billingIntent.setPackage(vendingPackage);
            bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Maps a credit string to a wave height: the share of 3000 credits times the measured height
     * of waveLL, capped at 90% of that height. With a height of 600 the cap is 600 / 10 * 9 = 540;
     * a credit of "1500" gives 600 * 0.5 = 300, while "3000" gives 600 and is cut to 540. Integer
     * division truncates before the cap, so a height of 605 also caps at 540.
     */
    private void updateWaveHeight(String credit) {
        int waveHeight;
        float computeHeight;
        String creditNow = credit; // 当前积分
        LogUtil.debugWithTag(LOG_TAG,"aaa当前积分::"+creditNow);
        int waveLHeight = waveLL.getMeasuredHeight(); // 大圆的高度
        final int maxHeight = waveLHeight / 10 * 9;  // 大圆的最高高度
        LogUtil.debugWithTag(LOG_TAG,"大圆的高度::"+waveLHeight);
        final int fullCredit  = 3000; // 填满水波的积分数
        if(!TextUtils.isEmpty(creditNow)){
            // Float.valueOf throws NumberFormatException for a non-numeric credit, and waveLL must
            // already have been measured or its height reads 0.
            computeHeight = waveLHeight * (Float.valueOf(creditNow) / fullCredit);
        }else {
            computeHeight = 0;
        }
        // The fallback of 200 applies only when computeHeight is exactly 0, which covers an empty
        // credit and a credit of "0".
        waveHeight = computeHeight != 0 ? (int)computeHeight : 200;
        LogUtil.debugWithTag(LOG_TAG,"计算高度::"+computeHeight);
        // With an unmeasured waveLL both heights are 0, so this comparison holds and the 200
        // fallback is replaced by 0.
        if(computeHeight >= maxHeight){
            LogUtil.debugWithTag(LOG_TAG,"超过90%最高高度");
            waveHeight = maxHeight;
        }
        LogUtil.debugWithTag(LOG_TAG,"实际高度::"+waveHeight);
        doubleWV.setWaveHeight(waveHeight);
    }

    /**
     * One callback serves the list request, the Google confirmation and the Ping++ check; the id
     * picks the parsing branch. Empty responses are ignored. Each branch stops when parsing yields
     * null or handleLogoutCode returns true, and treats only code 20200 as success.
     */
    private void createResponseCallback() {
        responseCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2, int id) {
                // An empty body returns without touching any field or view.
                if(!TextUtils.isEmpty(response)){
                    LogUtil.debugWithTag(LOG_TAG,"服务器确认订单数据返回-----:"+response);
                    switch (id){
                        case 129:
                            LogUtil.debugWithTag(LOG_TAG,"Purchase积分列表:"+response);
                            try {
                                // Only this branch catches parse exceptions; the Google and Ping++
                                // branches below parse without a try/catch.
                                listResponse = JsonUtil.fromJson(response, PurchaseListResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(listResponse == null )
                                return;
                            // When handleLogoutCode returns true, handling ends here before the
                            // success check.
                            if(handleLogoutCode(listResponse.getCode()))
                                return;
                            if(listResponse.getCode() != 20200){
                                ToastUtil.showShort(getString(R.string.data_error));
                                return;
                            }
                            // A null data object leaves the grid without an adapter or item
                            // listener, so no package can be tapped.
                            listData = listResponse.getData();
                            if(listData == null)
                                return;
                            // 兑换道具的列表数据设置适配器
                            purchaseAdapter = new PurchaseAdapter(PurchaseActivity.this,listData);
                            purchaseGV.setAdapter(purchaseAdapter);
                            // 兑换的监听
                            purchaseGV.setOnItemClickListener(onItemClickListener);
                            // 底部说明的文字信息
                            String creditInfo = listData.getCredit_ruleinfo();
                            infoTV.setText(creditInfo);

                            // 手动计算GridView的总高度
                            int rowCount = purchaseAdapter.getCount() / 3 + 1; // 行数
                            LogUtil.debugWithTag(LOG_TAG,"aaaaa行数"+rowCount);

                            // 手动计算当前所有的item的高度
                            View item0 = purchaseAdapter.getView(0,null,purchaseGV);
                            item0.measure(0,0);
                            int singleHeight = item0.getMeasuredHeight();
                            LogUtil.debugWithTag(LOG_TAG,"aaaaa单行高度"+singleHeight);
                            int margin = 30;
                            // infoTV got its text just above without a layout pass, so this reads
                            // the height from its last measure, which is 0 before the first
                            // layout.
                            int infoHeight = infoTV.getMeasuredHeight();
                            int nullHeight = 100;
                            // For example, rows 150 high and 3 rows, with an info height of 60,
                            // give 450 + 30 + 60 + 100 = 640.
                            int gridHeight =  singleHeight * rowCount + margin + infoHeight + nullHeight;

                            LogUtil.debugWithTag(LOG_TAG,"aaaaa高度"+gridHeight);
                            // The computed total replaces the grid's layout height so that the
                            // grid is given room for every row.
                            ViewGroup.LayoutParams params = purchaseGV.getLayoutParams();
                            params.height = gridHeight;
                            purchaseGV.setLayoutParams(params);

                            // The first wave height comes from the balance passed in the intent,
                            // not from the list reply.
                            updateWaveHeight(creditExtra);
                            break;
                        case 121:
                            LogUtil.debugWithTag(LOG_TAG,"服务器确认订单Google数据返回:"+response);
                            PurchaseCheckResponse consumeResponse = JsonUtil.fromJson(response, PurchaseCheckResponse.class);
                            if(consumeResponse == null)
                                return;
                            if(handleLogoutCode(consumeResponse.getCode()))
                                return;
                            if(consumeResponse.getCode() == 20200){
                                LogUtil.debugWithTag(LOG_TAG,"服务器验证成功");
                                // getData is read three times without a null check, so a 20200
                                // reply is expected to carry data.
                                String purchaseToken = consumeResponse.getData().getToken();
                                String shortCode = consumeResponse.getData().getOrder_code();
                                String productId = consumeResponse.getData().getProduct_id();
                                // 开始消费商品
                                consumePurchase(purchaseToken,productId);
                                // 服务器确认成功以后更新金额和水波高度
                                String successCredit = consumeResponse.getData().getUser_credit();
                                LogUtil.debugWithTag(LOG_TAG,"aaa当前积分::"+successCredit);
                                correntCreditTV.setText(successCredit);
                                // Posted on the default EventBus with only the credit argument
                                // set, so subscribers elsewhere can show the new balance.
                                EventBus.getDefault().post(new YiyaEvent.UpdateLeftUserInfo(null,null,successCredit));
                                updateWaveHeight(successCredit);
                            }
                            break;
                        case 125:
                            LogUtil.debugWithTag(LOG_TAG,"服务器确认订单数据Ping++返回:"+response);
                            PingCheckResponse checkResponse = JsonUtil.fromJson(response, PingCheckResponse.class);
                            if(checkResponse == null)
                                return;
                            if(handleLogoutCode(checkResponse.getCode()))
                                return;
                            // Unlike the Google branch, nothing is passed to consumePurchase here;
                            // only the balance text, the event and the wave are updated.
                            if(checkResponse.getCode() == 20200) {
                                // 服务器确认成功以后更新金额
                                String successCredit = checkResponse.getData().getUser_credit();
                                correntCreditTV.setText(successCredit);
                                EventBus.getDefault().post(new YiyaEvent.UpdateLeftUserInfo(null,null,successCredit));
                                updateWaveHeight(successCredit);
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * 生成预订单
     * @param channel 微信支付是wx
     */
    private void createOrder(String channel){
        // 创建订单的请求实体
        String payType = "";
        String wxChannel = "";
        String amount = "";
        String subject = "";
        // On the Google flow payType, channel, amount and subject all stay empty, leaving the user
        // id and ruleId to identify the order. On the Ping++ flow payType is "1" and the RMB price
        // and credit come from selectedCredit, so a package must have been tapped first.
        if(!App.isGooglePlay()){
            payType = "1";
            wxChannel = channel;//微信是"wx"
            amount = selectedCredit.getRmb_price();
            subject = selectedCredit.getCredit();
        }
        // ruleId has been set by onYesClick before this runs; the last two arguments are fixed
        // values.
        OrderTempRequest orderRequest = new OrderTempRequest(App.userId,String.valueOf(ruleId),payType,wxChannel,amount,subject,"",null);

        LogUtil.debugWithTag(LOG_TAG,"生成预订单请求参数user_id:"+ App.userId);
        LogUtil.debugWithTag(LOG_TAG,"生成预订单请求参数orderRuleId:"+ruleId);
        LogUtil.debugWithTag(LOG_TAG,"生成预订单请求参数payType:(1是ping++)"+payType);
        LogUtil.debugWithTag(LOG_TAG,"生成预订单请求参数channel:"+wxChannel);
        LogUtil.debugWithTag(LOG_TAG,"生成预订单请求参数amount:"+amount);
        LogUtil.debugWithTag(LOG_TAG,"生成预订单请求参数subject:"+subject);

        OrderTempProtocol tempProtocol = new OrderTempProtocol(orderRequest);
        // The order reply gets its own callback; the reply code and App.isGooglePlay, not a
        // request id, pick what happens next.
        tempProtocol.send(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2, int id) {
                LogUtil.debugWithTag(LOG_TAG,"生成预订单返回数据:"+response);
                OrderTempResponse orderResponse = JsonUtil.fromJson(response, OrderTempResponse.class);
                // A null parse and any code other than 20200 both end handling here, with a log
                // line or nothing at all.
                if(orderResponse == null){
                    LogUtil.debugWithTag(LOG_TAG,"aaa生成订单接口服务器返回了空");
                }
                else if(orderResponse.getCode() == 20200) {
                    // data is read without a null check once the code is 20200.
                    OrderTempResponse.DataBean data = orderResponse.getData();
                    orderCode = data.getOrder_code();
                    LogUtil.debugWithTag(LOG_TAG,"生成预订单orderCode码-:" + orderCode);
                    // An absent or empty order code stops both flows with a toast.
                    if(orderCode == null || orderCode.equals("")){
                        ToastUtil.showShort(getString(R.string.order_failed));
                        return ;
                    }
                    // 生成订单成功以后根据不同的渠道来分别购买
                    if(App.isGooglePlay()){
                        // Google的订单逻辑
                        // 先检查是否有未消耗商品
                        if (checkedOther) {
                            LogUtil.debugWithTag(LOG_TAG,"程序已经走过checkOther，所以此次不走");
                            // 已经检查过未消耗商品，直接查询商品详情
                            queryProductDetails(orderCode);
                        }
                        else if (checkPlayServices()
                                && isPackageInstalled(vendingPackage)
                                && isPackageInstalled(gmsPackage)) {
                            // Set before the scan runs, so a second order started while the scan
                            // is still running goes straight to queryProductDetails.
                            checkedOther = true;
                            if (firstRun) {
                                LogUtil.debugWithTag(LOG_TAG,"程序应该是第一次运行此次执行CheckOther");
                                checkUnconsumedPurchases(orderCode);
                            }
                        }
                    }else {
                        // Ping++的订单逻辑
                        chargeObj = data.getCharge_obj();
                        LogUtil.debugWithTag(LOG_TAG,"发起支付的charge::"+JsonUtil.toJsonObject(chargeObj));
                        // Turns on the Ping++ SDK's debug logging before the payment starts.
                        PingppLog.DEBUG = true;
                        // createPayment is given the charge converted to JSON and runs on an
                        // AsyncTask background thread; nothing here waits for the payment outcome.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                Pingpp.createPayment(PurchaseActivity.this, JsonUtil.toJsonObject(chargeObj));
                                return null;
                            }
                        }.execute();
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The parent handler runs first, then the exception and the response are logged.
                super.onError(call, response, e, id);
                LogUtil.debugWithTag(LOG_TAG,e.toString());
                LogUtil.debugWithTag(LOG_TAG,response.toString());
            }
        },this);
    }

    /**
     * 创建商品列表按钮点击监听
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes listData's credit list directly, so the adapter must show that
            // list in the same order.
            selectedCredit = listData.getCredit_list().get(position);
            LogUtil.debugWithTag(LOG_TAG,"aaaa"+selectedCredit.getCredit());
            String price;
            String money;
            // Google shows the dollar price field and Ping++ shows the RMB field; for a package of
            // 500 credits at 4.99, the Google message reads "Would you like to buy 500 for
            // $4.99?".
            if(App.isGooglePlay()){
                money = "$";
                price = selectedCredit.getPrice();
            }
            else {
                money = "¥";
                price = selectedCredit.getRmb_price();
            }
            // 弹出购买确认弹窗
            confirmDialog.setMessageText("Would you like to buy "+ selectedCredit.getCredit() +" for "+ money + price +"?");
            confirmDialog.setYesText("Yes!");
            confirmDialog.setNoText("Maybe Later");
            confirmDialog.show();
            // The listener is attached after show and replaced on every tap; its yes handler reads
            // selectedCredit at the moment of the click.
            confirmDialog.setOnExitClickListener(new YesOrNoDialog.OnExitClickListener() {
                @Override
                public void onYesClick() {
                    // ruleId is taken here, on confirmation, rather than on the tap.
                    ruleId = selectedCredit.getId();

                    // Google orders are created at once with no channel; Ping++ first shows the
                    // channel overlay, and its wx row creates the order.
                    if(App.isGooglePlay()) {
                        createOrder("");
                    }else {
                        // 显示支付渠道的选择
                        pingRL.setVisibility(View.VISIBLE);
                    }
                    confirmDialog.dismiss();
                }

                @Override
                public void onNoClick() {

                }
            });
        }
    };


    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
     * services error dialog with request code 55 and returns false; any other error logs, finishes
     * the activity and also returns false.
     */
    private boolean checkPlayServices() {
        boolean isServiceAvailable = false;

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        gmsErrorRequestCode);
                errorDialog.show();
            } else {
                // finish closes the screen when services cannot be made available on this device.
                LogUtil.errorWithTag(LOG_TAG, "This device is not supported");
                finish();
            }
        } else {
            isServiceAvailable = true;
        }

        return isServiceAvailable;
    }

    /**
     * Caches every installed package name on the first call, or again whenever the cache is empty,
     * then answers from the cache. A missing package also opens its store page through a market:
     * ACTION_VIEW intent, so a false return means the user has been sent out of this screen.
     */
    private boolean isPackageInstalled(String packageName) {
        if (installedPackages == null || installedPackages.size() == 0) {
            // 获取已经安装的包
            List<PackageInfo> list = this
                    .getPackageManager()
                    .getInstalledPackages(0);
            // The cache is rebuilt as a fresh list; a null list from the package manager leaves it
            // empty, so the next call queries the package manager again.
            installedPackages = new ArrayList<String>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String packageN = list.get(i).packageName;
                    installedPackages.add(packageN);
                }
            }
        }

        boolean isInstalled = installedPackages.contains(packageName);
        if (!isInstalled) {
            LogUtil.debugWithTag(LOG_TAG,"aaaaa没有"+packageName+"提示安装");
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else {
            LogUtil.debugWithTag(LOG_TAG,"aaaaa有"+packageName);
        }

        return isInstalled;
    }

    // Check for Purchases That Have Not Been Consumed
    private void checkUnconsumedPurchases(final String orderCode) {
        final String packageName = this.getPackageName();
        // 检测未消耗的商品的异步调用
        AsyncTask<Void, Void, Bundle> checkAsk = new AsyncTask<Void, Void, Bundle>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(loadingDialog != null && !loadingDialog.isShowing())
                    loadingDialog.show();
            }

            @Override
            protected Bundle doInBackground(Void... params) {
                Bundle result = null;
                try {
                    LogUtil.debugWithTag(LOG_TAG,"Other:::检查有无未消耗商品");
                    // billingService must be connected by now; a RemoteException leaves the result
                    // null.
                    result = billingService.getPurchases(3,packageName,"inapp",null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Bundle result) {
                super.onPostExecute(result);
                int resultCode = result.getInt("RESPONSE_CODE");
                LogUtil.debugWithTag(LOG_TAG,"Check后的结果:"+result.toString()+"--code--"+resultCode);
                if(loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (resultCode == 0) {
                    // 处理结果
                    LogUtil.debugWithTag(LOG_TAG,"Check操作有正常的结果");
                    // Cleared only on code 0; checkedOther is already set by this point, so the
                    // next order skips the scan either way.
                    firstRun = false;
                    // 获取内购未发货情况
                    ArrayList<String> ownedSkus = result
                            .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    // 已经未发货数据的详细内容集合
                    ArrayList<String> purchaseDataList = result
                            .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    // 与未发货数据对应的签名内容
                    ArrayList<String> signatureList = result
                            .getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                    LogUtil.debugWithTag(LOG_TAG,"Check操作有正常的结果purchaseDataList长度---"+purchaseDataList.size());
                    String purchaseToken = null;
                    String developerPayload = null;
                    // The three lists are parallel: index i in the item, data and signature lists
                    // describes the same purchase, so all three must have equal length.
                    if (purchaseDataList != null && purchaseDataList.size() > 0) {
                        // 先遍历检查内购未消耗的情况 （有商品未消耗的话就不能再次请求购买了，要消耗掉该商品）
                        // 类似上次购买中断或者失败（无论任何原因）情况下会执行这里的代码
                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            String cheating_man = purchaseDataList.get(i);// 已经未发货数据的详细内容--以json的形式
                            String signature = signatureList.get(i);// 与未发货数据对应的签名内容
                            String id = ownedSkus.get(i);// 与未发货数据对应的商品id数据

                            LogUtil.debugWithTag(LOG_TAG,"aaaa+购买但没有消耗的商品cheating_man=="+cheating_man+"--signature=="+signature+"---skuId=="+id);

                            // 解析出JSON数据中未消耗商品的具体信息，来获取商品purchaseToken
                            try {
                                // Each data entry is a JSON string holding purchaseToken and
                                // developerPayload; a parse error is printed and the loop goes on.
                                JSONObject jsonObject = new JSONObject(cheating_man);
                                purchaseToken = jsonObject
                                        .getString("purchaseToken");
                                developerPayload = jsonObject
                                        .getString("developerPayload");//开发者信息
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (purchaseToken != null) {
                                LogUtil.debugWithTag(LOG_TAG,"aaapurchaseToken=="+purchaseToken+"===id=="+id);
                                // 去服务器确认
                                googleOrderPending = true;
                                // The final argument is "0" here and "" for a fresh purchase in
                                // onActivityResult; ruleId is the package the user just confirmed.
                                OrderGoogleRequest googleRequest = new OrderGoogleRequest(App.userId, packageName, id, purchaseToken,
                                        String.valueOf(ruleId),developerPayload,cheating_man, signature, "0");
                                LogUtil.debugWithTag(LOG_TAG,"确认订单的请求数据:"+googleRequest.toString());
                                // Requests are sent one after another without waiting for replies;
                                // every reply is handled by responseCallback.
                                new OrderGoogleProtocol(googleRequest).send(responseCallback, this);
                            }
                        }

                        // 上面的遍历结束以后，若googleOrderPending为true说明检查出来有订单未消耗
                        // 需要使用新订单的code重新走一遍购买流程
                        if(googleOrderPending){
                            queryProductDetails(orderCode);
                            googleOrderPending = false;
                        }
                    }
                    else {
                        // 进入该页面第一次交易，没有未消费的产品，一切正常，正常购买
                        LogUtil.debugWithTag(LOG_TAG,"进入该页面第一次交易，没有未消费的产品，一切正常，正常购买");
                        queryProductDetails(orderCode);
                    }
                }
            }
        };

        checkAsk.execute();
    }


    /**
     * 查询商品详情，再进入发起购买
     * @param orderCode (shortCode)
     */
    private void queryProductDetails(final String orderCode){
        AsyncTask<Void, Void, Bundle> listAsync = new AsyncTask<Void, Void, Bundle>(){

            @Override
            protected Bundle doInBackground(Void... params) {
                // 查询的商品集合
                ArrayList<String> productIds = new ArrayList<String>();
                productIds.add(selectedCredit.getGoogle_product_id());
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", productIds);
                Bundle skuDetails = null;
                try {
                    // A RemoteException leaves skuDetails null.
                    skuDetails = billingService
                            .getSkuDetails(3, getPackageName(), "inapp", querySkus);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return skuDetails;
            }

            @Override
            protected void onPostExecute(Bundle skuDetails) {
                super.onPostExecute(skuDetails);
                int resultCode = skuDetails.getInt("RESPONSE_CODE");
                LogUtil.debugWithTag(LOG_TAG,"aaaarResponse:::" + resultCode);
                if(resultCode == 0){
                    ArrayList<String> responseList = skuDetails
                            .getStringArrayList("DETAILS_LIST");
                    LogUtil.debugWithTag(LOG_TAG,"aaaaResponseList:::"+responseList.toString());
                    // 商品价格数据解析
                    for (String thisResponse : responseList) {
                        try {
                            JSONObject object = new JSONObject(thisResponse);
                            String productId = object.getString("productId");
                            String price = object.getString("price");
                            LogUtil.debugWithTag(LOG_TAG,"aaaa当前商品价格"+price);
                            LogUtil.debugWithTag(LOG_TAG,"aaaa当前商品的id"+productId);
                            // Entries for other ids are logged and skipped; a JSON error in one
                            // entry is printed and the loop continues.
                            if(productId.equals(selectedCredit.getGoogle_product_id())){
                                LogUtil.debugWithTag(LOG_TAG,"aaaa当前商品价格::"+price);
                                // 发起购买集成订单号（短code）
                                launchBuyIntent(productId,orderCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        listAsync.execute();
    }

    /**
     * 发起购买
     * @param productId 商品id
     * @param developerPayload 开发者负载
     */
    private void launchBuyIntent(final String productId,final String developerPayload){
        AsyncTask<Void,Void,Bundle> buyAsync = new AsyncTask<Void, Void, Bundle>() {
            @Override
            protected Bundle doInBackground(Void... params) {
                Bundle buyIntentBundle = null;
                try {
                    buyIntentBundle = billingService
                            .getBuyIntent(3, getPackageName(), productId, "inapp", developerPayload);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return buyIntentBundle;
            }

            @Override
            protected void onPostExecute(Bundle bundle) {
                super.onPostExecute(bundle);
                PendingIntent pendingIntent = bundle
                        .getParcelable("BUY_INTENT");
                if (pendingIntent != null) {
                    try {
                        // The three zeros are the flagsMask, flagsValues and extraFlags of
                        // startIntentSenderForResult, so no intent flags are changed; a send
                        // failure is only printed.
                        if(pendingIntent.getIntentSender() != null)
                            startIntentSenderForResult(pendingIntent
                                    .getIntentSender(), 1001, new Intent(),
                                    Integer.valueOf(0), Integer.valueOf(0),
                                    Integer.valueOf(0));
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        buyAsync.execute();
    }

    /**
     * 消费商品
     * @param purchaseToken 商品的token号
     */
    private void consumePurchase(final String purchaseToken,final String productId){
        if(loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        AsyncTask<Void, Void, Integer> consumeAsync = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int response = 0;
                try {
                    response = billingService.b(3,getPackageName(),purchaseToken);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(Integer response) {
                super.onPostExecute(response);
                if(loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                LogUtil.debugWithTag(LOG_TAG,"消费返回code码:"+response);
                if (response == 0) {
                    // 消耗成功
                    LogUtil.debugWithTag(LOG_TAG,"已经消费掉了商品:"+productId);
                }
            }
        };
        consumeAsync.execute();
    }


    /**
     * Only RESULT_OK is dispatched by request code, and RESULT_CANCELED is only logged. Under 1001
     * the purchase JSON is parsed, and its package name, product id, token and payload are sent to
     * the server with the raw data and signature; the server's reply drives consumption and the
     * balance update in responseCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001://google
                    // A null intent ends the Google branch before any parsing.
                    if (data == null) {
                        LogUtil.debugWithTag(LOG_TAG,"aaa跟google购买返回的data为空");
                        return;
                    }
                    // RESPONSE_CODE is read with a default of 0 and is only logged; the branch
                    // proceeds on RESULT_OK alone.
                    int response = data.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData    = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                    LogUtil.debugWithTag(LOG_TAG,"aaa--responseCode--" + response);
                    LogUtil.debugWithTag(LOG_TAG,"aaa--dataSignature--" + dataSignature);
                    LogUtil.debugWithTag(LOG_TAG,"aaa--purchaseData--" + purchaseData);

                    try {
                        // A JSON error here shows the failure toast and sends nothing to the
                        // server.
                        JSONObject jsonObject = new JSONObject(purchaseData);
                        LogUtil.debugWithTag(LOG_TAG,"aaaaaaa"+jsonObject.toString());

                        String packageN = jsonObject.getString("packageName");
                        String productId = jsonObject.getString("productId");
                        String token = jsonObject.getString("purchaseToken");
                        String dataPayload = jsonObject.getString("developerPayload");

                        // The toast appears before the server has confirmed the purchase.
                        ToastUtil.showShort("You have bought the " + productId
                                + " Excellent choice,adventurer!");
                        googlePurchased = true;

                        OrderGoogleRequest googleRequest = new OrderGoogleRequest(App.userId, packageN, productId, token,
                                String.valueOf(ruleId),dataPayload,purchaseData, dataSignature, "");
                        LogUtil.debugWithTag(LOG_TAG,"确认订单的请求数据:"+googleRequest.toString());
                        new OrderGoogleProtocol(googleRequest).send(responseCallback,this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShort("Failed to parse purchase data.");
                    }
                    break;
                case 1010://Ping++
                    // Only when pay_result equals "success" is the charge id from chargeObj sent,
                    // together with ruleId and orderCode, for the server check that lands in
                    // responseCallback.
                    String result = data.getExtras().getString("pay_result");
                    LogUtil.debugWithTag(LOG_TAG,"ping++支付返回---"+result);
                    LogUtil.debugWithTag(LOG_TAG,"ping++支付返回data---"+data);
                    // 处理返回值
                    if(result.equals("success"))
                    {
                        // chargeObj was stored when the Ping++ order reply arrived, so this check
                        // expects the payment to have started from that same order.
                        String chargeId = chargeObj.getId();
                        // 把充值的id传给服务器查询
                        PingCheckRequest pingRequest = new PingCheckRequest(App.userId,chargeId, String.valueOf(ruleId),orderCode);
                        new PingxxCheckProtocol(pingRequest).send(responseCallback,this);
                    }
                    // The error and extra messages are logged on every 1010 result, success
                    // included.
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg");
                    LogUtil.debugWithTag(LOG_TAG,"支付异常--"+errorMsg+"------"+extraMsg);
                    break;
            }
        }else if(resultCode == RESULT_CANCELED){
            LogUtil.infoWithTag(LOG_TAG,"The user canceled.");
        }
        else if (resultCode == this.gmsErrorRequestCode) {
            ToastUtil.showShort("Google Play Services must be installed.");
        }
    }


    @Override
    public void onDestroy() {
        // Unbinds only while billingService is set, so no unbind happens after
        // onServiceDisconnected has cleared it; the loading dialog is dismissed so its window is
        // not left on the destroyed activity.
        super.onDestroy();
        if (billingService != null)
            unbindService(billingConnection);
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
