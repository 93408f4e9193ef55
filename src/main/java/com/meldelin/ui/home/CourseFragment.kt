/*
 * Shows a horizontal strip of course levels above a pager that holds one lesson-list fragment per
 * active level, and loads both from the server. When the view is built, a logged-in user's
 * settings are fetched first: their learn version is stored, and the callback then either opens
 * the version dialog (version 0) or loads the levels. Logged-out users load the levels directly,
 * with version 0. The strip and the pager are kept in step through their listeners, and the
 * fragment is registered with EventBus from onCreate to onDestroy for refresh and login events.
 * The learn version is stored per user id in shared preferences.
 */
package com.meldelin.ui.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.BaseRequest
import com.meldelin.R
import com.meldelin.adapter.BasePagerFragmentAdapter
import com.meldelin.adapter.LevelListAdapter
import com.meldelin.event.DismissRefresh
import com.meldelin.event.OnLevelSelectedEvent
import com.meldelin.event.UpdateLessonListEvent
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.LevelProtocol
import com.meldelin.protocol.RequestBean.LevelRequest
import com.meldelin.protocol.RequestBean.UpdateLearnVersionRequest
import com.meldelin.protocol.RequestBean.UserGetControlsRequest
import com.meldelin.protocol.ResponseBean.LevelResponse
import com.meldelin.protocol.ResponseBean.UserGetControlsResponse
import com.meldelin.protocol.ResponseBean.UserUpdateControlsResponse
import com.meldelin.protocol.UserGetControlsProtocol
import com.meldelin.protocol.UserUpdateControlsProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseFragment
import com.meldelin.ui.account.NewLoginActivity
import com.meldelin.ui.widget.SwitchLearnVersionDialog
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes

import kotlinx.android.synthetic.main.fragment_course.*

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseFragment : BaseFragment(){
    private val tag = "CourseFragment"
    /**
     * Lazy, so activity is read on first use in initLevelRecycler rather than at construction,
     * when the fragment may not yet be attached.
     */
    private val levelListAdapter by lazy { LevelListAdapter(activity) }
    private val levelPagerAdapter by lazy { BasePagerFragmentAdapter(fragmentManager) }
    private var learnVersionDialog: SwitchLearnVersionDialog? = null
    /**
     * Stays false until the first successful level load; each later successful load posts
     * UpdateLessonListEvent.
     */
    private var lessonsLoaded = false

    companion object {
        /**
         * The content is stored under "course"; this class does not read it back.
         */
        fun newInstance(content: String): CourseFragment {
            val args = Bundle()
            args.putString("course", content)
            val fragment = CourseFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; the two @Subscribe handlers at the end receive
        // events only while registered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Closes the dialog's window along with the fragment before the fragment leaves EventBus.
        learnVersionDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    = inflater.inflate(R.layout.fragment_course, container, false)

    override fun initView() {
        srlCourse.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorTopicYellow)
        // Adapters are attached before any load starts, because the load callbacks write into
        // levelListAdapter and levelPagerAdapter.
        initLevelRecycler()
        initLessonPager()
        // Built here too, so the version button works when logged out (choosing opens login).
        if (learnVersionDialog == null) initLearnVersionDialog()
        // For a logged-in user, loadUserControls ends in its onAfter, which calls loadLevelList
        // unless the saved version is 0.
        if (App.isLogin()) {
            loadUserControls()
        } else {
            loadLevelList()
        }
    }

    private fun initLearnVersionDialog() {
        learnVersionDialog = SwitchLearnVersionDialog(activity)
        learnVersionDialog?.setCanceledOnTouchOutside(false)
        learnVersionDialog?.setOnCancelListener { _ -> }
        learnVersionDialog?.setOnVersionSelectedListener {
            // When App.isLogin() is false, choosing a version opens the login screen instead of
            // sending the update.
            if (!App.isLogin()) {
                startActivity(Intent(activity, NewLoginActivity::class.java))
            } else {updateLearnVersion(it)}
        }
    }

    /**
     * With the default -1, the lookup in loadLevelList matches no level unless some level has id
     * -1, so no position is restored.
     */
    private var recordLevelId by Preference("CURRENT_LEVEL_ID", -1)
    private var learningCharacter by Preference("SETTING_LEARNING_CHARACTER", 1)
    /**
     * These two settings are only written here, by loadUserControls, from the server's controls.
     */
    private var watchOnlyWifi by Preference("SETTING_ONLY_WATCH_VIDEO_ON_WIFI", true)
    private var learnStepByStep by Preference("SETTING_LEARNING_LESSONS_STEP_BY_STEP", true)
    /**
     * Sends the chosen version. Only response code 20200 stores it and reloads levels; a null
     * parse, any other code or a failed request leaves loaded false. A code that handleLogoutCode
     * accepts is not checked further.
     */
    private fun updateLearnVersion(learnVersion: Int) {
        var loaded = false
        UserUpdateControlsProtocol(
                UpdateLearnVersionRequest(learnVersion)).send(
                object : StringDialogCallback(activity) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                        logInfo(tag, "更新学习版本返回结果：  $s")
                        (parseResponse(UserUpdateControlsResponse::class.java, s)
                                as UserUpdateControlsResponse?)?.let {
                            if (!handleLogoutCode(it.code)) {
                                if (it.code == 20200) {
                                    loaded = true
                                    saveLearningVersion(learnVersion)
                                    loadLevelList()
                                }
                            }
                        }
                    }

                    override fun onAfter(s: String?, e: Exception?, id: Int) {
                        super.onAfter(s, e, id)
                        // onAfter runs after success and after failure, so the error toast appears
                        // on every outcome except a 20200 response.
                        if (!loaded) showToastRes(R.string.msg_load_error)
                    }

                }, this)
    }

    private fun initLevelRecycler() {
        rvLevel.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvLevel.adapter = levelListAdapter
    }

    private fun initLessonPager() {
        vpLesson.adapter = levelPagerAdapter
    }

    override fun initData() {
        super.initData()
        ivLearnVersion.setOnClickListener { learnVersionDialog?.show() }
        srlCourse.setOnRefreshListener {
            refreshUserInfo()
            // Refresh refetches the controls only for a logged-in user whose saved version is 0,
            // so the dialog can come up again; a logged-in user with version 2 goes straight to
            // loadLevelList.
            if (App.isLogin() && getSavedLearningVersion() == 0) {loadUserControls()} else {loadLevelList()}
        }
        rvLevel.setOnItemSelectedListener {
            // Remembered so that the next loadLevelList can select the same level again.
            recordLevelId = levelListAdapter.items[it].id
            // A jump of more than one page skips the animation: going from page 0 to page 3 is
            // instant, while 2 to 3 scrolls smoothly.
            if (Math.abs(vpLesson.currentItem - it) > 1) vpLesson.setCurrentItem(it, false)
            else vpLesson.setCurrentItem(it)
        }
        vpLesson.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            // Each page change is broadcast with its index as an OnLevelSelectedEvent.
            override fun onPageSelected(position: Int) { EventBus.getDefault().post(OnLevelSelectedEvent(position)) }
        })
    }

    private fun refreshUserInfo() {
        if (App.isLogin()) EventBus.getDefault().post(YiyaEvent.RefreshUserInfoEvent())
    }

    private fun loadUserControls() {
        // Does nothing for a logged-out user, so neither the dialog nor the level list is
        // triggered from here.
        if (App.isLogin()) {
            UserGetControlsProtocol(
                    UserGetControlsRequest(App.userId)).send(
                    object : StringDialogCallback(activity) {
                        override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                            logInfo(tag, "设置返回结果：  $s")
                            (parseResponse(UserGetControlsResponse::class.java, s)
                                    as UserGetControlsResponse?)?.let {
                                if (it.code == 20200) {
                                    it.data?.let {
                                        App.setLearningCharacter(it.language_control)
                                        learningCharacter = it.language_control
                                        // watch_network 1 turns Wi-Fi-only off; 0 or any other
                                        // value turns it on. A non-zero lesson_step means
                                        // step-by-step.
                                        watchOnlyWifi = it.watch_network != 1
                                        App.setStepByStep(it.lesson_step != 0)
                                        learnStepByStep = it.lesson_step != 0
                                        saveLearningVersion(it.version)
                                        // The dialog is created here if it is missing, so
                                        // setSelectedVersion always has a dialog to act on.
                                        if (learnVersionDialog == null) {
                                            initLearnVersionDialog()
                                        }
                                        learnVersionDialog?.setSelectedVersion(getSavedLearningVersion())
                                    }
                                }
                            }
                        }

                        override fun onAfter(s: String?, e: Exception?, id: Int) {
                            super.onAfter(s, e, id)
                            // This runs even when the request failed, so the version already
                            // stored decides. With 0 and a logged-in user, the dialog opens
                            // instead of a level load; picking a version then goes through
                            // updateLearnVersion, which loads the levels.
                            when (getSavedLearningVersion()) {
                                0 -> {
                                    if (App.isLogin()) {
                                        learnVersionDialog?.show()
                                    }
                                }
                                else -> loadLevelList()
                            }
                        }
                    }, this)
        }
    }

    /**
     * Fetches all levels for the user and version. It keeps only the active ones, fills the strip,
     * builds one LessonListFragment per active level for the pager and restores the remembered
     * level once.
     */
    private fun loadLevelList() {
        var loaded = false
        // The saved learn version is sent only when App.isLogin() holds and the user id is not -1.
        // Otherwise 0 is sent.
        val learnVersion: Int =
                if (App.isLogin() && App.userId != -1) {
                    getSavedLearningVersion()
                } else {0}
        LevelProtocol(LevelRequest(
                App.userId, learnVersion)).send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                logInfo(tag, "Level列表返回结果：  $s")
                (parseResponse(LevelResponse::class.java, s) as LevelResponse?)?.let {
                    if (!handleLogoutCode(it.code)) {
                        if (it.code == 20200) {
                            val data: List<LevelResponse.DataEntity>? = it.data
                            // Null or empty data, or no active level, leaves loaded false, so
                            // onAfter shows the error toast.
                            if (data?.isNotEmpty() == true) {
                                // maxCount counts every level, but items holds only the active
                                // ones: with 5 levels of which 3 are active, maxCount is 5 and
                                // items has 3 entries.
                                val itemCount = data.size
                                val activeLevels = data.filter { it.activate == "1" }
                                if (activeLevels.isNotEmpty()) {
                                    loaded = true
                                    // Resets the selection when the current page would fall
                                    // outside the new list: currentItem 4 with 3 active levels
                                    // gives 4 > 2, so the pager goes back to 0.
                                    if (vpLesson.currentItem > activeLevels.size - 1) {
                                        rvLevel.scrollToSelected()
                                        vpLesson.currentItem = 0
                                    }
                                    ivYellowCircle.visibility = View.VISIBLE
                                    viewLineBottom.visibility = View.VISIBLE
                                    levelListAdapter.maxCount = itemCount
                                    levelListAdapter.items = activeLevels
                                    //获取可学习的课程ID列表
                                    val recordActiveLevels = ArrayList<Int>()
                                    val fragments = ArrayList<Fragment>()
                                    activeLevels.withIndex()
                                            .forEach {
                                                recordActiveLevels.add(it.value.id)
                                                fragments.add(LessonListFragment().apply {
                                                    arguments = Bundle().apply {
                                                        putInt("LEVEL_ID", it.value.id)
                                                        putInt("INDEX", it.index)
                                                    }
                                                })
                                            }

                                    //可学习课程有变动
                                    if (lessonsLoaded) {
                                        lessonsLoaded = false
                                        EventBus.getDefault().post(UpdateLessonListEvent(
                                                vpLesson.currentItem,
                                                recordActiveLevels))
                                    }
                                    if (!lessonsLoaded) {
                                        //标记已加载
                                        lessonsLoaded = true
                                    }

                                    // Each fragment carries its level id and its index in the
                                    // active list under "LEVEL_ID" and "INDEX".
                                    levelPagerAdapter.fragments = fragments
                                    //重新加载，获取当前正在学习的位置
                                    val currentPosition = activeLevels
                                            .indexOfFirst { it.id == recordLevelId }
                                    if (currentPosition != -1) {
                                        // The position is restored only while HomeActivity's
                                        // visibleFlag is set, and the flag is cleared, so this
                                        // happens once. The strip scrolls by position times item
                                        // width: position 2 with 100px items scrolls 200px.
                                        if ((activity as HomeActivity).visibleFlag) {
                                            (activity as HomeActivity).visibleFlag = false
                                            rvLevel.scrollBy(currentPosition
                                                    * getDimensionPixelSize2(R.dimen.course_level_item_width), 0)
                                            levelListAdapter.selectedPosition = currentPosition
                                            vpLesson.setCurrentItem(currentPosition, false)
                                            // Returning here skips the trailing
                                            // visibleFlag = false, which this branch has already
                                            // called.
                                            return
                                        }
                                    }
                                    (activity as HomeActivity).visibleFlag = false
                                }
                            }
                        }
                    }
                }
            }

            override fun onBefore(request: BaseRequest<out BaseRequest<*>>?, id: Int) {
                // Loading is shown before each request; when the load succeeds, hideLoading is not
                // called in this class.
                super.onBefore(request, id)
                (activity as HomeActivity?)?.showLoading()
            }

            override fun onCacheSuccess(s: String?, call: Call?, id: Int) {
                super.onCacheSuccess(s, call, id)
                // Cached data is sent through onSuccess with a null response, so a cache hit fills
                // the views the same way a network result does.
                this.onSuccess(s, call, null, id)
            }

            override fun onAfter(s: String?, e: Exception?, id: Int) {
                super.onAfter(s, e, id)
                // Only a failed load hides loading, stops the refresh spinner and shows the toast;
                // after a successful load the spinner is left for the DismissRefresh event to
                // stop.
                if (!loaded) {
                    (activity as HomeActivity?)?.hideLoading()
                    srlCourse.isRefreshing = false
                    showToastRes(R.string.msg_load_error)
                }
            }
        }, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DismissRefresh) {
        logDebug(tag, "$event  刷新结束 消失刷新View")
        // Delivered on the main thread, so the SwipeRefreshLayout can be touched directly.
        srlCourse.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.UpdateUserInfoEvent) {
        logDebug(tag,
                "登录状态变为: ${event.isLogin}" +
                        " ,更新 CourseFragment 课程列表")
        // A login goes through the controls first, while a logout reloads the levels directly with
        // version 0.
        if (event.isLogin) {loadUserControls()}
        else {loadLevelList()}
    }

    private fun getSavedLearningVersion() : Int =
        if (App.isLogin() && App.userId != -1) {
            // The key is the user id followed by "LEARNING_VERSION", so user 42 reads
            // "42LEARNING_VERSION"; a missing key gives 0.
            App.sharedPreferences.getInt("${App.userId}" + "LEARNING_VERSION", 0)
        } else {0}

    private fun saveLearningVersion(value: Int) {
        // Nothing is stored when App.isLogin() is false or the user id is -1, so reads in that
        // state always give 0.
        if (App.isLogin() && App.userId != -1) {
            // apply() writes to disk in the background, while the in-memory value that
            // getSavedLearningVersion reads changes at once.
            App.sharedPreferencesEditor.putInt("${App.userId}" + "LEARNING_VERSION", value).apply()
        }
    }
}
