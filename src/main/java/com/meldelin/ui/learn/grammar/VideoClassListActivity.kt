/*
 * Lists the grammar video lessons of one lesson category and unlocks a continue button once every
 * entry counts as learned. initData takes the category either from the stored UserLearnRecord or
 * from intent extras, then sends a GrammarProtocol request. The callback fills dataList, collects
 * learned indices into learnedPositions and binds the ListView. Tapping a row opens
 * VideoClassActivity with request 110 and counts that row as learned. The continue button writes
 * step 1 to Realm, posts an event and closes the screen.
 */
package com.meldelin.ui.learn.grammar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.meldelin.R
import com.meldelin.adapter.VideoListAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.UserLearnRecord
import com.meldelin.protocol.GrammarProtocol
import com.meldelin.protocol.RequestBean.GrammarRequest
import com.meldelin.protocol.ResponseBean.GrammarResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.util.LogUtil
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_video_class_list.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.ArrayList

class VideoClassListActivity : BaseActivity() {
    private lateinit var context: Context

    private var adapter: VideoListAdapter? = null

    private var unitId = 0
    private var lessonCategoryId = 0
    private var lessonCategoryStatus = 0

    /** 布尔值，判断ListView数据是否已经加载了数据 */
    private var listLoaded = false

    private var dataList: List<GrammarResponse.DataEntity>? = null

    companion object {
        private var tag: String = "VideoClassListActivity"
        private var title: String = "Grammar & Usage"
    }

    /**
     * Indices into dataList that count as learned, filled from the response and from row taps; the
     * continue button is enabled only when its size equals dataList's size.
     */
    private var learnedPositions: MutableList<Int>? = null

    private lateinit var callback: StringDialogCallback

    /**
     * 加载UI布局
     */
    override fun getLayoutId() = R.layout.activity_video_class_list


    override fun initViews() {
        super.initViews()
        tv_title.text = VideoClassListActivity.title
        context = this
    }

    override fun initData() {
        super.initData()
        // Created before the request is sent, because the callback appends to it.
        learnedPositions = ArrayList()
        readIntentExtras()
        createCallback()
        GrammarProtocol(GrammarRequest(App.userId, lessonCategoryId)).send(callback, this)
    }

    /**
     * When LocationLearnRecord is true, the ids come from the first UserLearnRecord of App.userId,
     * and they stay 0 if there is none. Otherwise missing extras default to unit 1, category 0 and
     * status 10. The Realm instance is closed once the ints are copied out.
     */
    private fun readIntentExtras() {
        val intent = intent
        val fromLocationLearn = intent.getBooleanExtra("LocationLearnRecord", false)
        if (fromLocationLearn) {
            val realm = Realm.getDefaultInstance()
            val record = realm.where(UserLearnRecord::class.java).equalTo("userId", App.userId).findFirst()
            if (record != null) {
                lessonCategoryId = record.lessonCategoryId
                lessonCategoryStatus = record.lessonCategoryStatus
                unitId = record.unitId
            }
            realm.close()
        } else {
            unitId = intent.getIntExtra("LESSON_ID", 1)
            lessonCategoryId = intent.getIntExtra("LESSON_CATEGORY_ID", 0)
            lessonCategoryStatus = intent.getIntExtra("LESSON_CATEGORY_STATUS", 10)
        }
    }

    private fun createCallback() {
        callback = object : StringDialogCallback(this) {
            // Cached bodies go through the same parsing path, without a Response object.
            override fun onCacheSuccess(s: String, call: Call, i: Int) {
                onSuccess(s, call, null, i)
            }

            override fun onSuccess(s: String, call: Call, response: Response?, i: Int) {
                // 处理Grammar类型的学习记录
                if (!TextUtils.isEmpty(s)) {
                    val grammarResponse = parseResponse(GrammarResponse::class.java, s)
                    // handleLogoutCode sees the code first, and when it returns true nothing else
                    // is done.
                    if (grammarResponse != null && !handleLogoutCode(grammarResponse.code)) {
                        // Only code 20200 fills the list; any other code leaves the list empty.
                        if (grammarResponse.code == 20200) {
                            // 成功获取到Grammars数据
                            dataList = grammarResponse.data
                            if (dataList != null) {
                                listLoaded = true

                                // Example: statuses 20, 10, 20 give learnedPositions [0, 2], and
                                // since 2 is not 3 the button stays disabled until row 1 is
                                // opened.
                                for (i in dataList!!.indices) {
                                    if (dataList!![i].learn_log_status == 20) {
                                        learnedPositions!!.add(i)
                                    }
                                }

                                LogUtil.debugWithTag(tag, "grammarList学习状态：" + learnedPositions!!.toString())
                                if (learnedPositions!!.size == dataList!!.size) {
                                    enableContinueButton()
                                }


                                adapter = VideoListAdapter(this@VideoClassListActivity, dataList)
                                lvVideo!!.adapter = adapter
                                lvVideo!!.onItemClickListener = VideoOnItemClickListener()
                            }

                        }
                    }
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Saves step 1, posts LessonCategoryStatusEvent(5) for other screens, then closes.
        btnMoveToCheckList.setOnClickListener {
            // 更新用户的学习进度
            updateLearnStep()
            // 发送事件，更新UI
            EventBus.getDefault().post(
                    YiyaEvent.LessonCategoryStatusEvent(5)
            )
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // listLoaded keeps the dataList!! from running before the response arrives. Returning from
        // a video reruns this check, so opening the last unlearned row enables the button.
        if (listLoaded && learnedPositions!!.size == dataList!!.size) {
            enableContinueButton()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理VideoClass页面学习完成的情况，更新UI
        if (resultCode == Activity.RESULT_OK && requestCode == 110 && data != null) {
            val position = data.getIntExtra("GRAMMAR_LIST", -1)
            if (position != -1) {
                adapter!!.markLearned(position)
            }
        }
    }

    private fun updateLearnStep() {
        val realm = Realm.getDefaultInstance()
        val rec = realm.where(UserLearnRecord::class.java).equalTo("userId", App.userId).findFirst()
        if (rec != null) {
            // A managed Realm object can only be changed inside a transaction; when the user has
            // no record, nothing is written.
            realm.beginTransaction()
            rec.step = 1
            realm.commitTransaction()
        }
        realm.close()
    }

    private inner class VideoOnItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val intent = Intent(this@VideoClassListActivity, VideoClassActivity::class.java)
            val bean = dataList!![position]
            intent.putExtra("grammar_bean", bean as Serializable)
            intent.putExtra("GRAMMAR_LIST", position)
            startActivityForResult(intent, 110)
            // A row counts as learned as soon as it is opened, before the video screen returns.
            // This check keeps duplicates out, so the list's size can be compared with dataList's
            // size.
            if (position !in learnedPositions!!) {
                learnedPositions!!.add(position)
            }
        }

    }


    /**
     * Enables the button and switches it to the clickable background with white text.
     */
    private fun enableContinueButton() {
        btnMoveToCheckList!!.isEnabled = true
        btnMoveToCheckList!!.setBackgroundResource(R.drawable.sl_clickable_continue)
        btnMoveToCheckList!!.setTextColor(Color.WHITE)
    }
}
