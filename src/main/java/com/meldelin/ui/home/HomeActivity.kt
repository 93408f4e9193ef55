/*
 * Hosts the home screen: a ViewPager of three tab fragments bound to a bottom tab bar, while a
 * worker thread extracts the engine provision file behind a progress dialog. Pressing back twice
 * within quitDelayMillis finishes the activity and exits the process, and a timer subscription
 * clears the first press. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy, so a FinishActivityEvent naming this tag can close it. Activity results are forwarded
 * to the Umeng share SDK.
 */
package com.meldelin.ui.home

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.chivox.AIConfig
import com.chivox.cube.util.FileHelper
import com.umeng.socialize.UMShareAPI
import com.meldelin.R
import com.meldelin.adapter.HomePagerAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.http.RxUtil
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.LoadingDialog
import com.meldelin.util.BarUtils
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.logDebug
import com.meldelin.util.extension.showToastRes
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity() {

    /**
     * Set by the first back press and cleared by the exit timer; a back press while it is true
     * exits.
     */
    private var backPressedOnce = false

    private var loadingDialog: LoadingDialog? = null

    /**
     * Timer that resets backPressedOnce, kept so it can be cancelled by a later first press or in
     * onDestroy.
     */
    private var exitDisposable: Disposable? = null

    /**
     * Also used as the name that FinishActivityEvent must match.
     */
    private val tag = "HomeActivity"

    /**
     * double back press to exit Delay time internal
     */
    private val quitDelayMillis = 2000L

    var visibleFlag = true
    var activeFlag = true

    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, getColor2(R.color.colorTopicYellow))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initViews() {
        super.initViews()

        // Until this runs, showLoading and hideLoading do nothing because of the safe calls.
        loadingDialog = LoadingDialog(this)

        // 解压文件
        extractProvisionFile()

        val tabBar = findViewById<PageBottomTabLayout>(R.id.tab_bottom)
        val layoutBuilder = tabBar.material()
        layoutBuilder.setDefaultColor(Color.GRAY)

        val btn = layoutBuilder
                .addItem(R.drawable.ic_tab_course_unchecked, R.drawable.ic_tab_course_checked, getString(R.string.course), getColor2(R.color.colorTopicYellow))
                .addItem(R.drawable.ic_tab_resource_unchecked, R.drawable.ic_tab_resource_checked, getString(R.string.resource), getColor2(R.color.colorTopicYellow))
                .addItem(R.drawable.ic_tab_me_unchecked, R.drawable.ic_tab_me_checked, getString(R.string.me), getColor2(R.color.colorTopicYellow))
                .build()
        val viewPager = findViewById<ViewPager>(R.id.vp_content)
        // With three pages, this keeps every fragment retained, so switching tabs does not rebuild
        // them.
        viewPager.offscreenPageLimit = 3
        // The order must match the addItem order, so tab index 0 is Course, 1 is Resource and 2 is
        // Me.
        fragments.add(CourseFragment.newInstance("Course"))
        fragments.add(ResourceFragment.newInstance("Resource"))
        fragments.add(MeFragment.newInstance("Me"))
        viewPager.adapter = HomePagerAdapter(supportFragmentManager, fragments)
        btn.setupWithViewPager(viewPager)
    }

    /**
     * 解压文件
     */
    private fun extractProvisionFile() {
        // Dismissed in the worker's finally block, so it closes whether extraction succeeds or
        // fails.
        val progress = ProgressDialog(this)
        progress.setCanceledOnTouchOutside(false)
        progress.setMessage("解压资源文件中...")
        progress.show()
        // worker thread
        val executor = Executors.newSingleThreadExecutor()
        // The second argument is only the value the returned Future yields, and the Future is
        // ignored.
        executor.submit({
            try {
                val provisionDestFile =
                        FileHelper.extractProvisionOnce(
                                this@HomeActivity,
                                "aiengine.provision")
                logDebug(tag,
                        "files dir ->  " + FileHelper.getFilesDir(this@HomeActivity))
                // If any step throws, this is skipped and the failure is only logged, leaving the
                // engine's provision path unset.
                AIConfig.getInstance().setProvisionFile(
                        provisionDestFile.absolutePath)
            } catch (e: Exception) {
                logDebug(tag, "extract provision file failed -> " + e)
            } finally {
                progress.dismiss()
            }
        }, true)
        // Does not wait for the task: the queued extraction still runs, and initViews continues at
        // once.
        executor.shutdown()
    }

    fun showLoading() {
        // A null or hidden dialog both pass this check, so repeated calls never show it twice.
        if (loadingDialog?.isShowing != true) {
            loadingDialog?.show()
        }
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * double click back to quit
     */
    override fun onBackPressed() {
        // Example: a press at 0 ms sets the flag and starts a 2000 ms timer; a press at 1500 ms
        // exits, but one at 2500 ms finds the flag cleared and starts over.
        if (backPressedOnce) {
            super.onBackPressed()
            System.exit(0)
        } else {
            this.backPressedOnce = true
            showToastRes(R.string.tap_again_to_quit)
            // Cancels any earlier timer so only one pending reset exists.
            if (exitDisposable != null && exitDisposable?.isDisposed != true) {
                exitDisposable?.dispose()
            }
            exitDisposable =
                    Flowable.timer(quitDelayMillis, TimeUnit.MILLISECONDS)
                            .compose(RxUtil.applySchedulers())
                            .subscribe { _ -> backPressedOnce = false }
        }
    }

    /**
     * Umeng Share
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the share SDK receive the result of screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Stops the timer from writing to the flag after the activity is gone.
        if (exitDisposable?.isDisposed != true) {
            exitDisposable?.dispose()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * finish activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.FinishActivityEvent) {
        // Events naming other activities are ignored.
        if (event.activityName == tag) {
            finish()
        }
    }

}
