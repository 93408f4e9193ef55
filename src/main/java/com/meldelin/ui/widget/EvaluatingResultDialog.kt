/*
 * Shows an evaluation result in a borderless dialog: the tlvTrue and tlvUser tone lists, an
 * animated score, a tip, pinyin and Chinese text, and two round audio bars, "sys" and "user".
 * Views are bound only in onCreate, which Dialog runs on the first show(), so the setters below
 * must be called after show(). Before that every view field is null and each setter silently does
 * nothing. Clicking one audio bar resets the other one, and dismiss resets both before notifying
 * the close listener.
 */
package com.meldelin.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.torretra.sundarpinyintext.PinyinText
import com.meldelin.R

/**
 * Listeners are held here and read only when a click or dismissal happens, so they can be set
 * before or after show().
 */
class EvaluatingResultDialog(context: Context) : Dialog(context) {

    private var trueToneList: ToneListView? = null
    private var userToneList: ToneListView? = null
    private var evaluateTip: TextView? = null
    private var scoreProgress: NumProgressBar? = null
    private var evaluatePinyin: PinyinTextView? = null
    private var title: PinyinText? = null
    private var closeButton: ImageView? = null
    private var pinyinDisplay: PinyinTextView? = null
    private var chineseText: TextView? = null
    private var underLayout: LinearLayout? = null
    private var underSpace: Space? = null
    private var audioSpace: Space? = null
    private var toneLayout: LinearLayout? = null
    private var sysClickListener: OnSysClickListener? = null
    private var userClickListener: OnUserClickListener? = null
    private var closeListener: OnCloseListener? = null
    private var sysAudioBar: RoundProgressBar? = null
    private var userAudioBar: RoundProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView; in the other
        // order this call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Clears the default window background so only the layout's own drawables show around the
        // content.
        window!!.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_evaluating_result)
        initViews()
        setupClickListeners()
    }

    private fun initViews() {
        // Each cast throws if the layout lacks the id or holds a different view type, so the
        // layout and these ids must stay in step.
        trueToneList = findViewById(R.id.tlvTrue) as ToneListView
        userToneList = findViewById(R.id.tlvUser) as ToneListView
        evaluateTip = findViewById(R.id.tv_evaluate_tip) as TextView
        scoreProgress = findViewById(R.id.npb_score) as NumProgressBar
        evaluatePinyin = findViewById(R.id.tvEvaluatePinyin) as PinyinTextView
        pinyinDisplay = findViewById(R.id.tv_pinyin) as PinyinTextView
        chineseText = findViewById(R.id.tv_chinese) as TextView
        title = findViewById(R.id.ptTitle) as PinyinText
        closeButton = findViewById(R.id.ivClose) as ImageView
        sysAudioBar = findViewById(R.id.rpbSysAudio) as RoundProgressBar
        userAudioBar = findViewById(R.id.rpbUserAudio) as RoundProgressBar
        toneLayout = findViewById(R.id.llTone) as LinearLayout
        underLayout = findViewById(R.id.llUnder) as LinearLayout
        underSpace = findViewById(R.id.spaceUnder) as Space
        audioSpace = findViewById(R.id.spaceInAudio) as Space
    }

    private fun setupClickListeners() {
        closeButton?.setOnClickListener { dismiss() }
        // Keeps the two bars from playing together: the user bar is reset to play state 1 and
        // progress 0 before the sys bar toggles, and the listener gets the sys bar's paused state
        // as read after the toggle.
        sysAudioBar?.setOnClickListener {
            userAudioBar?.setPlayState(1)
            userAudioBar?.setProgress(0)
            sysAudioBar?.togglePlay()
            sysClickListener?.onClick(sysAudioBar?.isPaused ?: false)
        }
        // Mirror of the sys handler, with the roles of the two bars swapped.
        userAudioBar?.setOnClickListener {
            sysAudioBar?.setPlayState(1)
            sysAudioBar?.setProgress(0)
            userAudioBar?.togglePlay()
            userClickListener?.onClick(userAudioBar?.isPaused ?: false)
        }
    }

    /**
     * An empty string hides the matching view with GONE, so it takes no layout space; a non-empty
     * one sets the text and makes the view visible again.
     */
    fun setPinyinAndChinese(pinyin: String, chinese: String) {
        if (pinyin.isEmpty()) {
            pinyinDisplay?.setVisibility(View.GONE)
        } else {
            pinyinDisplay?.setText(pinyin)
            pinyinDisplay?.setVisibility(View.VISIBLE)
        }
        if (chinese.isEmpty()) {
            chineseText?.setVisibility(View.GONE)
        } else {
            chineseText?.setVisibility(View.VISIBLE)
            chineseText?.setText(chinese)
        }
    }

    fun showSysAudio() {
        sysAudioBar?.setVisibility(View.VISIBLE)
        audioSpace?.setVisibility(View.VISIBLE)
    }

    fun hideSysAudio() {
        sysAudioBar?.setVisibility(View.GONE)
        audioSpace?.setVisibility(View.GONE)
    }

    /**
     * The under layout and its spacer are shown in turn, so one of them always fills that slot.
     */
    fun showUnderLayout() {
        underSpace?.setVisibility(View.GONE)
        underLayout?.setVisibility(View.VISIBLE)
    }

    fun hideUnderLayout() {
        underSpace?.setVisibility(View.VISIBLE)
        underLayout?.setVisibility(View.GONE)
    }

    fun showToneLayout() {
        toneLayout?.setVisibility(View.VISIBLE)
    }

    fun hideToneLayout() {
        toneLayout?.setVisibility(View.GONE)
    }

    /**
     * The level is passed to the bar unchanged; state 1 is the value that clicks and dismiss use
     * to reset a bar.
     */
    fun setSysAudioLevel(level: Int) {
        sysAudioBar?.setPlayState(level)
    }

    fun setUserAudioLevel(level: Int) {
        userAudioBar?.setPlayState(level)
    }

    fun setSysAudioProgress(progress: Int) {
        sysAudioBar?.setProgress(progress)
    }

    fun setUserAudioProgress(progress: Int) {
        userAudioBar?.setProgress(progress)
    }

    fun setTrueTone(trueToneList: List<Int>) {
        this.trueToneList?.setTone(trueToneList)
    }

    fun setUserTone(userToneList: List<Int>) {
        this.userToneList?.setTone(userToneList)
    }

    fun setEvaluateTip(content: String) {
        evaluateTip?.setText(content)
    }

    fun setScore(score: Int) {
        // The score goes to the bar's animated setter rather than being set at once.
        scoreProgress?.setProgressOnAnimation(score)
    }

    fun setPinyinText(content: CharSequence) {
        evaluatePinyin?.setText(content)
    }

    fun getSysClickListener(): OnSysClickListener? {
        return sysClickListener
    }

    /**
     * Passing null clears the listener, and later clicks then only toggle the bar.
     */
    fun setOnSysClickListener(sysClickListener: OnSysClickListener?) {
        this.sysClickListener = sysClickListener
    }

    fun getUserClickListener(): OnUserClickListener? {
        return userClickListener
    }

    fun setOnUserClickListener(userClickListener: OnUserClickListener?) {
        this.userClickListener = userClickListener
    }

    fun getCloseListener(): OnCloseListener? {
        return closeListener
    }

    fun setOnCloseListener(closeListener: OnCloseListener?) {
        this.closeListener = closeListener
    }

    /**
     * Both bars go back to play state 1 and progress 0 before the close listener runs, so the
     * listener and the next show() see reset bars.
     */
    override fun dismiss() {
        super.dismiss()
        userAudioBar?.setPlayState(1)
        userAudioBar?.setProgress(0)
        sysAudioBar?.setPlayState(1)
        sysAudioBar?.setProgress(0)
        if (closeListener != null) {
            closeListener!!.onClose()
        }
    }

    /**
     * isStop receives the bar's isPaused value read just after togglePlay(), or false if the bar
     * is null.
     */
    interface OnSysClickListener {
        fun onClick(isStop: Boolean)
    }

    interface OnUserClickListener {
        fun onClick(isStop: Boolean)
    }

    interface OnCloseListener {
        fun onClose()
    }
}
