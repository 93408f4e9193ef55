/*
 * Abstract activity that shows a lesson's question categories as swipeable cards and opens the
 * practice screen for the card whose start button is tapped. initData first loads the lesson
 * context, either from intent extras or from the user's stored Realm learn record, and then
 * requests the categories from the server. A successful reply builds the dot indicators, the
 * adapter and the start-click handler. Progress comes in as an EventBus QuestionCategoryEvent,
 * which updates statuses in memory and through UpdateLearnStatusService. The Handler then either
 * moves to the next card and saves the record again, or opens the completed-score screen and
 * closes this one.
 */
package com.meldelin.ui.learn

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.meldelin.R
import com.meldelin.adapter.EnterPagerAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.UserLearnRecord
import com.meldelin.protocol.QuestionCategoryProtocol
import com.meldelin.protocol.RequestBean.QuestionCategoryRequest
import com.meldelin.protocol.ResponseBean.QuestionCategoryResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.service.UpdateLearnStatusService
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.learn.listening.ListeningPracticeFrameActivity
import com.meldelin.ui.learn.reading.ReadingPracticeFrameActivity
import com.meldelin.ui.learn.speaking.SpeakingPracticeFrameActivity
import com.meldelin.ui.learn.writing.WritingPracticeFrameActivity
import com.meldelin.ui.widget.transformer.AlphaPageTransformer
import com.meldelin.ui.widget.transformer.ScaleInPageTransformer
import com.meldelin.util.BundleUtil
import com.meldelin.util.extension.getDimensionPixelSize2

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_paractice_entry.*

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseEnterPracticeActivity : BaseActivity() {

    private val TAG = "BaseEnterPracticeActivity"
    /**
     * Assigned only after a successful, non-empty category response; onEvent reads adapter.count,
     * so events must not arrive before then.
     */
    protected lateinit var adapter: EnterPagerAdapter
    /**
     * Taken from getDefaultPracticeType in initViews; values 15, 20, 25 and 30 choose the
     * listening, speaking, reading and writing screens in the start-click handler.
     */
    private var practiceType: Int = 0
    /**
     * Used only when resuming from a learn record, and only if it falls inside the adapter's page
     * range.
     */
    private var cardIndex: Int = 0 //记录学习位置时第几张卡片可以开始学习
    private var lessonCategoryIndex: Int = 0
    /**
     * Replaced in readIntentExtras by the intent extra (default 0) or by the stored record.
     */
    private var lessonCategoryId: Int = -1
    private var lessonCategoryStatus: Int = 0
    abstract fun getTitleResId(): Int
    abstract fun getTopicBackgroundRes(): Int
    abstract fun getPageBackgroundRes(): Int
    abstract fun getDefaultPracticeType(): Int
    /**
     * These ids and display strings come from the intent or the record and are passed on to the
     * learn record and the score screen.
     */
    private var levelId = -1
    private var unitId = -1
    private var lessonId = -1
    private var nextLessonId = -1
    private var levelNumber = ""
    private var unitNumber = ""
    private var lessonNumber = ""
    private var lessonName = ""
    //标识题目是否做完了
    private var finished: Boolean = false
    /**
     * The server's list, handed to the adapter; onEvent changes learn_log_status on its entries in
     * place and then calls notifyDataSetChanged.
     */
    private var questionCategories:List<QuestionCategoryResponse.DataEntity>? = null

    /**
     * True when the intent carries LocationLearnRecord; it makes Realm the source of lesson
     * context and allows jumping to cardIndex.
     */
    private var fromLearnRecord = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is required for onEvent to receive QuestionCategoryEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending 100 or 200 message so it cannot act on a destroyed activity; nulling
        // the field turns later handler?. calls into no-ops.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_paractice_entry
    }

    override fun initViews() {
        super.initViews()
        tv_title.setText(getTitleResId())
        ivTopic.setBackgroundResource(getTopicBackgroundRes())
        llPracticeEntry.setBackgroundResource(getPageBackgroundRes())
        practiceType = getDefaultPracticeType()
        // Keeps up to three pages on each side alive, so neighbouring cards are already built when
        // peeked or swiped.
        vpPracticeEntry.offscreenPageLimit = 3
        val pageMargin = getDimensionPixelSize2(R.dimen.x36)
        vpPracticeEntry.pageMargin = pageMargin
        // Side pages are scaled to 0.8 and faded to 0.7 alpha, which gives the carousel look
        // together with the page margin.
        val pageTransformer = ScaleInPageTransformer(0.8f, AlphaPageTransformer(0.7f))
        vpPracticeEntry.setPageTransformer(true,pageTransformer)
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Touches on the wider container are forwarded to the pager, so swiping next to the
        // visible card still moves it.
        rlPracticePagerContainer.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return vpPracticeEntry.dispatchTouchEvent(event)
            }
        })
        vpPracticeEntry.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Makes the dot at the selected position white and the rest gray; each child must be
            // an ImageView, as addPageIndicators creates them.
            override fun onPageSelected(position: Int) {
                val pointSize = llPointContainer.childCount
                for (i in 0..pointSize - 1) {
                    val imageView = llPointContainer.getChildAt(i) as ImageView
                    if (i == position) {
                        imageView.setImageResource(R.drawable.shape_point_white)
                    }else{
                        imageView.setImageResource(R.drawable.shape_point_gray)
                    }
                }
            }
        })
    }


    /**
     * Created while the activity is built, so it uses that thread's looper. Message 100 moves to
     * the next card and saves progress; message 200 opens the score screen and finishes.
     */
    private var handler:Handler?=object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                // Advancing before saving makes the stored cardIndex the card just moved to.
                vpPracticeEntry.setCurrentItem(vpPracticeEntry.currentItem + 1,true)
                saveLearnRecord()
            } else if (msg.what == 200){
                startCompletedScoreActivity(practiceType,lessonCategoryIndex,lessonCategoryId)
                finish()
            }
        }
    }

    /**
     * Writes a full snapshot of the current lesson position with step fixed at 2 and cardIndex
     * taken from the pager, then upserts it with copyToRealmOrUpdate; use closes the Realm
     * instance afterwards.
     */
    private fun saveLearnRecord() {
        Realm.getDefaultInstance().use { it.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                val userLearnRecord = UserLearnRecord()
                userLearnRecord.practiceType = practiceType
                userLearnRecord.step = 2
                userLearnRecord.userId = App.userId
                userLearnRecord.levelId = levelId
                userLearnRecord.unitId = unitId
                userLearnRecord.lessonId = lessonId
                userLearnRecord.nextLessonId = nextLessonId
                userLearnRecord.lessonCategoryId = lessonCategoryId
                userLearnRecord.lessonCategoryStatus = lessonCategoryStatus
                userLearnRecord.lessonCategoryIndex = lessonCategoryIndex
                userLearnRecord.cardIndex = vpPracticeEntry.currentItem
                userLearnRecord.lessonName = lessonName
                userLearnRecord.levelNumber = levelNumber
                userLearnRecord.unitNumber = unitNumber
                userLearnRecord.lessonNumber = lessonNumber
                realm.copyToRealmOrUpdate(userLearnRecord)
            }
        }) }
    }

    /**
     * Fills the lesson fields from one of two sources depending on fromLearnRecord.
     */
    private fun readIntentExtras() {
        val intent = intent
        val bundle = intent.extras
        fromLearnRecord = intent.getBooleanExtra("LocationLearnRecord", false)
        if (fromLearnRecord) {
            val realm = Realm.getDefaultInstance()
            // Only the first record for the current userId is read.
            val userLearnRecord = realm.where(UserLearnRecord::class.java)
                    .equalTo("userId", App.userId).findFirst() as UserLearnRecord?
            if (userLearnRecord != null) {
                // If no record exists, every field keeps its initial value, for example lessonId
                // -1 and cardIndex 0.
                lessonId = userLearnRecord.lessonId
                nextLessonId = userLearnRecord.nextLessonId
                lessonCategoryId = userLearnRecord.lessonCategoryId
                lessonCategoryIndex = userLearnRecord.lessonCategoryIndex
                lessonCategoryStatus = userLearnRecord.lessonCategoryStatus
                cardIndex = userLearnRecord.cardIndex
                levelId = userLearnRecord.levelId
                unitId = userLearnRecord.unitId
                lessonName = userLearnRecord.lessonName
                levelNumber = userLearnRecord.levelNumber
                unitNumber = userLearnRecord.unitNumber
                lessonNumber = userLearnRecord.lessonNumber
            }
            realm.close()
        } else {
            // Fallbacks when extras are absent: lesson 1, category 0, status 10, category index
            // -1.
            lessonId = intent.getIntExtra("LESSON_ID", 1)
            nextLessonId = intent.getIntExtra("NEXT_LESSON_ID", -1)
            lessonCategoryId = intent.getIntExtra("LESSON_CATEGORY_ID", 0)
            lessonCategoryStatus = intent.getIntExtra("LESSON_CATEGORY_STATUS", 10)
            lessonCategoryIndex = intent.getIntExtra("LESSON_CATEGORY_INDEX", -1)
            levelId = BundleUtil.getInt(bundle, "LEVEL_ID", -1)
            unitId = BundleUtil.getInt(bundle, "UNIT_ID", -1)
            // Missing string extras become empty strings, so these fields are never null.
            levelNumber = intent.getStringExtra("LEVEL_NUMBER")?:""
            unitNumber = intent.getStringExtra("UNIT_NUMBER")?:""
            lessonNumber = intent.getStringExtra("LESSON_NUMBER")?:""
            lessonName = intent.getStringExtra("LESSON_NAME")?:""
        }
    }

    override fun initData() {
        super.initData()
        // Must run before requestCategories, because the request is built from lessonId and
        // lessonCategoryId.
        readIntentExtras()
        requestCategories()
    }

    private fun requestCategories() {
        QuestionCategoryProtocol(QuestionCategoryRequest(App.userId,lessonId,lessonCategoryId))
                .send(object : StringDialogCallback(this) {

            override fun onSuccess(data: String, call: Call, response: Response?, id: Int) {
                // An empty body is ignored; otherwise the body is parsed, and a parse result of
                // null also ends here.
                if (!TextUtils.isEmpty(data)) {
                    val questionCategoryResponse = parseResponse(QuestionCategoryResponse::class.java,data)
                    questionCategoryResponse?.let {
                        // When handleLogoutCode reports a logout code, processing stops.
                        if (handleLogoutCode(it.code))return

                        // Only code 20200 is handled; other codes leave the screen without cards.
                        if (it.code == 20200) {
                            questionCategories = it.data
                            // A null or empty list returns early, so no indicators or adapter are
                            // created.
                            if (questionCategories?.isEmpty()?:true)return
                            addPageIndicators(questionCategories?.size ?:0)
                            adapter = EnterPagerAdapter(this@BaseEnterPracticeActivity,questionCategories!!,practiceType,levelId,unitId,lessonCategoryId)
                            vpPracticeEntry.adapter = adapter
                            // For example, with 4 pages a stored cardIndex of 3 jumps to the last
                            // card, while 4 leaves the pager on card 0.
                            if (fromLearnRecord && (0 until adapter.count).contains(cardIndex)) {
                                // The jump runs 200 ms later and is delivered on the main thread
                                // before touching the pager.
                                Flowable.timer(200, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Consumer<Long>{
                                            override fun accept(t: Long?) {
                                                onTick(t)
                                            }

                                            fun onTick(it: Long?) {
                                                vpPracticeEntry.setCurrentItem(cardIndex,true)
                                            }
                                        })
                            }
                            adapter.setOnStartClickListener(object : EnterPagerAdapter.OnStartClickListener{
                                override fun onStartClick(stateCode: Int, questionCategoryId: Int, lessonId: Int) {
                                    // Progress is saved before leaving, so the current card is
                                    // stored.
                                    saveLearnRecord()
                                    // A state code of 20 is sent on as LEARNING_STATE true.
                                    val isLearning = stateCode == 20
                                    val intent = Intent()
                                    // NEW_TASK is set because the activity is started from the
                                    // application context rather than from this activity.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    intent.putExtra("LEVEL_ID",levelId)
                                    intent.putExtra("UNIT_ID",this@BaseEnterPracticeActivity.lessonId)
                                    intent.putExtra("LESSON_CATEGORY_ID",lessonCategoryId)
                                    intent.putExtra("CARD_TYPE",practiceType)
                                    when (practiceType) {
                                        15 -> {
                                            intent.setClass(this@BaseEnterPracticeActivity, ListeningPracticeFrameActivity::class.java)
                                            intent.putExtra("question_category_id", questionCategoryId)
                                            // Here lessonId is the callback parameter, not the
                                            // activity field.
                                            intent.putExtra("LESSON_ID", lessonId)
                                            intent.putExtra("LEARNING_STATE",isLearning)
                                        }
                                        20 -> {
                                            intent.setClass(this@BaseEnterPracticeActivity, SpeakingPracticeFrameActivity::class.java)
                                            intent.putExtra("question_category_id",questionCategoryId)
                                            intent.putExtra("LESSON_ID", lessonId)
                                            intent.putExtra("LEARNING_STATE",isLearning)
                                        }
                                        25 -> {
                                            intent.setClass(this@BaseEnterPracticeActivity, ReadingPracticeFrameActivity::class.java)
                                            intent.putExtra("question_category_id",questionCategoryId)
                                            intent.putExtra("LESSON_ID", lessonId)
                                            intent.putExtra("LEARNING_STATE",isLearning)
                                        }
                                        30 -> {
                                            intent.setClass(this@BaseEnterPracticeActivity, WritingPracticeFrameActivity::class.java)
                                            intent.putExtra("question_category_id",questionCategoryId)
                                            intent.putExtra("LESSON_ID", lessonId)
                                            intent.putExtra("LEARNING_STATE",isLearning)
                                        }
                                    }
                                    // Leaves this screen open; a later QuestionCategoryEvent
                                    // advances it.
                                    App.getAppContext().startActivity(intent)
                                }
                            })
                        }
                    }
                }
            }

            // A cached reply goes through the same path as a network reply, with no Response.
            override fun onCacheSuccess(data: String, call: Call, id: Int) {
                onSuccess(data,call,null,id)
            }

        },this)
    }

    /**
     * Adds one dot per page: the first is white with no margin, later ones are gray with an x32
     * left margin, matching the pager starting on page 0.
     */
    protected fun addPageIndicators(size: Int) {
        for (i in 0..size - 1) {
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.shape_point_gray)
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            if (i > 0) {
                params.leftMargin = resources.getDimension(R.dimen.x32).toInt()
            } else {
                imageView.setImageResource(R.drawable.shape_point_white)
            }

            imageView.layoutParams = params
            llPointContainer.addView(imageView)
        }
    }

    /**
     * Passes the category position, the id and the lesson display strings to the score screen
     * built for this practice type.
     */
    private fun startCompletedScoreActivity(practiceType:Int, lessonCategoryIndex: Int, lessonCategoryId: Int) {
        val intent = PracticeCompletedScoreActivity.createIntent(this,practiceType)
        intent.putExtra("LESSON_CATEGORY_INDEX",lessonCategoryIndex)
        intent.putExtra("LESSON_CATEGORY_ID",lessonCategoryId)
        intent.putExtra("LEVEL_NUMBER",levelNumber)
        intent.putExtra("UNIT_NUMBER",unitNumber)
        intent.putExtra("LESSON_NUMBER",lessonNumber)
        intent.putExtra("LESSON_NAME",lessonName)
        startActivity(intent)
    }

    /**
     * Runs on the main thread when a practice reports progress. Example with 3 cards on card 0,
     * where card 0 has status 15 and card 1 has status 10: card 0 becomes 20, card 1 becomes 15,
     * the service gets both ids, and 800 ms later the pager moves to card 1. On card 2,
     * nextPosition equals the count, so card 2 is marked 20 if needed and message 200 ends the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.QuestionCategoryEvent) {
        finished = false
        val position = vpPracticeEntry.currentItem
        val nextPosition = position + 1
        if (nextPosition < adapter.count){
            // -1 means the current card was already at status 20, so there is nothing to report.
            val currentPosition = if (questionCategories!![position].learn_log_status != 20){
                questionCategories!![position].learn_log_status = 20
                position
            }else{
                -1
            }
            // Only a next card still at 10 is moved to 15; any other status is left alone and
            // reported as -1.
            val lerarnPosition = if (questionCategories!![nextPosition].learn_log_status == 10){
                questionCategories!![nextPosition].learn_log_status = 15
                nextPosition
            }else{
                -1
            }
            // The adapter refresh and the service call happen only when at least one status
            // changed.
            if (currentPosition != -1 || lerarnPosition != -1){
                adapter.notifyDataSetChanged()
                startUpdateLearnStatusService(currentPosition,lerarnPosition)
            }
            val message = Message.obtain()
            message.what = 100
            // The delay leaves time for the refreshed card states to show before the pager moves.
            handler?.sendMessageDelayed(message,800)
        }else if (nextPosition == adapter.count){
            //final position
            if (questionCategories!![position].learn_log_status != 20){
                questionCategories!![position].learn_log_status = 20
                adapter.notifyDataSetChanged()
                startUpdateLearnStatusService(position,-1)
            }
            finished = true
            // Sent without delay, so the score screen follows immediately after the final card.
            handler?.sendEmptyMessage(200)
        }
    }

    /**
     * Sends depth 3 and the category ids of the changed positions; an id is included only when its
     * position is not -1.
     */
    private fun startUpdateLearnStatusService(currentPosition: Int, lerarnPosition: Int) {
        val intent = Intent(this,UpdateLearnStatusService::class.java)
        intent.putExtra("LERANING_DEPTH",3)
        if (currentPosition != -1){
            intent.putExtra("CURRENT_INDEX_ID",questionCategories!![currentPosition].id)
        }
        if (lerarnPosition != -1){
            intent.putExtra("NEXT_INDEX_ID",questionCategories!![lerarnPosition].id)
        }
        startService(intent)
    }

}
