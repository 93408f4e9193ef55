/*
 * Shows the user's purchased orders and links to a features page and to PlanActivity for
 * upgrading. initViews styles the title bar and creates the OrderListAdapter, and initData calls
 * fetchOrders, whose callback writes the returned list into adapter.orders. A cached reply and the
 * network reply both run through the same onSuccess path and share one result flag. Like
 * PlanActivity, the screen finishes itself on a FinishActivityEvent that names its class.
 */
package com.meldelin.ui.subscription

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meldelin.R
import com.meldelin.adapter.OrderListAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.OrderListProtocol
import com.meldelin.protocol.RequestBean.OrderListRequest
import com.meldelin.protocol.ResponseBean.OrderListResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.util.CommonUtil
import com.meldelin.util.ToastUtil
import com.meldelin.util.extension.logInfo
import kotlinx.android.synthetic.main.activity_subcription.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscriptionActivity : BaseActivity() {

    private val logTag = SubscriptionActivity::class.java.simpleName

    /**
     * Assigned in initAdapter. Reading it earlier, including from a fetch callback, throws
     * UninitializedPropertyAccessException, so initAdapter must run before fetchOrders delivers
     * data.
     */
    private lateinit var adapter: OrderListAdapter
    override fun getLayoutId() = R.layout.activity_subcription

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv_title).setText(R.string.plans_and_pricing)
        // This right-hand title text is made visible and yellow here; initListeners makes it open
        // MemberIntroActivity.
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).setText(R.string.features)
        findViewById<TextView>(R.id.tv_right).setTextColor(CommonUtil.getColor(R.color.colorTopicYellow))

        initAdapter()
    }

    override fun initData() {
        super.initData()
        fetchOrders()
    }

    private fun initAdapter() {
        adapter = OrderListAdapter(this)
        lvOrders.adapter = adapter
    }

    private fun fetchOrders() {
        // The cache and network callbacks share this flag. Once either one delivers code 20200
        // with non-null data it stays true, so onAfter skips the error toast even if a later
        // attempt fails.
        var hasResult = false
        val orderListProtocol = OrderListProtocol(OrderListRequest(App.userId))
        orderListProtocol.send(object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call?, response: Response?, code: Int) {
                logInfo(logTag, "已购买课程的列表：  $s")
                val result = parseResponse(OrderListResponse::class.java, s)
                if (result == null) {
                    return
                }
                if (handleLogoutCode(result.code)) {
                    return
                }
                when (result.code) {
                    20200 -> {
                        result.data?.let {
                            // Unlike PlanActivity, an empty list is accepted and counts as a
                            // result, so a user with no orders sees no error toast.
                            adapter.orders = it
                            hasResult = true
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }

            override fun onCacheSuccess(s: String?, call: Call?, code: Int) {
                super.onCacheSuccess(s, call, code)
                // cached data is handled like a fresh response
                onSuccess(s, call, null, code)
            }

            override fun onAfter(s: String?, e: Exception?, code: Int) {
                super.onAfter(s, e, code)
                if (!hasResult) {
                    ToastUtil.showShortRes(R.string.msg_load_error)
                }
            }
        }, this)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            val intent = Intent(this, MemberIntroActivity::class.java)
            startActivity(intent)
        }

        // Started without requesting a result, unlike PlanActivity's launch of
        // CustomizePlanActivity.
        btnUpgrade.setOnClickListener {
            val intent = Intent(this, PlanActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only defers to the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.FinishActivityEvent) {
        // TextUtils.equals returns false for a null activityName, so such events are ignored
        // instead of throwing.
        if (TextUtils.equals(SubscriptionActivity::class.java.simpleName, event.activityName)) {
            finish()
        }

    }
}
