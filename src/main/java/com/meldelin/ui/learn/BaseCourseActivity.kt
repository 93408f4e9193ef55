/*
 * Shows one lesson's page, where a row of category buttons (video, listening, speaking, reading,
 * writing, grammar, final task) opens each category's resource download screen. Subclasses supply
 * the buttons, their backgrounds and the shared learnStatusList. initData reads the lesson from
 * intent extras or a stored Realm record, then fetches the category list and the lesson
 * description from the server. Category statuses 10, 15 and 20 pick the button artwork, and are
 * moved forward when a category is opened or a LessonCategoryStatusEvent arrives, with each change
 * reported to UpdateLearnStatusService. A plus button opens an animated menu leading to the
 * lesson's vocabulary and grammar pages.
 */
package com.meldelin.ui.learn

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.ImageView
import com.umeng.analytics.MobclickAgent
import com.meldelin.R
import com.meldelin.event.VideoToListeningEvent
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.UserLearnRecord
import com.meldelin.protocol.GetBitmapProtocol
import com.meldelin.protocol.GetLessonCategoryProtocol
import com.meldelin.protocol.LessonDescProtocol
import com.meldelin.protocol.RequestBean.GetLessonCategoryRequest
import com.meldelin.protocol.RequestBean.LessonDescRequest
import com.meldelin.protocol.ResponseBean.GetLessonCategoryResponse
import com.meldelin.protocol.ResponseBean.LessonDescResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.service.UpdateLearnStatusService
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.learn.finalTask.FinalTaskActivity
import com.meldelin.ui.learn.finalTask.FinalTaskResourceDownloadActivity
import com.meldelin.ui.learn.grammar.GrammarVideoResourceDownloadActivity
import com.meldelin.ui.learn.grammar.VideoClassListActivity
import com.meldelin.ui.learn.listening.EnterListeningActivity
import com.meldelin.ui.learn.listening.ListeningResourceDownloadActivity
import com.meldelin.ui.learn.reading.EnterReadingActivity
import com.meldelin.ui.learn.reading.ReadingResourceDownloadActivity
import com.meldelin.ui.learn.speaking.EnterSpeakingActivity
import com.meldelin.ui.learn.speaking.SpeakingResourceDownloadActivity
import com.meldelin.ui.learn.video.VideoResourceDownloadActivity
import com.meldelin.ui.learn.writing.EnterWritingActivity
import com.meldelin.ui.learn.writing.WritingResourceDownloadActivity
import com.meldelin.util.BundleUtil
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_course.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must keep getLessonButtons, the three background lists and learnStatusList
 * index-aligned with the server's category order, because every loop here uses one index for all
 * of them.
 */
abstract class BaseCourseActivity : BaseActivity() {

    /**
     * Tracks whether the plus menu is shown, so the menu button's click listener knows whether to
     * open or close it.
     */
    private var menuOpen: Boolean = false
    private lateinit var rotateAnimator: ObjectAnimator
    private lateinit var maskAlphaAnimation: AlphaAnimation
    private lateinit var wordsScaleAnimation: ScaleAnimation
    /**
     * Lesson identity and position, filled by readIntentExtras and passed on as extras to every
     * category screen opened.
     */
    private var lessonType: Int = 0
    private var levelId: Int = 0
    private var unitId: Int = 0
    private var lessonId: Int = 0
    private var nextLessonId: Int = 0
    /**
     * When true, initViews hides the plus menu button; subclasses set it through setMenuHidden
     * before initViews runs.
     */
    private var menuHidden: Boolean = false

    /**
     * 设置菜单是否可用
     */
    protected open fun setMenuHidden(menuHidden: Boolean) {
        this.menuHidden = menuHidden
    }

    /**
     * 菜单是否隐藏
     */
    protected open fun isMenuHidden(): Boolean {
        return menuHidden
    }

    private val logTag = "BaseCourseActivity"
    /**
     * Only the intent path reads this; a value of 10 makes readIntentExtras request a unit status
     * update for this lesson.
     */
    private var lessonState: Int = 10
    private var catalogBackground: String = ""
    private var levelNumber: String = ""
    private var unitNumber: String = ""
    private var lessonNumber: String = ""
    private var lessonName: String = ""
    /**
     * Empty until fetchLessonCategories succeeds, so openCategory shows a load error for any index
     * until then.
     */
    private var categories: List<GetLessonCategoryResponse.DataEntity> = ArrayList()
    /**
     * Lazy because the synthetic view references exist only after the layout is set; the list is
     * indexed like the lesson buttons.
     */
    private val ivLockedMasked: List<ImageView> by lazy {
        arrayListOf(
                ivVideoLockedMasked,
                ivListeningLockedMasked,
                ivSpeakingLockedMasked,
                ivWritingLockedMasked,
                ivReadingLockedMasked,
                ivGrammarLockedMasked,
                ivFinalTaskLockedMasked)
    }

    /**
     * Copies server statuses into learnStatusList up to getLastUnlockedIndex(). A locked category
     * is stored as 0, which updateLessonButtons draws as locked and disabled. Reaching an index
     * past that limit ends the first loop, and the second loop still runs.
     */
    private fun updateCategoryStatuses() {
        for ((index, category) in categories.withIndex()) {
            if (index > getLastUnlockedIndex()) {
                break
            }
            learnStatusList[index] = if (category.isLocked()) 0 else category.learn_log_status
        }
        // Flag that lets only the first locked category count. Example: if indexes 0 to 2 are open
        // and 3 is locked, setCurrentIndex(2) is called; if index 0 is locked it gets 0; if none
        // is locked it is never called.
        var currentIndex = 0
        for ((index, category) in categories.withIndex()) {
            if (category.isLocked() && currentIndex == 0) {
                currentIndex = 1
                setCurrentIndex(if (index > 0) index - 1 else 0)
            }
        }
    }

    /**
     * Redraws every button from learnStatusList: 10 gets the locked artwork but stays clickable,
     * 15 the unlocked artwork, 20 the completed artwork, and any other value is locked, disabled
     * and covered by its mask image.
     */
    private fun updateLessonButtons() {
        for ((index, ibLesson) in getLessonButtons().withIndex()) {
            when (learnStatusList[index]) {
                10 -> {
                    ibLesson.setBackgroundResource(getLockedBackgrounds()[index])
                    ibLesson.isEnabled = true
                }
                15 -> {
                    ibLesson.setBackgroundResource(getUnlockedBackgrounds()[index])
                    ibLesson.isEnabled = true
                }
                20 -> {
                    ibLesson.setBackgroundResource(getCompletedBackgrounds()[index])
                    ibLesson.isEnabled = true
                }
                else -> {
                    ibLesson.setBackgroundResource(getLockedBackgrounds()[index])
                    ibLesson.isEnabled = false
                    ivLockedMasked[index].visibility = View.VISIBLE
                }
            }
            // 方便开发测试，使其可点击
            if (App.initDeveloperTools()) {
                ibLesson.isEnabled = true
            }
        }
    }

    /**
     * Joins the goals with newlines and no trailing break, e.g. ["Greet", "Count"] becomes
     * "Greet\nCount"; an empty list gives "".
     */
    private fun formatGoals(list: ArrayList<String>): String {
        val sb = StringBuilder()
        for (i in list.indices) {
            sb.append(list[i])
            if (i < list.size - 1) {
                sb.append("\n")
            }
        }
        logDebug(logTag, "goals:" + sb.toString())
        return sb.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course
    }

    /**
     * Buttons are first drawn from the subclass's starting learnStatusList values, before any
     * server data arrives.
     */
    override fun initViews() {
        super.initViews()
        ibMenu.visibility = if (isMenuHidden()) View.GONE else View.VISIBLE
        updateLessonButtons()
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener { finish() }
        // One button toggles the menu, and the analytics event is sent only when opening it.
        ibMenu.setOnClickListener { v ->
            if (!menuOpen) {
                trackEvent("Home_learn_Plus")
                showMenu(v)
            } else {
                hideMenu(v, true)
            }
            logDebug(this@BaseCourseActivity, "menuIsOpen" + menuOpen)
        }
        llWords.setOnClickListener {
            trackEvent("Home_learn_Plus_Words")
            // After the vocabulary page starts, the menu closes without the shrink animation, so
            // its containers are hidden at once.
            intent = Intent(this@BaseCourseActivity, EachLessonVocabularyActivity::class.java)
            intent.putExtra("LESSON_ID", lessonId)
            intent.putExtra("LESSON_NAME", lessonName)
            startActivity(intent)
            hideMenu(ibMenu, false)
        }
        llGrammar.setOnClickListener {
            trackEvent("Home_learn_Plus_Grammar")
            intent = Intent(this@BaseCourseActivity, EachGrammarActivity::class.java)
            intent.putExtra("LESSON_ID", lessonId)
            intent.putExtra("LESSON_NAME", lessonName)
            startActivity(intent)
            hideMenu(ibMenu, false)
        }
        // The mask covers the page while the menu is open; a touch down on it closes the menu, and
        // returning false leaves the event unconsumed.
        tvCourseMask.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideMenu(ibMenu, true)
            }
            false
        }

        // The index captured by each listener is also the category index used by openCategory.
        for ((index, ibLesson) in getLessonButtons().withIndex()) {
            ibLesson.setOnClickListener {
                // Subclasses that override isLastLessonLocked to return true make the last button
                // ignore clicks.
                if (index == getLessonButtons().lastIndex && isLastLessonLocked()) {
                    return@setOnClickListener
                }
                openCategory(index)
            }
        }
    }

    /**
     * Chooses the download screen from the category's type code, marks a status-10 category as 15,
     * then passes the lesson context and the category's resource version and zip URL to that
     * screen.
     */
    private fun openCategory(index: Int) {
        val intent = Intent()
        // Guards against clicks before categories load or buttons beyond the server's list; the
        // user gets a load error toast.
        if (index !in 0..(categories.size - 1)) {
            showToastRes(R.string.msg_load_error)
            return
        }

        val id = categories[index].id
        intent.putExtra("LESSON_CATEGORY_ID", id)
        // An unknown type code shows a load error and starts nothing, so learnStatusList is not
        // changed.
        when (categories[index].type) {
            10 -> {
                trackEvent("Home_Learn_Video")
                intent.setClass(this@BaseCourseActivity, VideoResourceDownloadActivity::class.java)
            }
            15 -> {
                trackEvent("Home_Learn_Listening")
                intent.setClass(this@BaseCourseActivity, ListeningResourceDownloadActivity::class.java)
            }
            20 -> {
                trackEvent("Home_learn_Speaking")
                intent.setClass(this@BaseCourseActivity, SpeakingResourceDownloadActivity::class.java)
            }
            25 -> {
                trackEvent("Home_Learn_Reading")
                intent.setClass(this@BaseCourseActivity, ReadingResourceDownloadActivity::class.java)
            }
            30 -> {
                trackEvent("Home_Learn_Writing")
                intent.setClass(this@BaseCourseActivity, WritingResourceDownloadActivity::class.java)
            }
            35 -> {
                trackEvent("Home_learn_Grammar")
                intent.setClass(this@BaseCourseActivity, GrammarVideoResourceDownloadActivity::class.java)
            }
            40 -> {
                trackEvent("Home_learn_FinalTask")
                intent.setClass(this@BaseCourseActivity, FinalTaskResourceDownloadActivity::class.java)
            }
            else -> {
                showToastRes(R.string.msg_load_error)
                return
            }
        }
        // 打开锁定的模块时，将其改为可学习状态
        when (index) {
            in learnStatusList.indices -> {
                // Passing -1 as the current index means the service intent carries only
                // NEXT_INDEX_ID, the id of this category.
                if (learnStatusList[index] == 10) {
                    // 更新小单元锁定状态
                    learnStatusList[index] = 15
                    updateLessonButtons()
                    startUpdateStatusService(-1, index)
                }
            }
        }
        // learningGoals holds the intent's goals until fetchLessonDesc replaces them with the
        // server's list.
        intent.putStringArrayListExtra("LEARNING_GOALS", learningGoals)
        intent.putExtra("LESSON_TYPE", lessonType)
        intent.putExtra("LEVEL_ID", levelId)
        intent.putExtra("UNIT_ID", unitId)
        intent.putExtra("LESSON_ID", lessonId)
        intent.putExtra("NEXT_LESSON_ID", nextLessonId)
        intent.putExtra("LESSON_CATEGORY_ID", id)
        intent.putExtra("LESSON_CATEGORY_STATUS", learnStatusList[index])
        intent.putExtra("LESSON_CATEGORY_INDEX", index)

        intent.putExtra("LEVEL_NUMBER", levelNumber)
        intent.putExtra("UNIT_NUMBER", unitNumber)
        intent.putExtra("LESSON_NUMBER", lessonNumber)
        intent.putExtra("LESSON_NAME", lessonName)

        // The version and zip URL come from the server's category entry and let the download
        // screen fetch that category's resources.
        intent.putExtra("RESOURCE_VERSION", categories[index].version)
        intent.putExtra("RESOURCE_URL", categories[index].zipfile)
        startActivity(intent)
    }

    /**
     * Subclasses override this to block the last button; the base class never blocks it.
     */
    protected open fun isLastLessonLocked(): Boolean {
        return false;
    }

    /**
     * readIntentExtras must run first, because the title, background, goals and both requests use
     * the lesson fields it fills.
     */
    override fun initData() {
        super.initData()
        readIntentExtras()
        tv_title.text = lessonName
        GetBitmapProtocol().loadBackground(catalogBackground, rlCourse)
        tvLearnGoals.text = formatGoals(learningGoals)
        // The two requests run independently; fetchLessonDesc may later overwrite the title, goals
        // and background set just above.
        fetchLessonCategories()
        fetchLessonDesc()
    }

    /**
     * Loads the lesson's categories and, if the list is non-empty, copies their statuses into
     * learnStatusList and redraws the buttons.
     */
    private fun fetchLessonCategories() {
        // Shared by the callbacks so onAfter can tell whether any response, cached or from the
        // network, produced a usable list.
        var categoriesLoadSuccess = false
        GetLessonCategoryProtocol(GetLessonCategoryRequest(App.userId, lessonId)).send(object : StringDialogCallback(this) {
            override fun onSuccess(response: String?, call: Call?, e: Response?, id: Int) {
                logInfo(logTag, "课程目录返回结果：  " + response)
                val getLessonCategoryResponse = parseResponse(GetLessonCategoryResponse::class.java, response)
                // handleLogoutCode returning true stops handling here; 20200 is the only code
                // treated as success.
                if (getLessonCategoryResponse != null && !handleLogoutCode(getLessonCategoryResponse.code)) {
                    if (getLessonCategoryResponse.code == 20200) {
                        val data = getLessonCategoryResponse.data
                        if (data != null) {
                            // Stored even when empty, which leaves openCategory rejecting every
                            // index.
                            categories = data
                            if (categories.isNotEmpty()) {
                                categoriesLoadSuccess = true
                                // When initDeveloperTools returns true, the server statuses are
                                // not applied and updateLessonButtons keeps every button enabled.
                                if (!App.initDeveloperTools()) {
                                    updateCategoryStatuses()
                                    updateLessonButtons()//可学习的按钮，必须放在最后调用
                                }
                            }
                        }
                    }
                }
            }

            // Cached content goes through the same parsing path, with a null Response because none
            // exists for a cache hit.
            override fun onCacheSuccess(response: String?, call: Call?, id: Int) {
                super.onCacheSuccess(response, call, id)
                onSuccess(response, call, null, id)
            }

            // The error toast appears only when no callback set the flag.
            override fun onAfter(response: String?, e: Exception?, id: Int) {
                super.onAfter(response, e, id)
                if (!categoriesLoadSuccess) {
                    showToastRes(R.string.msg_load_error)
                }
            }
        }, this)
    }

    /**
     * Field shared by readIntentExtras, fetchLessonDesc and openCategory, which forwards it to
     * category screens.
     */
    private var learningGoals = ArrayList<String>()

    /**
     * Loads the lesson name, goal list and background image, replacing what came from the intent.
     */
    private fun fetchLessonDesc() {
        LessonDescProtocol(LessonDescRequest(App.userId, lessonId)).send(object : StringDialogCallback(this) {
            override fun onSuccess(response: String?, call: Call?, e: Response?, id: Int) {
                logInfo(logTag, "学习目标返回结果：  " + response)
                val lessonDescResponse = parseResponse(LessonDescResponse::class.java, response)
                if (lessonDescResponse != null && !handleLogoutCode(lessonDescResponse.code)) {
                    if (lessonDescResponse.code == 20200) {
                        // A missing data object or goal list ends the callback early, so the title
                        // and background from the intent stay in place.
                        val lessonDesc = lessonDescResponse.data ?: return
                        learningGoals = lessonDesc.desc ?: return
                        val goals = formatGoals(learningGoals)
                        tvLearnGoals.text = goals
                        lessonName = lessonDesc.name
                        tv_title.text = lessonName
                        GetBitmapProtocol().loadBackground(lessonDesc.bg_url, rlCourse)
                    }
                }
            }

            override fun onCacheSuccess(response: String?, call: Call?, id: Int) {
                super.onCacheSuccess(response, call, id)
                onSuccess(response, call, null, id)
            }
        }, this)

    }

    /**
     * Two sources: with LocationLearnRecord set, the lesson comes from the user's stored Realm
     * record; otherwise from intent extras with fallback defaults.
     */
    private fun readIntentExtras() {
        val intent = intent
        // This path reads no background or goals, so they stay empty until fetchLessonDesc
        // answers.
        if (intent.getBooleanExtra("LocationLearnRecord", false)) {
            val realm = Realm.getDefaultInstance()
            val userLearnRecord = realm.where(UserLearnRecord::class.java).equalTo("userId", App.userId).findFirst()
            if (userLearnRecord != null) {
                lessonId = userLearnRecord.lessonId
                nextLessonId = userLearnRecord.nextLessonId
                levelId = userLearnRecord.levelId
                unitId = userLearnRecord.unitId
                lessonType = userLearnRecord.lessonType
                lessonName = userLearnRecord.lessonName
                levelNumber = userLearnRecord.levelNumber
                unitNumber = userLearnRecord.unitNumber
                lessonNumber = userLearnRecord.lessonNumber
                // For a record at step 2, the matching practice screen is opened right away, on
                // top of this page.
                if (userLearnRecord.step == 2) {
                    openPractice(userLearnRecord.practiceType)
                }
            }
            // The Realm instance is closed whether or not a record was found.
            realm.close()
        } else {
            lessonType = intent.getIntExtra("LESSON_TYPE", 0)
            levelNumber = intent.getStringExtra("LEVEL_NUMBER") ?: ""
            unitNumber = intent.getStringExtra("UNIT_NUMBER") ?: ""
            lessonNumber = intent.getStringExtra("LESSON_NUMBER") ?: ""
            lessonName = intent.getStringExtra("LESSON_NAME") ?: ""
            catalogBackground = intent.getStringExtra("LESSON_CATALOG_BACKGROUND") ?: ""
            learningGoals = intent.getStringArrayListExtra("LEARNING_GOALS") ?: ArrayList<String>()

            val bundle = intent.extras
            // Missing ids fall back to 1 for the lesson and -1 for the rest; sendUnitStatusUpdate
            // treats -1 as absent.
            lessonId = BundleUtil.getInt(bundle, "LESSON_ID", 1)
            nextLessonId = BundleUtil.getInt(bundle, "NEXT_LESSON_ID", -1)
            levelId = BundleUtil.getInt(bundle, "LEVEL_ID", -1)
            unitId = BundleUtil.getInt(bundle, "UNIT_ID", -1)
            lessonState = BundleUtil.getInt(bundle, "LESSON_STATE", -1)
            // For state 10 the service is asked to update with this lesson as the next id, and
            // UnitStatusEvent tells subscribers the same pair.
            if (lessonState == 10) {
                sendUnitStatusUpdate(-1, lessonId)
                EventBus.getDefault().post(YiyaEvent.UnitStatusEvent(-1, lessonId))
            }
            logDebug(logTag, "lessonId:" + lessonId + "nextLessonId:" + nextLessonId + " levelId:" + levelId + " unitId:" + unitId)
        }
    }

    /**
     * Maps the stored practice type, using the same codes as openCategory, to an entry screen;
     * video's class comes from the subclass.
     */
    private fun openPractice(type: Int) {
        val intent = Intent()
        when (type) {
            10 -> {
                intent.setClass(this@BaseCourseActivity, getVideoEnterClass())
            }
            15 -> {
                intent.setClass(this@BaseCourseActivity, EnterListeningActivity::class.java)
            }
            20 -> {
                intent.setClass(this@BaseCourseActivity, EnterSpeakingActivity::class.java)
            }
            25 -> {
                intent.setClass(this@BaseCourseActivity, EnterReadingActivity::class.java)
            }
            30 -> {
                intent.setClass(this@BaseCourseActivity, EnterWritingActivity::class.java)
            }
            35 -> {
                intent.setClass(this@BaseCourseActivity, VideoClassListActivity::class.java)
            }
            40 -> {
                intent.setClass(this@BaseCourseActivity, FinalTaskActivity::class.java)
            }
            else -> {
                showToastRes(R.string.msg_load_error)
                return
            }
        }
        // The flag makes the opened screen restore its own state from the stored record.
        intent.putExtra("LocationLearnRecord", true)
        startActivity(intent)
    }

    /**
     * Reports the key to the Umeng analytics SDK with the current lesson name as the event label.
     */
    private fun trackEvent(key: String) {
        MobclickAgent.onEvent(this@BaseCourseActivity, key, lessonName)
    }

    /**
     * Turns the plus button back, hides the mask and shrinks the menu items; hasAnimation false
     * hides the containers at once, as when leaving for another page.
     */
    private fun hideMenu(view: View, hasAnimation: Boolean) {
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 45f, 0f)
        rotateAnimator.duration = 500
        rotateAnimator.start()

        maskAlphaAnimation = AlphaAnimation(0.5f, 0f)
        maskAlphaAnimation.duration = 200
        tvCourseMask.startAnimation(maskAlphaAnimation)

        // Hidden right after its fade starts, so the mask stops taking touches at once.
        tvCourseMask.visibility = View.GONE
        tvCourseMask.isEnabled = false
        menuOpen = false

        if (hasAnimation) {
            wordsScaleAnimation = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
            wordsScaleAnimation.duration = 200
            wordsScaleAnimation.fillAfter = true
            tvWords.startAnimation(wordsScaleAnimation)
            ibWords.startAnimation(wordsScaleAnimation)
            tvGrammar.startAnimation(wordsScaleAnimation)
            ibGrammar.startAnimation(wordsScaleAnimation)
            wordsScaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                // Containers are hidden only after the shrink ends; fillAfter keeps the items at
                // zero scale until then.
                override fun onAnimationEnd(animation: Animation) {
                    llWords.visibility = View.GONE
                    llGrammar.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        } else {
            // No shrink animation runs, so the item views keep the full scale from showMenu.
            llWords.visibility = View.GONE
            llGrammar.visibility = View.GONE
        }
    }

    /**
     * Turns the plus button 45 degrees, fades the mask to half opacity and grows the Words and
     * Grammar items.
     */
    private fun showMenu(view: View) {
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 45f)
        rotateAnimator.duration = 200
        rotateAnimator.start()

        // The mask is made visible and enabled before its fade so it catches the touch that closes
        // the menu.
        tvCourseMask.visibility = View.VISIBLE
        tvCourseMask.isEnabled = true
        maskAlphaAnimation = AlphaAnimation(0f, 0.5f)
        maskAlphaAnimation.duration = 200
        maskAlphaAnimation.fillAfter = true
        tvCourseMask.startAnimation(maskAlphaAnimation)
        menuOpen = true

        llWords.visibility = View.VISIBLE
        llGrammar.visibility = View.VISIBLE
        // Scaling pivots on the right edge, vertical centre of each view, so the items grow out
        // toward the left from the right side.
        wordsScaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
        wordsScaleAnimation.duration = 300
        wordsScaleAnimation.fillAfter = true
        tvWords.startAnimation(wordsScaleAnimation)
        ibWords.startAnimation(wordsScaleAnimation)
        tvGrammar.startAnimation(wordsScaleAnimation)
        ibGrammar.startAnimation(wordsScaleAnimation)
    }

    /**
     * The buttons, background lists and status list share one index per category; learnStatusList
     * must reach at least getLastUnlockedIndex and the button count.
     */
    abstract fun getLessonButtons(): List<ImageButton>
    abstract fun getUnlockedBackgrounds(): List<Int>
    abstract fun getLockedBackgrounds(): List<Int>
    abstract fun getCompletedBackgrounds(): List<Int>
    abstract fun getVideoEnterClass(): Class<*>
    abstract fun getLastUnlockedIndex(): Int
    abstract val learnStatusList: ArrayList<Int>
    abstract fun setCurrentIndex(index: Int)

    /**
     * Registration lasts from onCreate to onDestroy, so both onEvent handlers can also run while
     * this page is behind another screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.LessonCategoryStatusEvent) {
        // A finished category at position marks itself completed and makes the next one, position
        // + 1, learnable; positions outside 0..getLastUnlockedIndex() are ignored.
        val position = event.position
        val currentIndex = position + 1
        if (position < 0 || position > getLastUnlockedIndex()) {
            return
        }
        var hasUpdateUnlock = -1
        var hasUpdateLock = -1
        // Example with getLastUnlockedIndex() at 6 and position 2: status 2 becomes 20 and status
        // 3 goes from 10 to 15, and the service gets the ids of categories 2 and 3. Unchanged
        // entries are sent as -1 and left out.
        if (position < getLastUnlockedIndex()) {
            if (learnStatusList[position] != 20) {
                learnStatusList[position] = 20
                hasUpdateUnlock = position
            }
            if (learnStatusList[currentIndex] == 10) {
                learnStatusList[currentIndex] = 15
                hasUpdateLock = currentIndex
            }
            if (hasUpdateUnlock != -1 || hasUpdateLock != -1) {
                updateLessonButtons()//可学习的按钮，必须放在最后调用
                startUpdateStatusService(hasUpdateUnlock, hasUpdateLock)
            }
        } else if (position == getLastUnlockedIndex()) {
            // At the last index there is no next category, so completion is reported for this
            // category, then the unit level moves from lessonId to nextLessonId.
            learnStatusList[position] = 20
            updateLessonButtons()//可学习的按钮，必须放在最后调用
            startUpdateStatusService(position, -1)//学完最后一课更新本地状态
            sendUnitStatusUpdate(lessonId, nextLessonId)//学完最后一课刷新小单元状态
            EventBus.getDefault().post(YiyaEvent.UnitStatusEvent(lessonId, nextLessonId))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoToListeningEvent) {
        logDebug(logTag, "从Video跳转到Listening event ：  " + event)
        // Opens whatever category the server lists at index 1, so the target depends on the
        // server's order.
        openCategory(1)//跳转到Listening
    }


    /**
     * Depth 2 requests carry category ids looked up from indices; an index outside categories,
     * such as -1, leaves its extra out.
     */
    private fun startUpdateStatusService(currentIndex: Int, nextIndex: Int) {
        val intent = Intent(this@BaseCourseActivity, UpdateLearnStatusService::class.java)
        intent.putExtra("LERANING_DEPTH", 2)
        if (currentIndex in categories.indices) {
            intent.putExtra("CURRENT_INDEX_ID", categories[currentIndex].id)
        }
        if (nextIndex in categories.indices) {
            intent.putExtra("NEXT_INDEX_ID", categories[nextIndex].id)
        }
        startService(intent)
    }

    /**
     * Depth 1 requests take lesson ids directly rather than category indices, and -1 leaves the
     * matching extra out.
     */
    private fun sendUnitStatusUpdate(currentId: Int, nextId: Int) {
        val intent = Intent(this@BaseCourseActivity, UpdateLearnStatusService::class.java)
        intent.putExtra("LERANING_DEPTH", 1)
        if (currentId != -1) {
            intent.putExtra("CURRENT_INDEX_ID", currentId)
        }
        if (nextId != -1) {
            intent.putExtra("NEXT_INDEX_ID", nextId)
        }
        startService(intent)

    }
}
