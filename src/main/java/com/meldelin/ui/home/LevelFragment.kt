/*
 * Shows the units of one level as a sectioned list with pinned headers and starts lessons from it.
 * initData builds the membership dialog and the network callback, reads the fragment arguments and
 * then requests the unit list. The callback fills the adapter, may scroll to the unit opened last,
 * and, when this page is visible, may offer to resume the last saved lesson. Item clicks check
 * login, purchase and progress, store the chosen level and unit in shared preferences, save a
 * learn record in Realm and open the lesson screen. EventBus events update unit statuses, reload
 * after a purchase and switch which page is visible, which drives the refresh-enable events this
 * fragment posts.
 */
package com.meldelin.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.BaseRequest
import com.meldelin.R
import com.meldelin.adapter.CourseLessonAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.UserLearnRecord
import com.meldelin.protocol.RequestBean.UnitRequest
import com.meldelin.protocol.ResponseBean.UnitResponse
import com.meldelin.protocol.UnitProtocol
import com.meldelin.ui.BaseFragment
import com.meldelin.ui.account.NewLoginActivity
import com.meldelin.ui.learn.CourseActivity
import com.meldelin.ui.levelZero.EntryLessonFourCourseActivity
import com.meldelin.ui.levelZero.EntryLessonOneCourseActivity
import com.meldelin.ui.levelZero.EntryLessonThreeCourseActivity
import com.meldelin.ui.levelZero.EntryLessonTwoCourseActivity
import com.meldelin.ui.subscription.MemberIntroActivity
import com.meldelin.ui.widget.PinnedHeaderListView
import com.meldelin.ui.widget.YesOrNoDialog
import com.meldelin.util.CommonUtil
import com.meldelin.util.LogUtil
import com.meldelin.util.ToastUtil
import io.realm.Realm
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LevelFragment : BaseFragment() {

    private lateinit var lvLesson: PinnedHeaderListView
    private var levelId: Int = 0
    /**
     * Units grouped into sections: the outer list holds the sections (list headers) and each inner
     * list the units under that header.
     */
    private var unitList: List<List<UnitResponse.DataEntity>>? = null
    private var adapter: CourseLessonAdapter? = null
    private var lessonCallback: StringCallback? = null
    private var membershipDialog: YesOrNoDialog? = null
    private var continueDialog: YesOrNoDialog? = null


    /**
     * Position of this fragment among its sibling level pages, taken from the arguments; it is
     * matched against LevelSelected events, and page 0 gets the special entry lessons in its first
     * section.
     */
    private var index: Int = 0

    /**
     * Stays true until the first visible scroll update has posted a refresh state; while true, a
     * successful load also scrolls to the remembered unit, and IsFirstEnterCourse events can set
     * it again.
     */
    private var firstEnter: Boolean = true
    /**
     * Whether this page is the one currently shown; it gates the loading spinner, the error toast,
     * the resume prompt and refresh events.
     */
    private var visible: Boolean = false

    var refreshEnabled = false

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_level, container, false)

        lvLesson = rootView.findViewById(R.id.lvLesson) as PinnedHeaderListView

        return rootView
    }

    /**
     * Builds the one callback used both for the first load and for the reload after a purchase, so
     * both paths fill the list the same way.
     */
    private fun initLessonCallback() {

        // Captured by every override below; onBefore clears it, the success and cache paths may
        // set it, and onAfter reads it to choose between the error toast and the resume check.
        var load_error = false

        lessonCallback = object : StringCallback() {

            override fun onBefore(request: BaseRequest<*>?, id: Int) {
                super.onBefore(request, id)
                load_error = false
                if (visible) {
                    (activity as HomeActivity).showLoading()
                }
            }

            public override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                if (TextUtils.isEmpty(s)) {
                    load_error = true
                } else {
                    LogUtil.debugWithTag("LessonList:    ", s)
                    val lessonResponse = parseResponse(UnitResponse::class.java, s) as UnitResponse?
                    if (lessonResponse == null) {
                        load_error = true
                    } else {
                        //判断是否获得资源信息成功
                        if (lessonResponse.code != 20200) {
                            load_error = true
                        } else {
                            unitList = lessonResponse.data

                            val units = unitList
                            if (units != null && units.isNotEmpty()) {
                                // A fresh adapter is built on each successful load, so a reload
                                // after a purchase replaces the whole list rather than patching
                                // it.
                                adapter = CourseLessonAdapter(context, units)
                                lvLesson.adapter = adapter
                                if (firstEnter) {
                                    scrollToCurrentUnit(units)
                                }
                            } else {
                                load_error = true
                            }

                        }
                    }
                }
            }

            override fun onCacheSuccess(s: String?, call: Call?, id: Int) {
                super.onCacheSuccess(s, call, id)
                // Cached data goes through the same parsing and adapter path as a network reply,
                // with no response object.
                onSuccess(s, call, null, id)
            }

            override fun onError(call: Call?, response: Response?, e: Exception?, id: Int) {
                super.onError(call, response, e, id)
            }

            override fun onCacheError(call: Call?, e: Exception?, id: Int) {
                super.onCacheError(call, e, id)
                load_error = true
            }

            override fun onAfter(s: String?, e: Exception?, id: Int) {
                super.onAfter(s, e, id)
                (activity as HomeActivity).hideLoading()
                if (visible && load_error) {
                    ToastUtil.showShortRes(R.string.msg_load_error)
                }

                if (visible && !load_error) {
                    checkContinueStudy()
                }
            }
        }


    }

    /**
     * Runs at most once per login, because the just-logged-in flag is cleared before the database
     * is read; a stored step of -1 means no resume prompt is shown.
     */
    private fun checkContinueStudy() {
        //判断是否是刚登录，如果是，则检查数据库里面是否有继续学习任务，如果有，提醒用户是否继续任务
        if (App.isJustLogin()) {
            //更改为非刚登录
            App.setJustLogin(false)

            //取得上一次学习记录，提示用户是否继续
            val realm = Realm.getDefaultInstance()
            try {
                val result = realm.where(UserLearnRecord::class.java).equalTo("userId", App.userId).findFirst() as UserLearnRecord?
                result?.let {
                    if (result.step == -1) {
                        // Returning inside let leaves the method, but the finally block still
                        // closes the Realm instance.
                        return
                    }
                    showContinueDialog(it.lessonType)
                    continueDialog?.show()
                }
            } finally {
                realm.close()
            }
        }
    }


    private fun showContinueDialog(lessonType: Int) {
        continueDialog = YesOrNoDialog(activity)
        continueDialog?.setMessageText(getString(R.string.continue_study))
        continueDialog?.setYesText(getString(R.string.continue_))
        continueDialog?.setNoText(getString(R.string.cancel))
        continueDialog?.setOnExitClickListener(object : YesOrNoDialog.OnExitClickListener {
            override fun onYesClick() {
                openLevelActivity(lessonType)
                continueDialog?.dismiss()
            }

            override fun onNoClick() {

            }
        })
    }


    /**
     * Maps the lessonType saved by startLesson back to a screen: 1 to 4 open the four entry lesson
     * screens, and any other value, including the 0 saved for normal units, opens CourseActivity.
     */
    private fun openLevelActivity(lessonType: Int) {
        val intent = Intent()
        when (lessonType) {
            1 -> intent.setClass(activity, EntryLessonOneCourseActivity::class.java)
            2 -> intent.setClass(activity, EntryLessonTwoCourseActivity::class.java)
            3 -> intent.setClass(activity, EntryLessonThreeCourseActivity::class.java)
            4 -> intent.setClass(activity, EntryLessonFourCourseActivity::class.java)
            else -> intent.setClass(activity, CourseActivity::class.java)
        }
        intent.putExtra("LocationLearnRecord", true)
        startActivity(intent)
    }


    /**
     * Must run before any item click, because the click handler dereferences membershipDialog
     * without a null check; initData calls it first.
     */
    private fun showMembershipDialog() {
        membershipDialog = YesOrNoDialog(activity)
        membershipDialog?.setMessageText("Would you like to purchase a membership and gain access to all the lessons in this Level? Click Yes to view cool feature of LinguaLeaf.")
        membershipDialog?.setNoText("Maybe Later")
        membershipDialog?.setYesText("Yes!")
        membershipDialog?.setOnExitClickListener(object : YesOrNoDialog.OnExitClickListener {
            override fun onYesClick() {
                activity.startActivity(Intent(activity, MemberIntroActivity::class.java))
                membershipDialog?.dismiss()
            }

            override fun onNoClick() {

            }
        })
    }


    override fun initView() {
        lvLesson.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Every scroll recomputes whether the list is at its very top, which decides
                // whether pull-to-refresh may be offered.
                updateRefreshState()
            }
        })


        lvLesson.setOnItemClickListener(object : PinnedHeaderListView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, groupPosition: Int, childPosition: Int, id: Long) {
                // A user who is not logged in is sent to login and nothing is saved or opened.
                if (!App.isLogin()) {
                    CommonUtil.startActivity(activity, NewLoginActivity::class.java)
                    return
                }
                val levelData = adapter!!.getUnitEntity(groupPosition, childPosition)

                //选择的子项的id
                val clickId = levelData.id

                // These two keys are what scrollToCurrentUnit reads on the next load to scroll
                // back to this unit.
                App.sharedPreferencesEditor.putInt("CURRENT_LEVEL_ID", levelId).apply()
                App.sharedPreferencesEditor.putInt("CURRENT_UNIT_ID", clickId).apply()

                //buy_flag,判断会员是否有效
                if (!App.initDeveloperTools()) {
                    val buyFlag = levelData.is_buy;
                    //判断是否有权限
                    if (buyFlag == 0 && levelData.is_free == 1) {
                        membershipDialog!!.show()
                        return;
                    }
                }


                if (App.isStepByStep()) {
                    val lessonStatus = levelData.learn_log_status;
                    // In step-by-step mode a unit whose learn_log_status is 10 does not open
                    // unless developer tools are on; the click just ends.
                    if (!App.initDeveloperTools() && lessonStatus == 10) {
                        //临时会员限制
                        return
                    }
                }

                startLesson(groupPosition, childPosition, clickId, levelData.name)
            }

            override fun onSectionClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

            }
        })
    }

    private fun updateRefreshState() {
        // With no child views yet there is nothing to measure, so no event is posted.
        if (lvLesson.childCount > 0) {

            val firstItem = lvLesson.firstVisiblePosition == 0
            val firstItemVisible = lvLesson.getChildAt(0).top == 0
            // Refresh is enabled only when row 0 is the first visible row and its top edge sits
            // exactly at the list top; row 0 scrolled up by even one pixel disables it.
            val enable = firstItem && firstItemVisible
            if (visible) {
                // Posts only on a change, so repeated scroll callbacks at the same position send
                // nothing.
                if (enable != refreshEnabled) {
                    refreshEnabled = enable
                    EventBus.getDefault().post(YiyaEvent.EnableCourseRefresh(refreshEnabled))
                }
                //第一次进来 不能依赖回调状态刷新
                if (firstEnter) {
                    // On first entry the state is posted even if it matches refreshEnabled, since
                    // the listener may not have received any value yet.
                    EventBus.getDefault().post(YiyaEvent.EnableCourseRefresh(enable))
                    firstEnter = false
                }
            }
        }

    }


    /**
     * Picks the lesson screen, works out the id of the next unit, saves a learn record, then
     * starts the screen.
     */
    private fun startLesson(groupPosition: Int, childPosition: Int, clickId: Int, lessonName: String) {

        var intent: Intent
        var lessonType = 0

        // 零基础语音课程 特殊处理
        if (index == 0 && groupPosition == 0) {
            lessonType = childPosition + 1
            intent = when (childPosition) {
                0 -> Intent(activity, EntryLessonOneCourseActivity::class.java)
                1 -> Intent(activity, EntryLessonTwoCourseActivity::class.java)
                2 -> Intent(activity, EntryLessonThreeCourseActivity::class.java)
                3 -> Intent(activity, EntryLessonFourCourseActivity::class.java)
                else -> Intent(activity, CourseActivity::class.java)
            }
        } else {
            intent = Intent(activity, CourseActivity::class.java)
        }

        intent.putExtra("LEVEL_ID", levelId)
        intent.putExtra("UNIT_ID", clickId)
        intent.putExtra("LESSON_ID", clickId)
        intent.putExtra("LESSON", lessonName)

        //拿出当前数据集合
        val dataList = unitList!!

        //是否是section中最后一项
        val isU1Last = childPosition == dataList[groupPosition].size - 1
        //是否是总体中最后一项
        val isU2Last = groupPosition == dataList.size - 1

        //默认为最后一项
        var nextId = -1

        // Next id follows list order: with sections of sizes 3 and 2, clicking child 2 of section
        // 0 gives the id of child 0 of section 1, and clicking child 1 of section 1 leaves -1.
        if (!isU1Last) {
            nextId = dataList[groupPosition][childPosition + 1].id
        } else {
            if (!isU2Last) {
                nextId = unitList!![groupPosition + 1][0].id
            }
        }

        intent.putExtra("NEXT_LESSON_ID", nextId)

        //存储当前进来的任务 保存为小课的id 后面使用
        saveLearnRecord(levelId, clickId, clickId, nextId, lessonName, lessonType)
        startActivity(intent)

    }

    /**
     * Writes inside a single Realm transaction with copyToRealmOrUpdate, and closes the instance
     * even if the write throws.
     */
    private fun saveLearnRecord(levelId: Int, unitId: Int, lessonId: Int, nextLessonId: Int, lessonName: String, lessonType: Int) {
        val realm = Realm.getDefaultInstance()
        try {
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                val learnRecord = UserLearnRecord()
                learnRecord.userId = App.userId
                // Step 1 is stored here; checkContinueStudy offers to resume any record whose step
                // is not -1.
                learnRecord.step = 1
                learnRecord.levelId = levelId
                learnRecord.lessonId = unitId
                learnRecord.lessonId = lessonId
                learnRecord.nextLessonId = nextLessonId
                learnRecord.lessonName = lessonName
                learnRecord.lessonType = lessonType
                realm.copyToRealmOrUpdate(learnRecord)
            }
        })
        } finally {
            realm.close()
        }
    }


    /**
     * Order matters: the dialog and callback must exist before the request is sent, and
     * readArguments must set levelId before requestUnits uses it.
     */
    override fun initData() {
        showMembershipDialog()
        initLessonCallback()
        readArguments()
        requestUnits(levelId)
    }


    /**
     * Only acts when the remembered level is this one; the list position counts one header row
     * plus the unit rows for each earlier section, so with earlier sections of 3 and 4 units a
     * unit in the third section scrolls to position 4 + 5 = 9.
     */
    private fun scrollToCurrentUnit(unitList: List<List<UnitResponse.DataEntity>>) {
        //定位到上次进入的单元
        if (levelId == App.sharedPreferences.getInt("CURRENT_LEVEL_ID", -1)) {
            val currentUnitId = App.sharedPreferences.getInt("CURRENT_UNIT_ID", -1)
            var index = -1

            var pos = 0
            for (i in unitList.indices) {
                val dataEntity = unitList[i]
                val inUnitList = dataEntity.any { it.id == currentUnitId }
                if (inUnitList) {
                    index = i
                    break
                }
                pos += (dataEntity.size + 1)
            }
            if (index != -1) {
                LogUtil.debugWithTag(logTag(), "Unit : index:  " + index)
                lvLesson.setSelection(pos)
                adapter!!.setSelectedSection(index)
            }
        }
    }

    private fun readArguments() {
        val bundle = arguments
        // A missing levelId becomes -1 and a missing index becomes 0.
        levelId = bundle.getInt("levelId", -1)
        index = bundle.getInt("index", 0)

        // visible is taken from the arguments only before the first entry ends; later
        // LevelSelected events decide it instead.
        if (firstEnter) {
            visible = bundle.getBoolean("visible", true)
        }
    }

    private fun requestUnits(levelId: Int) {
        val request = UnitRequest(App.userId, levelId)
        val protocol = UnitProtocol(request)
        protocol.send(lessonCallback, this)
    }


    // ============== 事件处理 ==============

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is undone in onDestroy, so events can arrive while the view is being
        // created and before any data has loaded.
        EventBus.getDefault().register(this)

    }


    override fun onDestroy() {
        // The resume dialog is dismissed before the fragment is destroyed, so it is not left
        // showing over a finished fragment.
        continueDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.UnitStatusEvent) {
        LogUtil.debugWithTag(logTag(), event.unitId.toString() + "-next-" + event.nextUnitId)

        //拿出当前目前数据集合
        val unitList = unitList ?: return
        for (i in unitList.indices) {
            for (j in unitList[i].indices) {
                if (unitList[i][j].id == event.unitId) {
                    unitList[i][j].learn_log_status = 20
                    adapter!!.notifyDataSetChanged()
                    LogUtil.debugWithTag(logTag(), "更改本条：" + event.unitId + " 状态为完成")
                }
                if (unitList[i][j].id == event.nextUnitId) {
                    unitList[i][j].learn_log_status = 15
                    adapter!!.notifyDataSetChanged()
                    LogUtil.debugWithTag(logTag(), "更改下条：" + event.nextUnitId + " 状态为在读")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.UpdateLevelIsBuyEvent) {
        LogUtil.debugWithTag(logTag(), "已经购买了...   刷新状态")
        //请求当前的 模块信息
        val request = UnitRequest(App.userId, levelId)
        val protocol = UnitProtocol(request)
        protocol.send(lessonCallback, this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isFirstEnter(event: YiyaEvent.IsFirstEnterCourse) {
        firstEnter = event.enter
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelSelected(event: YiyaEvent.LevelSelected) {
        if (index == event.index) {
            LogUtil.debugWithTag(logTag(), "Current index is : " + index + "   refresh is enable : " + event.refreshEnabled)
            refreshEnabled = event.refreshEnabled;
            visible = true
            updateRefreshState()
        } else {
            visible = false
        }
    }


    companion object {
        private val TAG = "LevelFragment"
        /**
         * Gives the event handlers one shared tag for their log lines.
         */
        private fun logTag(): String {
            return LevelFragment.TAG
        }
    }


}
