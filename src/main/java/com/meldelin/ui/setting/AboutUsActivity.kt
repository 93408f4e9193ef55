/*
 * Shows the about-us screen with a version label, a rounded logo, contact rows and a website link,
 * and lets the user copy the hotline or email through a small popup. initViews fills in the fixed
 * content, and initListeners wires back navigation, long-click copying, browser opening and
 * navigation to AboutActivity. A long click passes the pressed view to showCopyPopup. That method
 * builds the shared popup once and re-binds the popup's click action to that view on every call.
 */
package com.meldelin.ui.setting

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.FlexibleRoundedBitmapDisplayer
import com.meldelin.util.ClipboardUtil
import com.meldelin.http.Util
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    // Stays null until the first long click, then the same popup is reused.
    private var popupWindow: PopupWindow? = null
    private val copyView: View by lazy { LayoutInflater.from(this).inflate(R.layout.ppw_copy, null) }

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.about_us)

        tvVersionName.text = "v" + Util.getAppVersion()

        val ivLogoOptions = DisplayImageOptions.Builder()
                .displayer(FlexibleRoundedBitmapDisplayer(getDimensionPixelSize2(R.dimen.x32), 15))
                .build()
        ImageLoader.getInstance().displayImage("drawable://2130838033", ivIcon, ivLogoOptions)
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener { finish() }

        // Returning false leaves the long click unconsumed.
        tvHotlineContent.setOnLongClickListener { v ->
            showCopyPopup(v)
            false
        }

        tvEmailContactContent.setOnLongClickListener { v ->
            showCopyPopup(v)
            false
        }

        tvWebsiteLink.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_content)))
            // If no installed app can open the URL, startActivity throws. The catch turns that
            // crash into a toast.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showToastRes(R.string.msg_could_not_open_url)
            }
        }

        llAboutUs.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    @SuppressLint("InflateParams")
    private fun showCopyPopup(view: View) {
        if (null == popupWindow) {
            popupWindow = PopupWindow(copyView, getDimensionPixelSize2(R.dimen.x136),
                    getDimensionPixelSize2(R.dimen.y72), true)
            popupWindow?.isOutsideTouchable = true
        }

        // The listener is replaced on every call so it copies the text of the row just
        // long-pressed. Otherwise it would keep the row from the first popup.
        copyView.setOnClickListener {
            if (view == tvHotlineContent) {
                ClipboardUtil.copyText(getString(R.string.hotline_content))
            } else if (view == tvEmailContactContent) {
                ClipboardUtil.copyText(getString(R.string.email_contact_content))
            }
            showToastRes(R.string.copy_successful)
            popupWindow?.dismiss()
        }

        val viewOnScreenLocation = IntArray(2)
        view.getLocationOnScreen(viewOnScreenLocation)
        // Puts the popup's left edge at the view's left and its bottom near the view's top,
        // shifted down by y8. For example, a view top of 500, a popup height of 72 and a y8 of 8
        // give y = 436.
        popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, viewOnScreenLocation[0],
                viewOnScreenLocation[1] - (popupWindow?.height
                        ?: 0) + getDimensionPixelSize2(R.dimen.y8))
    }

}
