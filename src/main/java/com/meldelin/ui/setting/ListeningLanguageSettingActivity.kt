/*
 * Lets the user choose which answer languages (pinyin, Chinese, English) are enabled for
 * listening, and stores each choice through a Preference-delegated property under its own key.
 * initViews copies the stored flags onto three switches and builds the warning dialog.
 * initListeners sends taps on each row and on its switch to the same toggle method. Each toggle
 * first checks shouldBlockDisable, then flips the switch and writes the new state back, so the
 * switch and the stored flag stay equal and at least one language stays on.
 */
package com.meldelin.ui.setting

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.LogoutDialog
import com.meldelin.ui.widget.SwitchButton
import com.meldelin.util.extension.Preference

class ListeningLanguageSettingActivity : BaseActivity() {

    private var pinyinStatus by Preference("LISTENING_PINYIN", true)
    private var chineseStatus by Preference("LISTENING_CHINESE", true)
    private var englishStatus by Preference("LISTENING_ENGLISH", true)

    override fun getLayoutId(): Int = R.layout.activity_listening_language_setting

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv_title).setText(R.string.listening_answer_language)
        refreshSwitches()
        // createDialog must run before any toggle, since shouldBlockDisable calls show through a
        // null-safe call and would otherwise refuse silently with no dialog.
        createDialog()
    }

    private fun refreshSwitches() {
        findViewById<SwitchButton>(R.id.switchPinyin).switchStatus = pinyinStatus
        findViewById<SwitchButton>(R.id.switchChinese).switchStatus = chineseStatus
        findViewById<SwitchButton>(R.id.switchEnglish).switchStatus = englishStatus
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rlPinyin).setOnClickListener { togglePinyin() }
        // The row and its switch share one handler, so a tap on either flips the state exactly
        // once.
        findViewById<SwitchButton>(R.id.switchPinyin).setOnClickListener { togglePinyin() }
        findViewById<RelativeLayout>(R.id.rlChinese).setOnClickListener { toggleChinese() }
        findViewById<SwitchButton>(R.id.switchChinese).setOnClickListener { toggleChinese() }
        findViewById<RelativeLayout>(R.id.rlEnglish).setOnClickListener { toggleEnglish() }
        findViewById<SwitchButton>(R.id.switchEnglish).setOnClickListener { toggleEnglish() }
    }

    private fun togglePinyin() {
        // Passes the switch's state before flipping: with pinyin on and the other two off, the
        // count is 1 and currentlyOn is true, so the tap is refused.
        if (!shouldBlockDisable(findViewById<SwitchButton>(R.id.switchPinyin).switchStatus)) {
            findViewById<SwitchButton>(R.id.switchPinyin).switchStatus =
                !findViewById<SwitchButton>(R.id.switchPinyin).switchStatus
            // Read after flipping, so the preference receives the new value rather than the old
            // one.
            pinyinStatus = findViewById<SwitchButton>(R.id.switchPinyin).switchStatus
        }
    }

    private fun toggleChinese() {
        if (!shouldBlockDisable(findViewById<SwitchButton>(R.id.switchChinese).switchStatus)) {
            findViewById<SwitchButton>(R.id.switchChinese).switchStatus =
                !findViewById<SwitchButton>(R.id.switchChinese).switchStatus
            chineseStatus = findViewById<SwitchButton>(R.id.switchChinese).switchStatus
        }
    }

    private fun toggleEnglish() {
        if (!shouldBlockDisable(findViewById<SwitchButton>(R.id.switchEnglish).switchStatus)) {
            findViewById<SwitchButton>(R.id.switchEnglish).switchStatus =
                !findViewById<SwitchButton>(R.id.switchEnglish).switchStatus
            englishStatus = findViewById<SwitchButton>(R.id.switchEnglish).switchStatus
        }
    }

    // Shows the dialog and returns true when the last enabled language would be switched off
    private fun shouldBlockDisable(currentlyOn: Boolean): Boolean {
        var count = 0
        if (findViewById<SwitchButton>(R.id.switchPinyin).switchStatus) {
            count++
        }
        if (findViewById<SwitchButton>(R.id.switchChinese).switchStatus) {
            count++
        }
        if (findViewById<SwitchButton>(R.id.switchEnglish).switchStatus) {
            count++
        }
        // Turning a switch on is never blocked, even at a count of 0, because currentlyOn is false
        // then.
        if (count <= 1 && currentlyOn) {
            logoutDialog?.show()
            return true
        }
        return false
    }

    private fun createDialog() {
        logoutDialog = LogoutDialog(this)
        logoutDialog?.setContentText(getString(R.string.at_least_one))
        logoutDialog?.setConfirmText(getString(R.string.ok))
    }

    /**
     * Stays null until createDialog assigns it from initViews.
     */
    private var logoutDialog: LogoutDialog? = null
}
