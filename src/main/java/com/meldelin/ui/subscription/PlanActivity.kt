/*
 * Shows a list of plans loaded by the order-rule request for App.userId and lets the user either
 * pay for one or open a custom-plan screen. initViews attaches a PlanListAdapter to the
 * RecyclerView, initListeners wires the adapter's two click callbacks, and initData starts
 * fetchPlans, which fills the adapter on a successful reply. Picking a plan copies its fields into
 * an Intent for PayDetailActivity, and a RESULT_OK return from CustomizePlanActivity reloads the
 * list. The screen also closes itself when an EventBus FinishActivityEvent names this class.
 */
package com.meldelin.ui.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.meldelin.R
import com.meldelin.adapter.PlanListAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.OrderRuleProtocol
import com.meldelin.protocol.RequestBean.OrderRuleRequest
import com.meldelin.protocol.ResponseBean.PlanListResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.activity_plan.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlanActivity: BaseActivity() {

    private val logTag = PlanActivity::class.java.simpleName

    /**
     * Request code for launching CustomizePlanActivity; onActivityResult checks it before
     * reloading.
     */
    private val requestCode = 0x200

    /**
     * Built on first access, so initViews and initListeners share one instance whichever touches
     * it first.
     */
    private val adapter: PlanListAdapter by lazy {
        PlanListAdapter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_plan

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv_title).setText(R.string.plans)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rvPlan.layoutManager = LinearLayoutManager(this)
        rvPlan.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this@PlanActivity.finish()
        }

        // The first lambda gets the tapped plan's position and opens payment; the second starts
        // the custom-plan screen and waits for its result.
        adapter.setListeners({ position ->
            openPayDetail(position)
        }, {
            startActivityForResult(Intent(this,CustomizePlanActivity::class.java),requestCode)
        })
    }

    private fun openPayDetail(position: Int) {
        // Position must be a valid index into adapter.getItems().
        val orderRule = adapter.getItems()[position]
        val payIntent = Intent(this, PayDetailActivity::class.java)
        payIntent.putExtra("GOODS_NAME", orderRule.name)
        payIntent.putExtra("GOODS_UNIT_COUNT", orderRule.unit_count)
        payIntent.putExtra("GOODS_LESSON_COUNT", orderRule.lesson_count)
        // Both branches use the same key, so PayDetailActivity reads price when
        // App.isDollarPrice() is true and rmb_price otherwise.
        if (App.isDollarPrice()) {
            payIntent.putExtra("GOODS_COINS_PRICE", orderRule.price)
        } else {
            payIntent.putExtra("GOODS_COINS_PRICE", orderRule.rmb_price)
        }
        payIntent.putExtra("GOODS_RULE_ID", orderRule.id)
        payIntent.putExtra("GOODS_PRODUCT_ID", orderRule.google_product_id)
        payIntent.putExtra("IS_SHOW_COUPON", orderRule.isShowCoupon)
        startActivity(payIntent)
    }

    override fun initData() {
        super.initData()
        fetchPlans()
    }

    private fun fetchPlans() {
        // Both callbacks capture this flag. It becomes true only when code 20200 arrives with a
        // non-empty list. In every other case onAfter shows the load-error toast: a parse failure,
        // a logout code, any other code, null or empty data, or a network error.
        var hasResult = false
        val orderRuleProtocol = OrderRuleProtocol(OrderRuleRequest(App.userId))
        orderRuleProtocol.send(object : StringDialogCallback(this) {
            override fun onSuccess(string: String?, call: Call?, response: Response?, number: Int) {
                logInfo(logTag, "Plan列表返回结果:  $string")
                val result = parseResponse(PlanListResponse::class.java, string)
                if (result == null) {
                    return
                }

                // A logout code stops here, but hasResult stays false, so the error toast still
                // follows in onAfter.
                if (handleLogoutCode(result.code)) {
                    return
                }

                when (result.code) {
                    20200 -> {
                        result.data?.let {
                            if (it.isNotEmpty()) {
                                hasResult = true
                                // The adapter gets a mutable copy of the list. An empty list never
                                // reaches setItems, so whatever the adapter already held stays on
                                // screen.
                                adapter.setItems(it.toMutableList())
                            }
                        }
                    }

                    else -> {
                        // do nothing
                    }
                }
            }

            override fun onAfter(string: String?, e: Exception?, number: Int) {
                super.onAfter(string, e, number)
                if (!hasResult) {
                    showToastRes(R.string.msg_load_error)
                }
            }

        }, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter shadows the field, hence this.requestCode. A cancelled return from
        // CustomizePlanActivity leaves the current list untouched.
        if(requestCode ==  this.requestCode && resultCode ==  Activity.RESULT_OK) {
            //刷新
            fetchPlans()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy sets the window in which onEvent can be
        // delivered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.FinishActivityEvent) {
        // Matches on the simple class name. For example, an event carrying "PlanActivity" finishes
        // this screen, and any other name is ignored.
        if (PlanActivity::class.java.simpleName == event.activityName) {
            finish()
        }

    }
}
