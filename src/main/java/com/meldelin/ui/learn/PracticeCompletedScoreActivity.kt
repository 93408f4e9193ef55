/*
 * Shows the result of a finished practice. On start it asks the server for the score of one lesson
 * category, draws the accuracy, answer counts and time used, and builds a share link from the same
 * data. Lesson details come from intent extras, which are read lazily on first use. score and
 * shareUrl are set only after a successful load, so tapping a share icon before that shows a
 * failure toast. Continue marks the user's learn record and posts a category status event before
 * finishing, while Back does nothing.
 */
package com.meldelin.ui.learn

import android.content.Context
import android.content.Intent
import android.view.View
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.UserLearnRecord
import com.meldelin.protocol.GetScoreProtocol
import com.meldelin.protocol.RequestBean.GetScoreRequest
import com.meldelin.protocol.ResponseBean.GetScoreResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.LoadingDialog
import com.meldelin.ui.widget.NumProgressBar
import com.meldelin.ui.widget.RingProgressBar
import com.meldelin.util.extension.getString2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_practice_complete_score.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * 完成练习后的得分界面.
 */
class PracticeCompletedScoreActivity : BaseActivity() {
    companion object {
        /**
         * 创建启动此Activity的Intent.
         * @param context 上下文对象
         * @param practiceType 练习的类型
         */
        fun createIntent(context: Context, practiceType: Int) : Intent {
            // Only PRACTICE_COMPLETED_TYPE is put into the intent here; none of the other keys the
            // lazy fields read are set by this method.
            val intent = Intent(context, PracticeCompletedScoreActivity::class.java)
                    .putExtra("PRACTICE_COMPLETED_TYPE", practiceType)

            // The type is also kept in this shared companion field, which the screen falls back
            // to when the extra is missing. The last createIntent call wins for every instance,
            // and it stays 10 until the first call.
            completedType = practiceType
            return intent
        }

        /** 已完成的练习类型 */
        var completedType = 10
    }

    private val tag = "PracticeCompletedScoreActivity"

    /** 加载对话框 */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Is -1 when the extra is absent, and that -1 is still sent unchanged in the score request.
     */
    private val lessonCategoryId by lazy {
        intent.getIntExtra("LESSON_CATEGORY_ID", -1)
    }

    /** 课程类别的索引 */
    private val lessonCategoryIndex by lazy {
        intent.getIntExtra("LESSON_CATEGORY_INDEX", -1)
    }

    /**
     * The level, unit and lesson values default to an empty string and appear only as query values
     * in the share link.
     */
    private val levelNumber by lazy {
        intent.getStringExtra("LEVEL_NUMBER") ?: ""
    }

    private val unitNumber by lazy {
        intent.getStringExtra("UNIT_NUMBER") ?: ""
    }

    private val lessonNumber by lazy {
        intent.getStringExtra("LESSON_NUMBER") ?: ""
    }

    private val lessonName by lazy {
        intent.getStringExtra("LESSON_NAME") ?: ""
    }

    /** 此界面的练习类型 */
    private val practiceType by lazy {
        // If the extra is missing, this reads the companion completedType as it stands when the
        // property is first accessed.
        intent.getIntExtra("PRACTICE_COMPLETED_TYPE", completedType)
    }

    /** 正常用时 */
    private val normalTimeMinutes = 6

    /** 满分 */
    private val fullScore = 100

    /** 分钟单位 */
    private val minuteUnit = "m"

    /** 得分 */
    private var score = 0

    /**
     * Stays empty until buildShareUrl runs after a usable score response; shareTo reads empty as
     * "not ready".
     */
    private var shareUrl = ""

    override fun getLayoutId() = R.layout.activity_practice_complete_score

    override fun initData() {
        super.initData()
        // The dialog is created before the request, because the share listener shows and dismisses
        // it.
        loadingDialog = LoadingDialog(this)
        loadScore(lessonCategoryId)
    }

    override fun initListeners() {
        super.initListeners()
        // Marks the record, tells listeners which category index finished (-1 if that extra is
        // absent), then closes.
        btnContinue.setOnClickListener {
            updateLearnRecord()
            EventBus.getDefault().post(YiyaEvent.LessonCategoryStatusEvent(lessonCategoryIndex))
            finish()
        }
        ivFacebook.setOnClickListener { shareTo(SHARE_MEDIA.FACEBOOK) }
        ivTwitter.setOnClickListener { shareTo(SHARE_MEDIA.TWITTER) }
        ivWechat.setOnClickListener { shareTo(SHARE_MEDIA.WEIXIN) }
        ivMoments.setOnClickListener { shareTo(SHARE_MEDIA.WEIXIN_CIRCLE) }
    }

    /**
     * Because Back is swallowed, the screen's own way out is btnContinue, so the record update and
     * event are not skipped that way.
     */
    override fun onBackPressed() {
        // 啥也不做
    }

    /**
     * 设置得分.
     * @param data 得分数据
     */
    private fun showScore(data: GetScoreResponse.DataBean) {
        val answerCount = data.totalnum
        val correctCount = data.correctnum
        val time = data.learntime
        // learntime is divided by 60 and then cut to one decimal without rounding. For example,
        // learntime 200 gives 3.333, then 33, then 3.3.
        val seconds = time.toFloat() / 60
        val usedMinutes = (seconds * 10).toInt().toFloat() / 10
        // Rounds half up: 7 correct of 9 gives 77.78 + 0.5, which becomes 78. The correct-answers
        // bar below uses integer division instead and shows 77. Zero answers gives 0 for both
        // rather than dividing by zero.
        val correctProgress = if (answerCount == 0) 0 else
            (correctCount.toFloat() * fullScore / answerCount + 0.5).toInt()
        score = correctProgress

        // 正确率
        rpbPercent.max = fullScore
        rpbPercent.setProgressOnAnimation(correctProgress)

        // 正确回答问题
        pbCorrectAnswers.setProgressOnAnimation(if (answerCount == 0) 0 else correctCount * 100 / answerCount)

        // 回答的问题数量
        tvQuestionTotalCount.text = answerCount.toString()
        tvQuestionCorrectCount.text = correctCount.toString()

        // 学习用时的进度条
        val usedTimeProgressBar = pbLearningTime
        val usedTimeTextView = tvLearningTime
        // At or above six minutes the bar is full, the separate used-time text is hidden, and the
        // used time appears in the normal-time label.
        if (usedMinutes >= normalTimeMinutes) {
            // 用时达到或超过正常时间
            usedTimeProgressBar.setProgressOnAnimation(100)
            usedTimeTextView.visibility = View.GONE
            tvLearningNormalTime.text = String.format(getString(R.string.keep_one_float), usedMinutes) + minuteUnit
        } else {
            // For example, 3.3 minutes gives 100 * 3.3 / 6 = 55.
            usedTimeProgressBar.setProgressOnAnimation((100 * usedMinutes / normalTimeMinutes).toInt())
            usedTimeTextView.text = String.format(getString(R.string.keep_one_float), usedMinutes) + minuteUnit
            tvLearningNormalTime.text = normalTimeMinutes.toString() + minuteUnit
        }
    }

    /**
     * 分享到指定平台.
     * @param media 指定的平台
     */
    private fun shareTo(media: SHARE_MEDIA) {
        // Guards against sharing before the score has loaded or when it failed to load.
        if (shareUrl.isEmpty()) {
            showToastRes(R.string.share_failed)
            return
        }
        val web = UMWeb(shareUrl)
        // Twitter gets plain text: the score title, the link and a current-millis parameter. Every
        // other platform gets a web card with title, thumbnail and description.
        if (media == SHARE_MEDIA.TWITTER) {
            ShareAction(this)
                    .setPlatform(media)
                    .withText(String.format(getString(R.string.share_score_title), score.toString(), getTypeName(practiceType))
                            + "   " + shareUrl + "&ti=" + System.currentTimeMillis())
                    .setCallback(umShareListener)
                    .share()
        } else {
            web.setTitle(String.format(getString(R.string.share_score_title), score.toString(), getTypeName(practiceType)))
            web.setThumb(UMImage(this, getString(R.string.share_logo_url)))
            web.setDescription(getString(R.string.share_score_desc))
            ShareAction(this)
                    .setPlatform(media)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share()
        }
    }

    /**
     * Each callback that ends a share dismisses the loading dialog shown in onStart, then shows
     * the toast for that outcome.
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            // 分享入口
            loadingDialog?.show()
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            loadingDialog?.dismiss()
            showToastRes(R.string.share_success)
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
            // 分享失败
            throwable?.printStackTrace()
            loadingDialog?.dismiss()
            // A case-insensitive match on this exact SDK error text selects the app_not_installed
            // toast. Any other error, or a null throwable, falls back to share_failed.
            if (throwable?.message?.contains("错误码：2008 错误信息：没有安装应用", true) ?: false) {
                showToastRes(R.string.app_not_installed)
            } else showToastRes(R.string.share_failed)
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            // 取消分享
            loadingDialog?.dismiss()
            showToastRes(R.string.share_cancel)
        }
    }

    /**
     * 更新学习记录.
     */
    private fun updateLearnRecord() {
        // Changes only the first record found for App.userId, setting step to 1 inside a
        // transaction. If no record exists, nothing is written. The instance is closed in both
        // cases.
        val realm = Realm.getDefaultInstance()
        val record = realm.where(UserLearnRecord::class.java)
                .equalTo("userId", App.userId)
                .findFirst() as UserLearnRecord?
        record?.let {
            realm.beginTransaction()
            record.step = 1
            realm.commitTransaction()
        }
        realm.close()
    }

    /**
     * 从服务器上加载得分结果.
     * @param lessonCategoryId 课程类别的id
     */
    private fun loadScore(lessonCategoryId: Int) {
        val request = GetScoreRequest(App.userId, lessonCategoryId)
        // Set only on a usable response, so onAfter can tell whether anything was shown.
        var loaded = false
        GetScoreProtocol(request).send(object : StringDialogCallback(this) {
            override fun onSuccess(body: String?, call: Call?, response: Response?, code: Int) {
                logInfo(tag, "得分结果：  " + body)
                val response = parseResponse(GetScoreResponse::class.java, body)
                // Logout codes are handled first. After that, only 20200 with a non-null first
                // data element fills the screen and the share link.
                if (response != null && !handleLogoutCode(response.code)) {
                    when (response.code) {
                        20200 -> {
                            val data = response.data
                            if (data?.isNotEmpty() == true && data[0] != null) {
                                loaded = true
                                showScore(data[0])
                                buildShareUrl(data[0])
                            }
                        }
                    }
                }
            }

            // Whenever onAfter runs without a usable score having been shown, it shows the
            // load-error toast.
            override fun onAfter(body: String?, exception: Exception?, code: Int) {
                super.onAfter(body, exception, code)
                if (!loaded) {
                    showToastRes(R.string.msg_load_error)
                }
            }
        }, this)
    }

    /**
     * 构建分享的链接地址.
     * @param data 得分数据
     */
    private fun buildShareUrl(data: GetScoreResponse.DataBean) {
        // Joins the raw score fields, the lesson extras and the type name into query parameters.
        shareUrl = "https://www.learning.example/h5/achievement.html?to=${data.totalnum}&co=${data.correctnum}" +
                "&le=${data.learntime}&lev=$levelNumber&un=$unitNumber&les=$lessonNumber" +
                "&tit=$lessonName&cou=${getTypeName(practiceType)}"
        // Only spaces are escaped, to %20, so names such as lesson titles with spaces stay in one
        // parameter.
        shareUrl = shareUrl.replace(" ", "%20")
        logInfo(tag, "分享的链接地址：  $shareUrl")
    }

    /**
     * 获取练习类型名称.
     * @param type 练习的类型
     */
    private fun getTypeName(type: Int): String {
        // Maps the stored practice codes in steps of five from 10 to 40 to localized names, so 15
        // gives listening. Any other value gives unknown.
        return when (type.toInt()) {
            10 -> getString2(R.string.video)
            15 -> getString2(R.string.listening)
            20 -> getString2(R.string.speaking)
            25 -> getString2(R.string.reading)
            30 -> getString2(R.string.writing)
            35 -> getString2(R.string.grammar)
            40 -> getString2(R.string.final_task)
            else -> getString2(R.string.unknown)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK receives activity results through this call, which lets it deliver its
        // callbacks to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        // Dismisses the dialog and frees the share SDK's hold on this activity before the activity
        // itself is torn down.
        UMShareAPI.get(this).release()
        super.onDestroy()
    }
}
