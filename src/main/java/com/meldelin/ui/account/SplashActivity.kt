/*
 * Runs the launch screen: it restores saved login fields, asks the server for version info when a
 * network is present, and then either moves on to HomeActivity or walks the user through an
 * update. Control flows from initData to checkNetworkAndVersion and checkVersion, whose callback
 * either calls waitAndNavigate or hands off to handleVersionInfo, the update and network prompts,
 * downloadApk and installApk. Declined or failed updates end in waitAndNavigate, or in finish when
 * the update was forced. onDestroy tears down the pending request, the timer and the dialogs.
 */
package com.meldelin.ui.account

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.view.WindowManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.BaseRequest
import com.lzy.okgo.request.GetRequest
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.global.FilePath
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.VersionInfoRequest
import com.meldelin.protocol.ResponseBean.VersionInfoResponse
import com.meldelin.protocol.UpdateVersionProtocol
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.home.HomeActivity
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.ui.widget.ProgressDialog
import com.meldelin.util.NetworkUtil
import com.meldelin.http.Util
import com.meldelin.util.StorageUtil
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.logError
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    private val logTag = "SplashActivity"

    /**启动延迟时间**/
    private val splashDelayMs = 2000L

    /**
     * Set just before the version request. It stays 0 when no network is found, so waitAndNavigate
     * then sees a huge elapsed time and navigates at once.
     */
    private var startTimeMs: Long = 0

    /**
     * Each dialog is built on first use and reused afterwards, so a later show keeps the message
     * and listeners of the first build.
     */
    private var updateDialog: OkOrCancelDialog? = null
    private var noWifiDialog: OkOrCancelDialog? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Holds the server's isForce value while the update prompt is up, and is reset to 0 once the
     * user accepts the update.
     */
    private var forceUpdateMode: Int = -1

    /**
     * Kept so onDestroy can dispose a pending navigation delay.
     */
    private var splashTimer: Disposable? = null

    /**
     * Remembered for the download callback, which cannot see downloadOrPrompt's parameter. A
     * failed forced download closes the screen instead of continuing.
     */
    private var isForceDownload = false

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initStatusBar() {}

    /**
     * restoreLoginState runs before the network check, so App holds the user fields before
     * HomeActivity can start.
     */
    override fun initData() {
        super.initData()

        setStatusBarTransparent()
        restoreLoginState()



        checkNetworkAndVersion()
    }

    /**
     * finish removes the splash from the back stack, so Back from the home screen does not return
     * here.
     */
    private fun startHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    // 恢复登录状态
    private fun restoreLoginState() {
        // Only runs when App reports a logged-in state. The defaults -1, empty strings and 1 apply
        // when a key was never saved.
        if (App.isLogin()) {
            App.setUserId(App.sharedPreferences.getInt("USER_ID", -1))
            App.setApiKey(App.sharedPreferences.getString("API_KEY", ""))
            App.setAccount(App.sharedPreferences.getString("ACCOUNT", ""))
            App.setAccountType(App.sharedPreferences.getInt("ACCOUNT_TYPE", 1))
        }
    }

    /**
     * Called only when the server version is higher. The server can still suppress the prompt
     * through isShowUpdateDialog, and startup then continues normally.
     */
    private fun handleVersionInfo(bean: VersionInfoResponse.DataBean) {
        if (!bean.isShowUpdateDialog) {
            waitAndNavigate()
        } else {
            forceUpdateMode = bean.isForce
            // isForceCheat picks url_abroad over url. Either one is a relative path, later
            // prefixed with Api.RESOURCE_BASE_URL.
            val apkUrl: String = if (App.isForceCheat()) bean.url_abroad else bean.url

            if (forceUpdateMode == 1) {
                logInfo(logTag, "强制更新:  " + apkUrl)
                showUpdateTipsDialog(bean.desc, apkUrl, true)
            } else {
                showUpdateTipsDialog(bean.desc, apkUrl, false)
            }
        }
    }

    /**
     * With isForceUpdate true, both the negative button and cancel call finish, so the home screen
     * is unreachable without updating. Otherwise both fall back to waitAndNavigate.
     */
    private fun showUpdateTipsDialog(desc: String, apkUrl: String, isForceUpdate: Boolean) {
        if (updateDialog == null) {
            updateDialog = OkOrCancelDialog.Builder(this)
                    .setMessage(desc)
                    .setYesText(R.string.update_now)
                    .setNoText(if (isForceUpdate) R.string.exit else R.string.update_later)
                    .setYesListener { downloadOrPrompt(Api.RESOURCE_BASE_URL + apkUrl, isForceUpdate) }
                    .setNoListener { if (isForceUpdate) finish() else waitAndNavigate() }
                    .setCanceledOnTouchOutside(false)
                    .setOnCancelListener { if (isForceUpdate) finish() else waitAndNavigate() }
                    .build()
        }

        updateDialog?.show()
    }

    /**
     * 等待（最多2秒）并跳转页面
     */
    private fun waitAndNavigate() {
        // Example: if the version check answered after 500 ms, dTime is 500 and the timer waits
        // the remaining 1500 ms. After 2500 ms it navigates at once.
        val dTime = System.currentTimeMillis() - startTimeMs
        logDebug(logTag, "dTime:  " + dTime)

        if (dTime > splashDelayMs) {
            startHomeActivity()
        } else {
            // The delay runs on the io scheduler, but startHomeActivity is observed on the main
            // thread, where activities must be started.
            splashTimer = Flowable.timer(splashDelayMs - dTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { startHomeActivity() }
        }
    }

    private fun downloadOrPrompt(apkUrl: String, forceUpdate: Boolean) {
        val networkType = NetworkUtil.getNetworkType(this)
        forceUpdateMode = 0
        isForceDownload = forceUpdate

        // Any network type other than 1 shows an extra confirmation before downloading, with the
        // same exit-or-continue choice as the update prompt.
        if (networkType != 1) {
            if (noWifiDialog == null) {
                noWifiDialog = OkOrCancelDialog.Builder(this)
                        .setMessage(R.string.no_wifi_update_app_tip)
                        .setNoText(if (forceUpdate) R.string.exit else R.string.update_later)
                        .setYesText(R.string.update_now)
                        .setNoListener { if (forceUpdate) finish() else waitAndNavigate() }
                        .setYesListener { downloadApk(apkUrl) }
                        .setCanceledOnTouchOutside(false)
                        .setOnCancelListener { if (forceUpdate) finish() else waitAndNavigate() }
                        .build()
            }

            noWifiDialog?.show()
        } else {
            downloadApk(apkUrl)
        }
    }

    private fun downloadApk(url: String) {
        // A fresh ProgressDialog is made for every download, replacing any earlier one. The
        // request is tagged with this activity so onDestroy can cancel it.
        createProgressDialog()

        // The current time in milliseconds names the file, so repeated downloads get distinct
        // files in the download directory.
        val fileName = System.currentTimeMillis().toString()
        (OkGo.get(url).tag(this) as GetRequest)
                .execute(object : com.lzy.okgo.callback.FileCallback(FilePath.getDownloadDir(), "$fileName.apk"){

                    override fun onBefore(request: BaseRequest<out BaseRequest<*>>?, id: Int) {
                        super.onBefore(request, id)

                        progressDialog?.show()
                        progressDialog?.setProgressText(getString(R.string.waiting))
                    }

                    override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed)

                        logInfo(logTag, "下载进度:  $progress")

                        progressDialog?.setTotalSize(StorageUtil.formatFileSize(totalSize))
                        progressDialog?.setCurrentSize(StorageUtil.formatFileSize(currentSize))
                        // progress runs from 0 to 1, so 0.456 becomes 45 for the bar and "45%" for
                        // the text.
                        progressDialog?.setProgress((progress * 100).toInt())
                        progressDialog?.setProgressText("" + (progress * 100).toInt() + "%")
                    }

                    override fun onSuccess(file: File, call: Call?, response: Response?, id: Int) {
                        logDebug(logTag, "文件路径：  " + file.absolutePath)
                        progressDialog?.dismiss()
                        // The progress dialog closes before the installer starts. This activity is
                        // neither finished nor sent onward here.
                        installApk(file)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?, id: Int) {
                        super.onError(call, response, e, id)

                        if (e!=null)
                            e.printStackTrace()

                        showToastRes(R.string.downloadFailed)
                        progressDialog?.dismiss()
                        // Mirrors the dialog choice: a forced update that fails to download closes
                        // the screen, while an optional one continues to the home screen.
                        if (isForceDownload) finish() else waitAndNavigate()
                    }

                })
    }

    /**
     * 打开下载的APK进行安装
     * @param file APK文件
     */
    private fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK starts the system installer in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 判断版本是否高于7.0
            val contentUri = FileProvider.getUriForFile(this@SplashActivity, "com.meldelin.provider", file)// 声明包名
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)//  7.0 添加授权 申请权限
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {// 未到7.0
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent)
    }

    /**
     * 检查网络状况，如果连接网络都未连上，就直接进入后续起动流程，否则检测版本更新
     */
    private fun checkNetworkAndVersion() {
        // -1 is taken as no connection. No version request is made then, and startup proceeds
        // straight to waitAndNavigate.
        if (NetworkUtil.getNetworkType(this) == -1) {
            logError(logTag, "未连接网络，不提示更新！")
            waitAndNavigate()
        } else {
            logDebug(logTag, "连接网络，获取服务器版本信息...")
            startTimeMs = System.currentTimeMillis()
            checkVersion()
        }
    }

    private fun checkVersion() {
        // Stays true unless the server reports a newer version. onAfter then navigates after
        // errors, unparsed or non-20200 responses and up-to-date versions alike, and stays idle
        // when the update flow has taken over.
        var isWaitAndNavigate = true
        val versionInfoRequest = VersionInfoRequest()
        val versionInfoProtocol = UpdateVersionProtocol(versionInfoRequest)

        versionInfoProtocol.send(object : StringCallback() {
            override fun onSuccess(response: String?, call: Call?, r: Response?, id: Int) {
                logInfo(logTag, "版本更新信息返回结果:  " + response)
                val versionInfo = parseResponse(VersionInfoResponse::class.java, response)
                if (versionInfo != null && versionInfo.code == 20200) {
                    val dataBean = versionInfo.data
                    if (dataBean != null) {
                        val serverVersion = dataBean.android_version
                        val localVersionName = Util.getAppVersion()

                        logDebug(logTag, "本地版本：  " + localVersionName + "    服务器版本：  " + serverVersion)
                        // A positive result means the server's version string ranks above the
                        // installed one, for example "1.10" against "1.9".
                        if (compareVersion(serverVersion, localVersionName) > 0) {// 服务器版本高
                            isWaitAndNavigate = false
                            handleVersionInfo(dataBean)
                        }
                    }
                }
            }

            override fun onAfter(response: String?, e: Exception?, id: Int) {
                super.onAfter(response, e, id)

                if (isWaitAndNavigate)
                    waitAndNavigate()
            }

        }, this)
    }

    /**
     * The translucent status and navigation flags exist only from KitKat onward, so older devices
     * keep their default bars.
     */
    private fun setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * Compares dot-separated versions part by part, padding the shorter one with "0". Numeric
     * parts compare as integers and others as strings. For example, "1.10" vs "1.9" is positive
     * since 10 > 9, "1.2" vs "1.2.0" gives 0, and "1.2a" vs "1.2b" falls back to string order and
     * is negative.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i) ?: "0"
            val y = pb.getOrNull(i) ?: "0"
            val nx = x.toIntOrNull()
            val ny = y.toIntOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    private fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDestroy() {
        // Cancels OkGo requests tagged with this activity, such as the APK download, so their
        // callbacks stop before the dialogs are dismissed.
        OkGo.getInstance().cancelTag(this)
        splashTimer?.dispose()

        updateDialog?.dismiss()
        noWifiDialog?.dismiss()
        progressDialog?.dismiss()

        super.onDestroy()
    }

}
