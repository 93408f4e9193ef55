/*
 * Shows a screen before a practice that lists the lesson's learning goals, downloads the lesson's
 * zipped resources through the okserver DownloadManager, unzips them into
 * FilePath.resourceVersionDir and then opens the practice screen chosen by a subclass. initData
 * first fills the lesson fields, either from the user's Realm learn record or from intent extras.
 * It then sets FilePath to the lesson category and resource version, and sets the DownloadButton
 * from the task state stored in the manager. A button click runs checkAndDownload and then
 * startDownload, and the inner ResourceDownloadListener moves the button through the downloading,
 * unzipping, start or error states. Download tasks are keyed by
 * Api.resolveResourceUrl(resourceUrl) everywhere, and onDestroy removes any task under that key
 * that has not reached state 4.
 */
package com.meldelin.ui.learn

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okserver.download.DownloadInfo
import com.lzy.okserver.download.DownloadManager
import com.lzy.okserver.listener.DownloadListener
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.global.FilePath
import com.meldelin.http.RxUtil
import com.meldelin.model.UserLearnRecord
import com.meldelin.protocol.Api
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.learn.finalTask.FinalTaskActivity
import com.meldelin.ui.learn.grammar.VideoClassListActivity
import com.meldelin.ui.learn.listening.EnterListeningActivity
import com.meldelin.ui.learn.reading.EnterReadingActivity
import com.meldelin.ui.learn.speaking.EnterSpeakingActivity
import com.meldelin.ui.learn.video.VideoActivity
import com.meldelin.ui.learn.writing.EnterWritingActivity
import com.meldelin.ui.levelZero.EntryVideoActivity
import com.meldelin.ui.widget.DownloadButton
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.util.BarUtils
import com.meldelin.util.NetworkUtil
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.showToast
import com.meldelin.util.extension.showToastRes
import com.meldelin.util.kotlin.FileUtil
import com.meldelin.util.kotlin.StorageUtil
import com.meldelin.util.kotlin.ZipUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import kotlinx.android.synthetic.main.activity_resource_download.*

/**
 * resource downloader
 *
 */
abstract class BaseResourceDownloadActivity : BaseActivity() {

    private val TAG = "BaseResourceDownloadActivity"

    // download manager
    private var downloadManager: DownloadManager? = DownloadManager.getInstance()
    // download information
    private var downloadInfo: DownloadInfo? = null
    // back dialog
    private var backDialog: OkOrCancelDialog? = null

    // Dialog that asks for confirmation before a download on a connection that is not wifi; it is
    // kept in a field so its yes listener and onDestroy can dismiss it.
    private var downloadDialog: OkOrCancelDialog? = null

    // get learn progress record or intent
    private val locationLearnRecord by lazy {
        // Read once, on first access; when true, restoreLearnState copies the lesson fields from
        // the Realm record instead of from the intent extras.
        intent.getBooleanExtra("LocationLearnRecord", false)
    }

    // These initial values stay in place when neither the record nor the intent supplies a value;
    // loadIntentExtras uses the same defaults except for lessonId, which falls back to 1 there.
    private var lessonType = 0
    private var levelId = -1
    private var unitId = -1
    private var lessonId = -1
    private var nextLessonId = -1
    private var lessonCategoryId = -1
    // Only loadIntentExtras sets this, so the record path keeps 10, which is then forwarded to the
    // next screen and to the learn record.
    private var lessonCategoryStatus = 10
    private var lessonCategoryIndex = -1
    // cardIndex can be filled from the record, but startNextActivity does not put it into the next
    // intent, and updateLearnRecord writes 0 for it.
    private var cardIndex = 0
    private var learningGoals = ArrayList<String>()
    private var lessonName = ""
    private var levelNumber = ""
    private var unitNumber = ""
    private var lessonNumber = ""
    // resourceVersion and resourceUrl come only from intent extras; when the fields are restored
    // from a record they stay -1 and empty, so initData shows the skip button.
    private var resourceVersion = -1
    private var resourceUrl = ""

    override fun getLayoutId() = R.layout.activity_resource_download

    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, getColor2(R.color.bg_activity))
    }

    override fun initViews() {
        super.initViews()
        // getIconResId and getPracticeName come from the subclass and give the icon and the title
        // of this screen.
        ivPracticeIcon.setImageResource(getIconResId())
        tvPracticeName.setText(getPracticeName())

        // When isDownloadWaiting returns true, the user may skip ahead before any download, so the
        // skip button and the wait tip are shown together.
        btnSkip.visibility = if (isDownloadWaiting()) View.VISIBLE else View.GONE
        tvDownloadWaitTips.visibility = if (isDownloadWaiting()) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        super.initListeners()
        // click to back
        ivBack.setOnClickListener {
            // The back arrow takes the same path as the hardware back key, so a running download
            // or unzip asks for confirmation first.
            handleBackPress()
        }
        // skip to next step
        btnSkip.setOnClickListener { startNextActivity() }
        // click to download resources
        btnDownload.setOnClickListener {
            // Clicks during unzipping do nothing; a task already in state 4 opens the practice
            // directly, and isDownloadedInfo also refreshes downloadInfo, which the branch below
            // reads.
            if (btnDownload.state == DownloadButton.stateUnzipping) {
                // do nothing
            } else if (isDownloadedInfo(resourceUrl)) {
                // start practice
                startNextActivity()
            } else {
                // A task with getState() == 2 is handed back to the manager by its getTaskKey()
                // value and the button returns to ready. Every other state goes through
                // checkAndDownload, which repeats the storage, URL and network checks.
                if (downloadInfo?.state == 2) {
                    downloadManager!!.pauseTask(downloadInfo?.taskKey ?: "")
                    btnDownload.state = DownloadButton.stateReady
                } else {
                    checkAndDownload(resourceUrl)
                }
            }
        }
    }

    /**
     * judge if the resource url has been downloaded
     *
     * @param url
     * @return
     */
    private fun isDownloadedInfo(url: String): Boolean {
        // Tasks are stored under the resolved URL, so this lookup must apply the same transform as
        // startDownload and onDestroy or it would never find them.
        val downloadUrl = Api.resolveResourceUrl(url)

        // check download resources status
        downloadInfo = downloadManager!!.getDownloadInfo(downloadUrl)
        // Only state 4 counts as downloaded; a task in any other state, or no task at all, returns
        // false, and in both cases the downloadInfo field is overwritten with the lookup result.
        if (null != downloadInfo && downloadInfo?.state == 4) {
            logDebug(TAG, "\u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210")
            return true
        }
        return false
    }


    override fun initData() {
        super.initData()
        // This must run first, because addTargetViews, configureFilePath and the resourceUrl
        // checks below all read the fields it fills.
        restoreLearnState()
        // loading learning goals
        addTargetViews(learningGoals)
        // config resource files
        configureFilePath()
        // judge if completed download
        if (isDownloadedInfo(resourceUrl)) {
            // check if the resource has unzip completed
            if (FileUtil.isFileExists(FilePath.resourceVersionDir)) {
                // update UI Style
                tvDownloadWaitTips.visibility = View.GONE
                // The file is downloaded and the unzip directory exists, so the button goes
                // straight to start and a click opens the practice.
                btnDownload.state = DownloadButton.stateStart
                btnSkip.visibility = View.GONE
            } else {
                // otherwise re unzip the compressed files
                btnDownload.state = DownloadButton.stateSynchronize
                // The archive is downloaded but not unzipped, so onFinish of a new listener is
                // called directly to unzip it again from the task's targetPath.
                downloadInfo?.let { ResourceDownloadListener().onFinish(it) }
            }
        } else if (downloadInfo?.state == 3) {
            // In state 3 the button shows ready; in any other state, or when no task exists, the
            // button is left unchanged here.
            btnDownload.state = DownloadButton.stateReady
        }

        // if can not get resource url , then skip to next activity immediately
        if (resourceUrl.isEmpty()) {
            // The skip button is shown whatever isDownloadWaiting returns, because without a URL
            // checkAndDownload can only show an error.
            btnSkip.visibility = View.VISIBLE
        }

        // clear cache files
        clearCacheFile()
    }

    /**
     * update learn record
     *
     * @param practiceType
     * @param levelId
     * @param lessonId
     * @param nextLessonId
     * @param unitId
     * @param lessonCategoryId
     * @param lessonCategoryIndex
     * @param lessonCategoryStatus
     */
    private fun updateLearnRecord(practiceType: Int, levelId: Int,
                                  lessonId: Int, nextLessonId: Int, unitId: Int, lessonCategoryId: Int,
                                  lessonCategoryIndex: Int, lessonCategoryStatus: Int) {
        // The Realm instance is closed at the end whether or not a record exists; if the user has
        // no record, nothing is written.
        val realm = Realm.getDefaultInstance()
        val record = realm.where(UserLearnRecord::class.java)
                .equalTo("userId", App.userId)
                .findFirst() as UserLearnRecord?
        record?.let {
            realm.beginTransaction()
            // Each time a practice is opened, the record is set to step 2 and its card index goes
            // back to 0, along with the ids of the lesson being opened.
            record.step = 2
            record.practiceType = practiceType
            record.levelId = levelId
            record.lessonId = lessonId
            record.nextLessonId = nextLessonId
            record.cardIndex = 0
            record.unitId = unitId
            record.lessonCategoryId = lessonCategoryId
            record.lessonCategoryIndex = lessonCategoryIndex
            record.lessonCategoryStatus = lessonCategoryStatus
            realm.commitTransaction()
        }
        realm.close()
    }

    /**
     * clear cache files
     */
    private fun clearCacheFile() {
        // The delete runs on the io scheduler, and its errors go to the empty consumer, so a
        // failed delete is ignored and does not block the screen.
        Flowable.just("")
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { FileUtil.deleteDir(FilePath.tempResourcesDir) }, Consumer {})
    }

    /**
     * config resource files
     */
    private fun configureFilePath() {
        // FilePath is shared state; these values are set before initData and the unzip read
        // resourceVersionDir.
        FilePath.setLessonCategoryId(lessonCategoryId)
        FilePath.setResourceVersion(resourceVersion)
    }

    /**
     * load intent information
     */
    private fun loadIntentExtras() {
        intent.let {
            levelId = it.getIntExtra("LEVEL_ID", -1)
            unitId = it.getIntExtra("UNIT_ID", -1)
            // lessonId defaults to 1 here, while the other ids default to -1.
            lessonId = it.getIntExtra("LESSON_ID", 1)
            nextLessonId = it.getIntExtra("NEXT_LESSON_ID", -1)
            lessonType = it.getIntExtra("LESSON_TYPE", 0)
            lessonCategoryId = it.getIntExtra("LESSON_CATEGORY_ID", -1)
            lessonCategoryStatus = it.getIntExtra("LESSON_CATEGORY_STATUS", 10)
            lessonCategoryIndex = it.getIntExtra("LESSON_CATEGORY_INDEX", -1)
            resourceVersion = it.getIntExtra("RESOURCE_VERSION", -1)
            // Missing string extras become empty strings; an empty resourceUrl makes
            // checkAndDownload show a load error instead of downloading.
            resourceUrl = it.getStringExtra("RESOURCE_URL") ?: ""
            // A missing goals list becomes an empty list, so addTargetViews adds no views.
            learningGoals = it.getStringArrayListExtra("LEARNING_GOALS") ?: ArrayList()
            levelNumber = it.getStringExtra("LEVEL_NUMBER") ?: ""
            unitNumber = it.getStringExtra("UNIT_NUMBER") ?: ""
            lessonNumber = it.getStringExtra("LESSON_NUMBER") ?: ""
            lessonName = it.getStringExtra("LESSON_NAME") ?: ""
        }
    }

    /**
     * restore learn state
     */
    private fun restoreLearnState() {
        if (isLocationLearnRecord()) {
            val realm = Realm.getDefaultInstance()
            val record = realm.where(UserLearnRecord::class.java)
                    .equalTo("userId", App.userId)
                    .findFirst() as UserLearnRecord?
            if (null != record) {
                lessonId = record.lessonId
                nextLessonId = record.nextLessonId
                lessonCategoryId = record.lessonCategoryId
                lessonCategoryIndex = record.lessonCategoryIndex
                cardIndex = record.cardIndex
                lessonType = record.lessonType
                levelId = record.levelId
                unitId = record.unitId
                lessonName = record.lessonName
                levelNumber = record.levelNumber
                unitNumber = record.unitNumber
                lessonNumber = record.lessonNumber
            }
            realm.close()
        } else {
            loadIntentExtras()
        }
    }

    /**
     * start next activity
     */
    private fun startNextActivity() {
        val intent = Intent()
        var className: Class<*>? = null
        // The subclass code picks the next screen. With 10, VideoActivity opens when lessonType is
        // 0 and EntryVideoActivity otherwise; 15 through 40 in steps of 5 map to the other
        // screens, so 25 opens EnterReadingActivity. Any other value leaves className null.
        when (showLogoutDialog()) {
            10 -> if (lessonType == 0) {
                className = VideoActivity::class.java
            } else {
                // other lesson types use the entry video screen
                className = EntryVideoActivity::class.java
            }
            15 -> className = EnterListeningActivity::class.java
            20 -> className = EnterSpeakingActivity::class.java
            25 -> className = EnterReadingActivity::class.java
            30 -> className = EnterWritingActivity::class.java
            35 -> className = VideoClassListActivity::class.java
            40 -> className = FinalTaskActivity::class.java
        }
        if (className != null) {
            intent.setClass(this@BaseResourceDownloadActivity, className)
            intent.putExtra("LEVEL_ID", levelId)
            intent.putExtra("UNIT_ID", unitId)
            intent.putExtra("LESSON_ID", lessonId)
            intent.putExtra("NEXT_LESSON_ID", nextLessonId)
            intent.putExtra("LESSON_CATEGORY_ID", lessonCategoryId)
            intent.putExtra("LESSON_CATEGORY_STATUS", lessonCategoryStatus)
            intent.putExtra("LESSON_CATEGORY_INDEX", lessonCategoryIndex)
            intent.putExtra("LEVEL_NUMBER", levelNumber)
            intent.putExtra("UNIT_NUMBER", unitNumber)
            intent.putExtra("LESSON_NUMBER", lessonNumber)
            intent.putExtra("LESSON_NAME", lessonName)

            // The same code is stored as practiceType, together with the ids forwarded in the
            // intent, before the next screen starts; finish() removes this screen from the back
            // stack.
            updateLearnRecord(showLogoutDialog(), levelId, lessonId,
                    nextLessonId, unitId, lessonCategoryId, lessonCategoryIndex,
                    lessonCategoryStatus)

            startActivity(intent)
            finish()
        } else {
            // For an unmapped code nothing is started and the learn record is not changed.
            showToastRes(R.string.msg_load_error)
        }
    }

    /**
     * check if need to download resources and then show tips dialog
     *
     * @param url
     */
    private fun checkAndDownload(url: String) {
        // The checks run in this order: mounted external storage, a non-empty URL, any network
        // connection, then the connection type; only the last two can reach startDownload.
        if (!StorageUtil.isExternalStorageMounted()) {
            showToast(" There is no available SD card.")
        } else if (url.isEmpty()) {
            showToastRes(R.string.msg_load_error)
        } else {
            if (!NetworkUtil.isNetworkConnected(this@BaseResourceDownloadActivity)) {
                showToastRes(R.string.unavailable_network)
            } else {
                // 1 -> wifi
                if (NetworkUtil.getNetworkType(this@BaseResourceDownloadActivity) != 1) {
                    // On a connection other than wifi, only the dialog's yes button starts the
                    // download, and that button also closes the dialog.
                    downloadDialog = OkOrCancelDialog.Builder(this@BaseResourceDownloadActivity)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.no_wifi_download_resources_tip)
                            .setYesText(R.string.sure)
                            .setNoText(R.string.cancel)
                            .setYesListener {
                                startDownload(url)
                                downloadDialog?.dismiss()
                            }.build()
                    downloadDialog?.show()
                } else {
                    // start download here
                    startDownload(url)
                }
            }
        }
    }

    /**
     * start to download resources
     *
     * @param url
     */
    private fun startDownload(url: String) {
        val downloadUrl = Api.resolveResourceUrl(url)

        // check download resources status
        downloadInfo = downloadManager!!.getDownloadInfo(downloadUrl)
        // If the manager already holds a finished task, no new request is sent and the button goes
        // to start.
        if (null != downloadInfo && downloadInfo?.state == 4) {
            btnDownload.state = DownloadButton.stateStart
        } else {
            // start download
            val request = OkGo.get(downloadUrl)
            // The task is registered under the resolved URL, which is the key getDownloadInfo() is
            // called with everywhere else. Each call creates a new listener bound to this activity.
            downloadManager!!.addTask(downloadUrl, request, ResourceDownloadListener())
        }
    }

    // Callbacks from okserver update btnDownload; as an inner class the listener holds this
    // activity and reads its views and downloadManager directly.
    private inner class ResourceDownloadListener : DownloadListener() {
        override fun onProgress(downloadInfo: DownloadInfo) {
            // Progress updates are skipped when getState() is 3. getProgress() is scaled by 100 and
            // truncated, so 0.425 shows as 42.
            if (downloadInfo.state != 3) {
                btnDownload.state = DownloadButton.stateDownloading
                // The progress is scaled by 100 and truncated to an Int for the button, so a
                // progress of 0.999 shows as 99.
                btnDownload.progress = (downloadInfo.progress * 100).toInt()
            }
        }

        /**
         * Besides the manager's callback, initData calls this directly to unzip an archive that
         * was downloaded in an earlier visit.
         */
        override fun onFinish(downloadInfo: DownloadInfo) {
            btnDownload.state = DownloadButton.stateUnzipping
            // unzip zip files
            Flowable.create(FlowableOnSubscribe<String> { emitter ->
                try {
                    // The archive at the task's targetPath is unzipped into
                    // FilePath.resourceVersionDir, the same directory whose existence initData
                    // checks to tell whether the files are unzipped.
                    ZipUtil.unzip(downloadInfo.targetPath, FilePath.resourceVersionDir)
                } catch (e: Exception) {
                    e.printStackTrace()
                    emitter.onError(e)
                } finally {
                    emitter.onNext("Succeed")
                    emitter.onComplete()
                }
            }, BackpressureStrategy.BUFFER)
                    .compose(RxUtil.applySchedulers())
                    .subscribe(Consumer {
                        // show button to start
                        tvDownloadWaitTips.visibility = View.GONE
                        // After a successful unzip the button goes to start, so the next click
                        // passes isDownloadedInfo and opens the practice.
                        btnDownload.state = DownloadButton.stateStart
                        btnSkip.visibility = View.GONE
                    },
                            Consumer {
                                it.printStackTrace()
                                // The error state keeps the button clickable, and a later click
                                // goes through isDownloadedInfo and checkAndDownload again.
                                btnDownload.state = DownloadButton.stateError
                            })
        }

        /**
         * The button shows the error state and the task's getTaskKey() is passed to removeTask(),
         * the same call onDestroy makes for unfinished tasks.
         */
        override fun onError(downloadInfo: DownloadInfo?, errorMsg: String?, e: Exception?) {
            btnDownload.state = DownloadButton.stateError
            downloadManager?.removeTask(downloadInfo?.taskKey ?: "")
        }
    }

    /**
     * add target information
     *
     * @param targets
     */
    private fun addTargetViews(targets: ArrayList<String>) {
        // A spacer of height R.dimen.y16 goes between consecutive goals but not after the last
        // one; three goals give goal, spacer, goal, spacer, goal.
        for (index in targets.indices) {
            llTargetContainer.addView(createTargetView(index, targets[index]),
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT))

            if (index != targets.lastIndex) {
                llTargetContainer.addView(createSpacer(),
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                getDimensionPixelSize2(R.dimen.y16)))
            }
        }
    }

    /**
     * create indexed target text view
     *
     * @param index
     * @param target
     * @return
     */
    private fun createTargetView(index: Int, target: String): LinearLayout {
        // Each row is a horizontal pair of text views with the same size, color and line spacing:
        // the number and then the goal text.
        val layout = LinearLayout(this@BaseResourceDownloadActivity)
        layout.orientation = LinearLayout.HORIZONTAL
        val tvIndex = TextView(this@BaseResourceDownloadActivity)
        tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.font_26).toFloat())
        tvIndex.setTextColor(getColor2(R.color.font_black))
        tvIndex.setLineSpacing(getDimensionPixelSize2(R.dimen.y4).toFloat(), 1.0f)
        // Numbers start at 1, so index 0 shows as "1. ".
        tvIndex.text = "${index + 1}. "
        val tvTarget = TextView(this@BaseResourceDownloadActivity)
        tvTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.font_26).toFloat())
        tvTarget.setTextColor(getColor2(R.color.font_black))
        tvTarget.setLineSpacing(getDimensionPixelSize2(R.dimen.y4).toFloat(), 1.0f)
        tvTarget.text = target.replace("\u2022", "").trim({ it <= ' ' })
        layout.addView(tvIndex)
        layout.addView(tvTarget)
        return layout
    }

    /**
     * create spacer between target
     *
     * @return
     */
    private fun createSpacer(): Space {
        // The spacer gets its size only from the LayoutParams passed in addTargetViews.
        val spacer = Space(this@BaseResourceDownloadActivity)

        return spacer
    }

    /**
     * listener for pressing back
     */
    override fun onBackPressed() {
        // Hardware back is routed here so that leaving in the middle of a download or an unzip
        // needs confirmation.
        handleBackPress()
    }

    /**
     * if there is a task being downloaded , show dialog to make sure if to exit or not now
     */
    private fun handleBackPress() {
        // The screen closes at once unless the button is downloading or unzipping; otherwise a
        // dialog shows the reminder for the current state and finishes the screen only on yes.
        if (!(btnDownload.state == DownloadButton.stateDownloading || btnDownload.state == DownloadButton.stateUnzipping)) {
            finish()
        } else {
            val textID = if (btnDownload.state == DownloadButton.stateUnzipping) R.string.exit_the_unzipped_reminder else R.string.exit_the_download_reminder
            backDialog = OkOrCancelDialog.Builder(this@BaseResourceDownloadActivity)
                    .setMessage(textID)
                    .setYesListener { finish() }
                    .build()
            backDialog?.show()
        }
    }

    override fun onDestroy() {
        // Both dialogs are dismissed before the activity is destroyed, so none stays attached to a
        // window that is going away.
        downloadDialog?.dismiss()
        backDialog?.dismiss()
        // remove the unfinished download task
        if (resourceUrl.isNotEmpty()) {
            val downloadInfo = downloadManager?.getDownloadInfo(Api.resolveResourceUrl(resourceUrl))
            // Only a task in state 4 is kept, so a later visit finds it through isDownloadedInfo;
            // unfinished tasks are removed under the same resolved key they were added with.
            if (downloadInfo?.state != 4) {// 4 -> downloaded
                downloadManager?.removeTask(Api.resolveResourceUrl(resourceUrl))
            }
        }
        // Later callbacks reach onError's removeTask through a safe call, which does nothing once
        // this field is null.
        downloadManager = null
        super.onDestroy()
    }

    /**
     * whether to restore the state from the saved learn record
     *
     */
    private fun isLocationLearnRecord(): Boolean {
        return locationLearnRecord
    }

    // Returns the practice code that startNextActivity maps to a screen and stores as
    // practiceType; the mapped values are 10, 15, 20, 25, 30, 35 and 40.
    abstract fun showLogoutDialog(): Int

    abstract fun getIconResId(): Int

    // Returns a string resource id, which initViews passes to setText for the title.
    abstract fun getPracticeName(): Int

    // When true, the skip button and the wait tip are visible from the start.
    abstract fun isDownloadWaiting(): Boolean
}
