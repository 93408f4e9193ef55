/*
 * Settings screen that shows and changes the learner's character set, the Wi-Fi-only video rule
 * and the lesson-by-lesson rule, reports the app folder's size and can empty it. Each setting
 * lives in a preference-backed delegate property. A change updates that property, in some cases a
 * global App field, the on-screen control, and then sends a server update through
 * UserUpdateControlsProtocol whose reply is only logged. The storage size comes from an Rx
 * Flowable whose subscription is kept in disposables and disposed in onDestroy, and it is computed
 * again after the clear task finishes. The dialogs are built on first use and reused afterwards.
 */
package com.meldelin.ui.setting

import android.content.Intent
import android.os.AsyncTask
import com.lzy.okgo.callback.StringCallback
import com.lzy.okserver.download.DownloadService
import com.nostra13.universalimageloader.core.ImageLoader
import com.umeng.analytics.MobclickAgent
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.global.FilePath
import com.meldelin.http.RxUtil
import com.meldelin.protocol.RequestBean.UserUpdateLanguageControlsRequest
import com.meldelin.protocol.RequestBean.UserUpdateLessonStepControlsRequest
import com.meldelin.protocol.RequestBean.UserUpdateWifiControlsRequest
import com.meldelin.protocol.UserUpdateControlsProtocol
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.account.ChangePasswordActivity
import com.meldelin.ui.widget.BottomDialog
import com.meldelin.ui.widget.LoadingDialog
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.util.CheckUtil
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.getString2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.kotlin.FileUtil
import com.meldelin.util.kotlin.StorageUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_setting.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException

class SettingActivity : BaseActivity() {

    private val tag = "SettingActivity"
    /**
     * Holds each storage-size subscription so that onDestroy can dispose them, which drops results
     * that arrive after the screen is gone.
     */
    private val disposables = mutableListOf<Disposable>()
    private var clearStorageDialog: OkOrCancelDialog? = null
    private var switchStepDialog: OkOrCancelDialog? = null
    private var loadingDialog: LoadingDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.settings)
        // Value 2 means traditional characters; any other stored value, including the default 1,
        // shows simplified.
        tvCharacter.setText(if (learningCharacter == 2) R.string.traditional_characters else R.string.simplified_characters)
        switchWifiVideo.setSwitchStatus(watchOnlyWifi)
        switchStepByStep.setSwitchStatus(learningStepByStep)
    }

    /**
     * Skips the size calculation when external storage is not mounted, leaving tvStorageSize as it
     * was. It is called at start and after clearing.
     */
    private fun refreshStorageSizeIfAvailable() {
        if (StorageUtil.isExternalStorageMounted()) {
            calculateStorageSize()
        }
    }

    private fun calculateStorageSize() {
        // Emits one formatted size string for the app root folder and then completes, so DROP
        // backpressure has no effect on a single item. Errors are swallowed, so a failed size read
        // leaves the old text in place.
        val disposable = Flowable.create(
            FlowableOnSubscribe<String> { emitter ->
                emitter.onNext(FileUtil.getFormattedDirSize(FilePath.getAppRootDir()))
                emitter.onComplete()
            },
            BackpressureStrategy.DROP
        )
            .compose(RxUtil.applySchedulers())
            .subscribe(
                Consumer<String> { tvStorageSize.text = it },
                Consumer<Throwable> {
                    // 失败处理自己的不用管
                }
            )
        disposables.add(disposable)
    }

    override fun initData() {
        refreshStorageSizeIfAvailable()
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener { finish() }
        // 学习中文字体设置
        rlLearningCharacter.setOnClickListener {
            showCharacterPicker(getString2(R.string.simplified_characters), getString2(R.string.traditional_characters))
        }

        // 只在wifi下观看视频设置
        switchWifiVideo.setOnClickListener { updateWifiVideoSetting() }
        // The switch and its whole row both toggle the same setting, so a tap on either flips it
        // once.
        rlVideoWifi.setOnClickListener { updateWifiVideoSetting() }

        // 学习时一课一课学习设置
        switchStepByStep.setOnClickListener { confirmStepByStepChange() }
        rlStepByStep.setOnClickListener { confirmStepByStepChange() }

        // 清空存储
        rlClearStorage.setOnClickListener { showClearStorageDialog() }

        // 修改密码
        rlChangePassword.setOnClickListener {
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
        }

        // 听力设置
        rlListeningLanguage.setOnClickListener {
            val intent = Intent(this, ListeningLanguageSettingActivity::class.java)
            startActivity(intent)
        }
    }

    private fun showClearStorageDialog() {
        // The dialog's yes action closes it and starts ClearAsyncTask, while cancel leaves
        // everything untouched.
        if (clearStorageDialog == null) {
            clearStorageDialog = OkOrCancelDialog.Builder(this)
                .setMessage(R.string.message_clear_storage)
                .setYesText(R.string.sure)
                .setNoText(R.string.cancel)
                .setYesListener {
                    clearStorageDialog?.dismiss()
                    ClearAsyncTask().execute()
                }.build()
        }
        clearStorageDialog?.show()
    }

    private fun createLoadingDialog() {
        // Created once and not cancelable, so the user cannot dismiss it while files are being
        // removed; ClearAsyncTask dismisses it when done.
        if (CheckUtil.isNull(loadingDialog)) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setCancelable(false)
        }
    }

    private fun confirmStepByStepChange() {
        if (switchStepDialog == null) {
            switchStepDialog = OkOrCancelDialog.Builder(this)
                .setMessage(R.string.message_close)
                .setNoText(R.string.cancel)
                .setYesText(R.string.sure)
                .setYesListener {
                    updateStepByStepSetting()
                    switchStepDialog?.dismiss()
                }.build()
        }
        // Turning the rule off (switch currently on) asks for confirmation first, while turning it
        // on happens at once. Example: on, tap, dialog, yes, then off.
        if (switchStepByStep.getSwitchStatus()) {
            switchStepDialog?.show()
        } else {
            updateStepByStepSetting()
        }
    }

    private fun updateStepByStepSetting() {
        // Toggles first and then reads the new state, so the preference, App.stepByStep and the
        // request all carry the post-toggle value. The request sends 1 for on and 0 for off, and
        // local state stays changed even if the request fails.
        switchStepByStep.toggle()
        learningStepByStep = switchStepByStep.getSwitchStatus()
        App.stepByStep = switchStepByStep.getSwitchStatus()
        
        val updateProtocol = UserUpdateControlsProtocol(
            UserUpdateLessonStepControlsRequest(
                App.userId,
                if (switchStepByStep.getSwitchStatus()) 1 else 0
            )
        )
        updateProtocol.send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call, response: Response, i: Int) {
                logInfo(tag, "修改跳课的返回结果:  $s")
            }
        }, null)
    }

    private fun updateWifiVideoSetting() {
        // Uses the same order as the step setting, but the request value is reversed: switch on
        // sends 0, switch off sends 1. Only the preference is updated here, with no App field.
        switchWifiVideo.toggle()
        watchOnlyWifi = switchWifiVideo.getSwitchStatus()
        
        val updateProtocol = UserUpdateControlsProtocol(
            UserUpdateWifiControlsRequest(
                App.userId,
                if (switchWifiVideo.getSwitchStatus()) 0 else 1
            )
        )
        updateProtocol.send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call, response: Response, i: Int) {
                logInfo(tag, "修改只在WiFi下观看视频的返回结果:  $s")
            }
        }, null)
    }

    /**
     * Each choice saves its type (1 simplified, 2 traditional), logs an analytics event and closes
     * the sheet. A new BottomDialog is created on every call.
     */
    private fun showCharacterPicker(simplifiedCharacters: String, traditionalCharacters: String) {
        val dialog = BottomDialog(this)
        dialog.tvFirst.text = simplifiedCharacters
        dialog.tvLast.text = traditionalCharacters
        dialog.tvFirst.setOnClickListener {
            saveLearningCharacter(1, simplifiedCharacters)
            MobclickAgent.onEvent(this, "LeftView_Setting_LearningSimplifiedCharacters", getString2(R.string.simplified_characters))
            dialog.dismiss()
        }
        dialog.tvLast.setOnClickListener {
            saveLearningCharacter(2, traditionalCharacters)
            MobclickAgent.onEvent(this, "LeftView_Setting_LearningSimplifiedCharacters", getString2(R.string.traditional_characters))
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun saveLearningCharacter(type: Int, characters: String) {
        learningCharacter = type
        App.learningCharacter = type
        tvCharacter.text = characters
        // Posts UpdateWordsWithType so that subscribers can reload words for the new character
        // type. It is posted before the server call and does not wait for the reply.
        EventBus.getDefault().post(YiyaEvent.UpdateWordsWithType())

        val updateProtocol = UserUpdateControlsProtocol(
            UserUpdateLanguageControlsRequest(App.userId, type.toString())
        )
        updateProtocol.send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                logInfo(tag, "修改中文字体的返回结果:  $s")
            }
        }, this)
    }

    override fun onDestroy() {
        // Disposes every stored subscription before the base class tears down.
        disposables.forEach {
            it.dispose()
        }
        super.onDestroy()
    }

    // 设置项的本地存储
    private val learningCharacterPref = Preference("SETTING_LEARNING_CHARACTER", 1)
    /**
     * Defaults are character type 1, Wi-Fi-only on and lesson-by-lesson on. Reads and writes of
     * the delegated vars below go through these objects.
     */
    private val watchOnlyWifiPref = Preference("SETTING_ONLY_WATCH_VIDEO_ON_WIFI", true)
    private val learningStepByStepPref = Preference("SETTING_LEARNING_LESSONS_STEP_BY_STEP", true)
    private var learningCharacter by learningCharacterPref
    private var watchOnlyWifi by watchOnlyWifiPref
    private var learningStepByStep by learningStepByStepPref

    /**
     * Shows a non-cancelable loading dialog, then in the background removes all download tasks,
     * empties the app root folder and clears the image disk cache.
     */
    private inner class ClearAsyncTask : AsyncTask<String, Void, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            createLoadingDialog()
            loadingDialog?.show()
        }

        override fun doInBackground(vararg params: String): Boolean {
            DownloadService.getDownloadManager().removeAllTask(true)
            try {
                FileUtil.cleanDirectory(File(FilePath.getAppRootDir()))
                ImageLoader.getInstance().clearDiskCache()
            } catch (e: IOException) {
                e.printStackTrace()
                // An IOException from either cleanup call stops the rest and yields false, so the
                // image cache is left alone if the folder cleanup throws.
                return false
            }

            return true
        }

        override fun onPostExecute(b: Boolean?) {
            super.onPostExecute(b)
            // Runs for both true and false results: the size is recalculated when storage is
            // mounted, and the loading dialog is closed.
            refreshStorageSizeIfAvailable()
            loadingDialog?.dismiss()
        }
    }

}
