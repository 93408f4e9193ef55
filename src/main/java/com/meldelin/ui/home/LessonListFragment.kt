/*
 * Shows one level's lessons in a list with sticky headers, fetches them from the server, and sends
 * a tapped lesson to the right course screen after login and purchase checks. initView reads
 * levelId from the arguments and builds the list once; every call then reloads through
 * loadLessonList. The load callback flattens the grouped data into the adapter, and on the
 * selected page it also toggles the host's loading indicator and may offer to resume a lesson.
 * Starting a lesson saves a UserLearnRecord to Realm, and showContinueDialogIfNeeded reads that
 * record back later. EventBus events, registered in onCreate and dropped in onDestroy, patch unit
 * statuses, switch levelId, track the selected page and trigger reloads.
 */
package com.meldelin.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.BaseRequest
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.meldelin.R
import com.meldelin.adapter.LessonListAdapter
import com.meldelin.event.DismissRefresh
import com.meldelin.event.OnLevelSelectedEvent
import com.meldelin.event.UpdateLessonListEvent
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
import com.meldelin.ui.widget.YesOrNoDialog
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.logInfo
import io.realm.Realm
import kotlinx.android.synthetic.main.fragment_lesson_list.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LessonListFragment : BaseFragment() {

    /**
     * Built lazily because it needs the attached activity as its Context; it is first used in
     * setupRecyclerView and initData.
     */
    private val adapter by lazy { LessonListAdapter(activity as Context) }
    /**
     * initView can run more than once, so this flag keeps setup to the first call; later calls
     * only reload the list.
     */
    private var initialized = false
    /**
     * Only while this is true does a load show or hide the host's loading indicator, post
     * DismissRefresh and check for a lesson to resume. Page 0 starts as true, and
     * OnLevelSelectedEvent updates it.
     */
    private var levelSelected = false
    private var membershipDialog: YesOrNoDialog? =null
    /**
     * A new dialog is built each time showContinueDialogIfNeeded finds a record; onDestroy
     * dismisses the latest one.
     */
    private var continueDialog: YesOrNoDialog? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the subscriber methods below receive events
        // for the whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        continueDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_lesson_list, container, false)
    }

    /**
     * Built once in initView and shown from the item click handler; Yes opens MemberIntroActivity,
     * and No does nothing beyond what the dialog itself does.
     */
    private fun createMembershipDialog() {
        membershipDialog = YesOrNoDialog(activity)
        membershipDialog?.setMessageText("Would you like to purchase a membership and gain access to all the lessons in this Level? " +
                "Click Yes to view cool feature of Lingotree.")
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

    /**
     * The lessonType captured here is passed to startCourseActivity when the user picks Yes.
     */
    private fun createContinueDialog(lessonType: Int) {
        continueDialog = YesOrNoDialog(activity)
        continueDialog?.setMessageText(getString(R.string.continue_study))
        continueDialog?.setYesText(getString(R.string.continue_))
        continueDialog?.setNoText(getString(R.string.cancel))
        continueDialog?.setOnExitClickListener(object : YesOrNoDialog.OnExitClickListener {
            override fun onYesClick() {
                startCourseActivity(lessonType)
                continueDialog?.dismiss()
            }

            override fun onNoClick() {
            }
        })
    }

    /**
     * Runs only for a logged-in user and first clears the guide flag. It takes the first
     * UserLearnRecord for the current userId and offers to resume unless step is -1.
     * saveLearnRecord writes step 1, so a lesson started from this list qualifies. use closes the
     * Realm instance afterwards.
     */
    private fun showContinueDialogIfNeeded() {
        if (App.isLogin()) {
            App.setShowGuide(false)
            Realm.getDefaultInstance().use { realm ->
            var userLearnRecord = realm.where(UserLearnRecord::class.java)
                    .equalTo("userId", App.userId)
                    .findFirst()
            if (userLearnRecord != null && userLearnRecord.step != -1) {
                createContinueDialog(userLearnRecord.lessonType)
                continueDialog?.show()
            }
            }
        }
    }

    /**
     * Types 1 to 4 open the matching entry-lesson screen; any other value, including the 0 that
     * startLesson stores for ordinary lessons, opens CourseActivity. For example, a saved type of
     * 3 opens EntryLessonThreeCourseActivity.
     */
    private fun startCourseActivity(lessonType: Int) {
        val intent = Intent()
        when (lessonType) {
            1 -> intent.setClass(activity as Context, EntryLessonOneCourseActivity::class.java)
            2 -> intent.setClass(activity as Context, EntryLessonTwoCourseActivity::class.java)
            3 -> intent.setClass(activity as Context, EntryLessonThreeCourseActivity::class.java)
            4 -> intent.setClass(activity as Context, EntryLessonFourCourseActivity::class.java)
            else -> intent.setClass(activity as Context, CourseActivity::class.java)
        }
        intent.putExtra("LocationLearnRecord", true)
        startActivity(intent)
    }

    /**
     * Page position taken from the arguments. It decides entry lessons, the level label and which
     * events apply to this page.
     */
    private val index: Int by lazy { arguments.getInt("INDEX") }

    override fun initView() {
        if (!initialized) {
            if (index == 0) {
                levelSelected = true
            }
            initialized = true
            // An UpdateLessonListEvent can overwrite this later.
            levelId = arguments.getInt("LEVEL_ID")
            setupRecyclerView()
            createMembershipDialog()
        }
        loadLessonList()
    }

    private fun setupRecyclerView() {
        rvLesson.layoutManager = LinearLayoutManager(activity)
        rvLesson.adapter = adapter

        val headerDecor = StickyRecyclerHeadersDecoration(adapter)
        rvLesson.addItemDecoration(headerDecor)
    }

    override fun initData() {
        super.initData()
        // Refreshes a row after its image loads, but only when the view exists, is idle and is not
        // computing a layout, because RecyclerView rejects change notifications during layout.
        adapter.setOnLoadImageListener { pos ->
            if (rvLesson != null && rvLesson.scrollState == RecyclerView.SCROLL_STATE_IDLE && rvLesson?.isComputingLayout == false) {
                adapter.notifyItemChanged(pos)
            }
        }
        // A guest goes to login. Otherwise the level and lesson ids are saved to preferences
        // before any check, so even a blocked tap records them. When initDeveloperTools returns
        // true, both checks are skipped.
        adapter.setOnItemClickListener { pos ->
            val unit = adapter.items[pos]
            if(!App.isLogin()){
                startActivity(Intent(activity as Context, NewLoginActivity::class.java))
            } else {
            recordLevelId = levelId
            recordLessonId = unit.id
            if (!App.initDeveloperTools()) {
                // An unbought free-flagged unit shows the membership dialog instead of opening. In
                // step-by-step mode, a unit with status 10 ignores the tap.
                if (unit.is_buy == 0 && unit.is_free == 1) {
                    membershipDialog?.show()
                    return@setOnItemClickListener
                } else if (App.isStepByStep() && unit.learn_log_status == 10) {
                    return@setOnItemClickListener
                }
            }
            startLesson(pos)
        }
        }
    }

    private fun loadLessonList() {
        // levelId is read when the request is sent, so a reload after an UpdateLessonListEvent
        // asks for the new level.
        UnitProtocol(UnitRequest(App.userId, levelId)).send(object : StringCallback() {
            override fun onSuccess(response: String?, call: Call?, response2: Response?, id: Int) {
                logInfo(logTag, "Lesson list返回数据： $response")
                val data = parseResponse(UnitResponse::class.java, response)
                if (data != null) {
                    // When handleLogoutCode reports true, processing stops and the list is left
                    // unchanged.
                    if (handleLogoutCode(data.code)) {
                        return
                    }
                    when (data.code) {
                        // Only code 20200 replaces the list, and any other code leaves the current
                        // items. Groups are flattened in order, so [[a, b], [c]] becomes [a, b,
                        // c].
                        20200 -> data.data?.let {
                            val newList: MutableList<UnitResponse.DataEntity> = mutableListOf()
                            val newLevelList: MutableList<MutableList<Boolean>> = mutableListOf()
                            data.data?.forEach {
                                newLevelList.add(mutableListOf<Boolean>().apply {
                                    it.forEach {
                                        add(newList.add(it))
                                    }
                                })
                            }
                            adapter.items = newList
                        }
                    }
                }
            }

            // Cached responses go through the same onSuccess with a null Response, so cached and
            // network data are handled alike.
            override fun onCacheSuccess(response: String?, call: Call?, id: Int) {
                super.onCacheSuccess(response, call, id)
                onSuccess(response, call, null, id)
            }

            override fun onBefore(request: BaseRequest<*>?, id: Int) {
                super.onBefore(request, id)
                if (levelSelected) {
                    (activity as HomeActivity?)?.showLoading()
                }
            }

            // Also receives the exception when the request fails. Each load on the selected page
            // may show the continue dialog again.
            override fun onAfter(response: String?, e: Exception?, id: Int) {
                super.onAfter(response, e, id)
                if (levelSelected) {
                    (activity as HomeActivity?)?.hideLoading()
                    EventBus.getDefault().post(DismissRefresh())
                    showContinueDialogIfNeeded()
                }
            }
        },this)
    }

    /**
     * On page 0, positions 0 to 3 open the entry screens with lessonType pos + 1; every other case
     * opens CourseActivity with type 0. For example, page 0 at position 2 opens
     * EntryLessonThreeCourseActivity with type 3, while page 1 at position 2 opens CourseActivity
     * with type 0.
     */
    private fun startLesson(pos: Int) {
        val unit = adapter.items[pos]
        val intent: Intent
        var lessonType = 0
        if (index == 0 && (pos in 0..3)) {
            lessonType = pos + 1

            when (pos) {
                0 -> intent = Intent(activity, EntryLessonOneCourseActivity::class.java)
                1 -> intent = Intent(activity, EntryLessonTwoCourseActivity::class.java)
                2 -> intent = Intent(activity, EntryLessonThreeCourseActivity::class.java)
                3 -> intent = Intent(activity, EntryLessonFourCourseActivity::class.java)
                else -> intent = Intent(activity, CourseActivity::class.java)
            }

        } else {
            intent = Intent(activity, CourseActivity::class.java)
        }

        intent.putExtra("LESSON_TYPE", lessonType)
        intent.putExtra("LEVEL_ID", levelId)
        intent.putExtra("UNIT_ID", unit.id)
        intent.putExtra("LESSON_STATE", unit.learn_log_status)
        intent.putExtra("LESSON_NAME", adapter.items[pos].name)

        // Uses a 1-based label, so page index 1 gives "Level 2".
        val levelNumber = "Level" + " " + (index + 1)

        intent.putExtra("LEVEL_NUMBER", levelNumber)
        intent.putExtra("UNIT_NUMBER", adapter.items[pos].title)
        intent.putExtra("LESSON_NUMBER", adapter.items[pos].lesson)
        intent.putExtra("LESSON_CATALOG_BACKGROUND", adapter.items[pos].bg_url)
        val learningGoals = ArrayList<String>()
        // Each desc entry must be a String, or the cast throws.
        adapter.items[pos].desc.forEach {
            learningGoals.add(it as String)
        }
        intent.putStringArrayListExtra("LEARNING_GOALS", learningGoals)

        intent.putExtra("LESSON_ID", unit.id)
        intent.putExtra("LESSON", adapter.items[pos].name)
        // The next lesson is the next flattened item, even across group boundaries; the last item
        // gets -1. With 5 items, position 4 gives -1.
        val nextLessonId = if (pos + 1 in 0 until adapter.items.size) {
            adapter.items[pos + 1].id
        } else {
            -1
        }
        intent.putExtra("NEXT_LESSON_ID", nextLessonId)

        // Both unitId and lessonId receive unit.id. Saving happens before startActivity so the
        // record is in place for the resume check.
        saveLearnRecord(levelId, unit.id, unit.id, nextLessonId,
                unit.name, lessonType, levelNumber,
                unit.title, unit.lesson)
        startActivity(intent)
    }

    private fun saveLearnRecord(levelId: Int,
                                unitId: Int,
                                lessonId: Int,
                                nextLessonId: Int,
                                lessonName: String,
                                lessonType: Int,
                                levelNumber: String,
                                unitNumber: String,
                                lessonNumber: String) {
        // copyToRealmOrUpdate inserts the record or updates the one with the same primary key.
        // Step 1 makes it eligible for showContinueDialogIfNeeded.
        Realm.getDefaultInstance().use { it.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                val data = UserLearnRecord()
                data.userId = App.userId
                data.step = 1
                data.levelId = levelId
                data.unitId = unitId
                data.lessonId = lessonId
                data.nextLessonId = nextLessonId
                data.lessonName = lessonName
                data.lessonType = lessonType
                data.levelNumber = levelNumber
                data.unitNumber = unitNumber
                data.lessonNumber = lessonNumber
                realm.copyToRealmOrUpdate(data)
            }
        }) }
    }


    /**
     * Sets status 20 on the finished unit and 15 on the next one, refreshing each changed row. A
     * unit matching both ids ends at 15 because the second check runs last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: YiyaEvent.UnitStatusEvent) {
        logDebug(logTag, "${e.unitId}-next-${e.nextUnitId}")
        adapter.items.forEachIndexed { index, unit ->
            if (unit.id == e.unitId) {
                unit.learn_log_status = 20
                adapter.notifyItemChanged(index)
            }
            if (unit.id == e.nextUnitId) {
                unit.learn_log_status = 15
                adapter.notifyItemChanged(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: UpdateLessonListEvent) {
        logInfo(logTag, "${e.index}    ${e.levelIdList}   更新LessonList")
        // levelIdList is indexed by page, and a page outside it ignores the event. A page inside
        // it always takes the new levelId but reloads only within one page of e.index; for
        // example, e.index 3 reloads pages 2, 3 and 4.
        if (index in 0 until e.levelIdList.size) {
            levelId = e.levelIdList[index]   //注意并发
            if (e.index - 1 <= index && index <= e.index + 1) {
                loadLessonList()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OnLevelSelectedEvent) {
        logInfo(logTag, "当前Level   index:  ${e.index}")
        // Every page compares the event's index with its own, so only the matching page becomes
        // selected.
        levelSelected = e.index == index
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: YiyaEvent.UpdateLevelIsBuyEvent) {
        logInfo(logTag, "$e 已经购买了...   刷新状态")
        // Reloads so that unit purchase flags reflect the new state.
        loadLessonList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: YiyaEvent.UpdateUserInfoEvent) {
        logInfo(logTag, "登录状态变为: ${e.isLogin} ,更新 CourseFragment 课程列表")
        // Reloads so the list reflects the changed login state.
        loadLessonList()
    }

    /**
     * Stays -1 until initView reads the arguments; UpdateLessonListEvent may change it later.
     */
    private var levelId = -1
    /**
     * Preference-backed delegates write through to stored values, so the last tapped level and
     * lesson ids persist.
     */
    private var recordLevelId by Preference("CURRENT_LEVEL_ID", -1)
    private var recordLessonId by Preference("CURRENT_LESSON_ID", -1)
    private val logTag = "LessonListFragment"
}
