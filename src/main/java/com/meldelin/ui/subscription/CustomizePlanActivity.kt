/*
 * Lets the user build a custom study plan. It fetches the user's levels, shows the activated ones
 * as a horizontal list above a pager of per-level lesson fragments, and sends the chosen lesson
 * ids to create the plan. EventBus connects the parts: the activity registers in onCreate and
 * unregisters in onDestroy. In between, it receives checked-lesson updates that drive the running
 * price and count, and it posts a lesson-list update after level data arrives. initViews wires the
 * list and pager before initData sends the first level request, and pull-to-refresh repeats that
 * request.
 */
package com.meldelin.ui.subscription

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import com.meldelin.R
import com.meldelin.adapter.BasePagerFragmentAdapter
import com.meldelin.adapter.LevelListAdapter
import com.meldelin.base.BaseResponse
import com.meldelin.event.UpdateCheckedLessonIdListEvent
import com.meldelin.event.UpdatePlanLessonListEvent
import com.meldelin.global.App
import com.meldelin.protocol.CustomizePlanProtocol
import com.meldelin.protocol.LevelProtocol
import com.meldelin.protocol.RequestBean.CustomizePlanRequest
import com.meldelin.protocol.RequestBean.LevelRequest
import com.meldelin.protocol.ResponseBean.LevelResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.home.PlanLessonListFragment
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.activity_customize_plan.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomizePlanActivity : BaseActivity() {

    /**
     * 日志tag
     */
    private val logTag = "CreatePlanActivity"

    /**
     * level列表Adapter
     */
    private val levelListAdapter: LevelListAdapter by lazy { LevelListAdapter(this) }

    /**
     * Level ViewPageradapter
     */
    private val levelPagerAdapter: BasePagerFragmentAdapter by lazy { BasePagerFragmentAdapter(supportFragmentManager) }

    /**
     * 学习版本
     */
    private val learningVersion by Preference("${App.userId}LEARNING_VERSION", 0)

    /**
     * 是否是第一次加载
     */
    private var firstLoad = true

    /**
     * 选中的LessonId列表
     */
    val checkedLessonIds: MutableList<Int> = ArrayList()

    /**
     * 总价格
     */
    private var totalPrice = 0f

    /**
     * Registering here and unregistering in onDestroy keeps onEvent subscribed for the activity's
     * whole lifetime, including while it is in the background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Removes this activity from the default bus so the bus no longer holds a reference to it
        // after destruction.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_customize_plan

    override fun initViews() {
        super.initViews()
        srlCourse.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorTopicYellow)
        tv_title.setText(R.string.create_my_plan)
        // The price label starts at zero with the symbol from getCurrencySymbol, before any lesson
        // is checked.
        tvTotalPrice.text = "${getCurrencySymbol()}0"
        setupLevelList()
        setupLessonPager()
    }

    private fun setupLevelList() {
        rvLevel.layoutManager = LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false)
        rvLevel.adapter = levelListAdapter

        // A jump of more than one page switches without animation. For example, going from page 0
        // to 3 gives a difference of 3, so the pager skips straight past pages 1 and 2. Going from
        // 2 to 3 animates normally.
        rvLevel.setOnItemSelectedListener { selection: Int ->
            if (Math.abs(vpLesson.currentItem - selection) > 1) {
                vpLesson.setCurrentItem(selection, false)
            } else {
                vpLesson.currentItem = selection
            }
        }
    }

    private fun setupLessonPager() {
        vpLesson.adapter = levelPagerAdapter
    }

    override fun initListeners() {
        super.initListeners()

        iv_back.setOnClickListener { finish() }

        srlCourse.setOnRefreshListener {
            loadLevelList()
        }

        btnSave.setOnClickListener {
            // Saving needs at least one checked lesson; otherwise only a toast is shown and no
            // request is sent.
            if (checkedLessonIds.isNotEmpty()) {
                createPlan(checkedIds = buildCheckedIdsParam())
            } else {
                showToastRes(R.string.empty_lessons)
            }
        }
    }

    private fun loadLevelList() {
        // Becomes true only when code 20200 arrives with a non-empty level list; onAfter reads it
        // to decide whether to show the load error.
        var loaded = false
        // The learn version is the user's stored LEARNING_VERSION preference, 0 when unset.
        LevelProtocol(LevelRequest(App.userId, learningVersion)).send(object : StringDialogCallback(this) {
            override fun onSuccess(body: String?, call: Call?, response: Response?, id: Int) {
                logInfo(logTag, "Level列表返回结果：  $body")
                val result = parseResponse<LevelResponse>(LevelResponse::class.java, body)
                // A null parse result, or a code that handleLogoutCode returns true for, leaves
                // loaded false.
                if (result != null && !handleLogoutCode(result.code)) {
                    if (result.code == 20200) {
                        val dataEntityList = result.data
                        if (dataEntityList != null && dataEntityList.isNotEmpty()) {
                            // Set before filtering, so a response with no activated level still
                            // counts as loaded. No error toast appears, but the list and pager
                            // keep their previous contents.
                            loaded = true
                            val total = dataEntityList.size
                            // 只保留已激活的Level
                            val levelData = dataEntityList.indices
                                    .filter { dataEntityList[it].activate == "1" }
                                    .map { dataEntityList[it] }
                            if (levelData.isNotEmpty()) {
                                ivYellowCircle.visibility = View.VISIBLE
                                viewLineBottom.visibility = View.VISIBLE
                                levelListAdapter.apply {
                                    // The maximum count is the full returned size, including
                                    // inactive levels, while only activated levels become items.
                                    // For example, 6 levels returned with 3 activated gives
                                    // maxCount 6 and 3 items.
                                    this.maxCount = total
                                    items = levelData
                                }
                                val fragmentsList = ArrayList<Fragment>()
                                // Builds one fragment per activated level, in the same order as
                                // the adapter items. INDEX is the position in the filtered list,
                                // so pager page i shows the lessons of list item i.
                                levelData.withIndex().forEach { (index, dataEntity) ->
                                    fragmentsList.add(PlanLessonListFragment().apply {
                                        arguments = Bundle().apply {
                                            putInt("LEVEL_ID", dataEntity.id)
                                            putInt("INDEX", index)
                                        }
                                    })
                                }
                                // On the first load, this posts UpdatePlanLessonListEvent with the
                                // current page and clears firstLoad. The next check sets the flag
                                // back to true, so the event is posted on every successful load.
                                // It is posted before the new fragments are assigned to the pager.
                                if (firstLoad) {
                                    firstLoad = false
                                    EventBus.getDefault().post(UpdatePlanLessonListEvent(vpLesson.currentItem))
                                }
                                if (!firstLoad) {
                                    firstLoad = true
                                }
                                levelPagerAdapter.fragments = fragmentsList
                            }
                        }
                    }
                }
            }

            override fun onCacheSuccess(response: String?, call: Call?, id: Int) {
                super.onCacheSuccess(response, call, id)
                // Cached responses go through the same parsing and UI path as network responses,
                // with a null Response.
                onSuccess(response, call, null, id)
            }

            // Shows the error toast when nothing was loaded and stops the refresh indicator
            // whatever the outcome, so a failed pull-to-refresh does not keep spinning.
            override fun onAfter(call: String?, e: Exception?, id: Int) {
                super.onAfter(call, e, id)
                if (!loaded) {
                    showToastRes(R.string.msg_load_error)
                }
                srlCourse.isRefreshing = false
            }
        }, this)
    }

    /**
     * Joins the checked ids with commas and no trailing comma. For example, [3, 7, 12] gives
     * "3,7,12" and [5] gives "5". Order and duplicates are kept as they are in the list.
     */
    private fun buildCheckedIdsParam(): String {
        val sBuilder = StringBuilder()
        checkedLessonIds.withIndex().forEach { (index, id) ->
            sBuilder.append(id.toString()).append(if (index != checkedLessonIds.lastIndex) "," else "")
        }
        return sBuilder.toString()
    }

    override fun initData() {
        super.initData()
        //加载数据给Level
        loadLevelList()
    }

    /**
     * 创建用户自定义计划
     */
    private fun createPlan(checkedIds: String) {
        // Only code 20200 sets this. onAfter then returns RESULT_OK and closes the screen; any
        // other outcome shows a toast and keeps the screen open so the user can try again.
        var loaded = false
        CustomizePlanProtocol(CustomizePlanRequest(checkedIds)).send(object : StringDialogCallback(this) {
            override fun onSuccess(body: String?, call: Call?, response: Response?, id: Int) {
                logInfo(logTag, "创建自定义Plan返回结果   $body")
                val result = parseResponse<BaseResponse>(BaseResponse::class.java, body)
                if (result != null && !handleLogoutCode(result.code)) {
                    if (result.code == 20200) {
                        loaded = true
                    }
                }
            }

            override fun onAfter(call: String?, e: Exception?, id: Int) {
                super.onAfter(call, e, id)
                if (loaded) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showToastRes(R.string.msg_load_error)
                }
            }
        }, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateCheckedLessonIdListEvent) {
        logInfo(logTag, "checkedLessonList 更新：  $event")
        // Type 1 adds the unit price and type -1 subtracts it. Any other type leaves the total
        // unchanged but still refreshes both labels. For example, adding 9.9 twice and removing it
        // once leaves 9.9. The total is a float formatted with the keep_two_float pattern.
        when (event.type) {
            1 -> {
                totalPrice += event.unitPrice
            }
            -1 -> {
                totalPrice -= event.unitPrice
            }
        }
        tvTotalPrice.text = "${getCurrencySymbol()}${getString(R.string.keep_two_float).format(totalPrice)}"
        // The count comes from checkedLessonIds, which this class only reads. The label shows
        // whatever size the list has when the event arrives.
        tvSelectCount.text = "${checkedLessonIds.size}"
    }

    /**
     * Returns a dollar sign when App.isDollarPrice() is true, and otherwise the escaped character.
     */
    private fun getCurrencySymbol(): String = if (App.isDollarPrice()) "$" else "\uffe5"
}
