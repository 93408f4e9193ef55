/*
 * Runs one listening practice session: it reads lesson ids from the launching intent, fetches the
 * questions, rewrites two string fields of the raw JSON into one-element arrays before parsing,
 * and builds one pager page for each question of a supported type. The bottom button moves between
 * a check state and a continue state. In the check state it asks the current page for its result
 * and stores it in the shared log bean. In the continue state it advances the pager or, after the
 * last page, sends the log and finishes. Pages drive the button state, transcript text and
 * supplementary words popup through the public methods here, while the progress list both mirrors
 * and moves the pager position.
 */
package com.meldelin.ui.learn.listening

import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.meldelin.R
import com.meldelin.adapter.PracticeFragmentPagerAdapter
import com.meldelin.adapter.ProgressAdapter
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.ListeningProtocol
import com.meldelin.protocol.RequestBean.LearningLogRequest
import com.meldelin.protocol.RequestBean.ListeningRequest
import com.meldelin.protocol.RequestBean.LogBean
import com.meldelin.protocol.ResponseBean.ListeningResponse
import com.meldelin.protocol.SendLearnLogProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.util.BarUtils
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.setScrollDuration
import java.util.regex.Pattern
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_practice_frame_listening.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class ListeningPracticeFrameActivity : BaseActivity() {

	//==================================================================================================================
	// 生命周期

	//和播放音频相关
	lateinit var playerNormal: AudioPlayer
	/**
	 * Both players are created in onCreate and released in onDestroy; reading either before
	 * onCreate throws, since they are lateinit.
	 */
	lateinit var playerSlow: AudioPlayer

	override fun onCreate(savedInstanceState: Bundle?) {
		// The window pixel format is set before super.onCreate, ahead of any content being
		// attached to the window.
		window.setFormat(PixelFormat.TRANSLUCENT)
		super.onCreate(savedInstanceState)
		playerNormal = AudioPlayer(this)
		playerSlow = AudioPlayer(this)
	}

	override fun initStatusBar() {
		BarUtils.setStatusBarColor(this, getColor2(R.color.colorBgGray))
	}

	override fun getLayoutId() = R.layout.activity_practice_frame_listening

	override fun initViews() {
		super.initViews()

		setupProgressList()

		initExitDialog()
	}

	override fun initData() {
		super.initData()

		readIntentExtras()
		// Both ids fall back to -1 when their extras are missing; then no request is made and the
		// pager stays empty.
		if (lessonId != -1 && questionCategoryId != -1) {
			fetchListeningData()
		}
	}

	private fun fetchListeningData() {
		ListeningProtocol(ListeningRequest(App.userId, lessonId, questionCategoryId)).send(object :
			StringDialogCallback(this) {
			override fun onSuccess(response: String?, call: Call?, response2: Response?, id: Int) {
				logInfo(logTag, "Listening 题目返回结果： $response")
				// Null or empty replies are ignored. The two loops below scan the original reply,
				// not the corrected copy, for a field written as a quoted string and rewrite it as
				// a one-element string array so it parses as a list, e.g. "additional_word":"ni
				// hao" becomes "additional_word":["ni hao"].
				response?.takeIf { it.isNotEmpty() }?.let {
					//修正string解析到bean时，additional_word和traditional_additional_word解析错误的bug
					var correctedResponse = response ?: ""
					//先正则出条目，再修正string

					val traditional_additional_word_pattern = Pattern
						.compile("\"traditional_additional_word\":\".*?\"")
					val traditionalA_W_matcher = traditional_additional_word_pattern.matcher(response)
					// The substring start uses the length of the prefix ending in '[', which is
					// one character just like the quote it replaces, so it lands right after the
					// opening quote of the value; dropping the last character removes the closing
					// quote, and the value is then wrapped in [" and "]. Identical matches are all
					// replaced by the first replace, so later ones change nothing.
					while (traditionalA_W_matcher.find()) {
						//如果匹配到对应字段
						val temp = traditionalA_W_matcher.group()
						//将错误的bean转为正确的
						val correct_traditional_additional_word = """"traditional_additional_word":["""" +
								temp.substring("\"traditional_additional_word\":[".length, temp.length - 1) +
								"\"]"
						LogUtil.debugWithTag("====", "===" + correct_traditional_additional_word)
						correctedResponse = correctedResponse.replace(
							temp,
							correct_traditional_additional_word
						)
					}


					// The leading quote in this pattern keeps it from matching inside
					// traditional_additional_word, whose key has an underscore before
					// additional_word.
					val additional_word_pattern = Pattern.compile("\"additional_word\":\".*?\"")
					val additional_word_matcher = additional_word_pattern.matcher(response)
					while (additional_word_matcher.find()) {
						//如果匹配到对应字段
						val temp = additional_word_matcher.group()
						//将错误的bean转为正确的
						val correct_additional_word = """"additional_word":["""" +
								temp.substring("\"additional_word\":[".length, temp.length - 1) +
								"\"]"
						LogUtil.debugWithTag("====", "===" + correct_additional_word)
						correctedResponse = correctedResponse.replace(
							temp,
							correct_additional_word
						)
					}

					// Pages are built only when parsing yields a bean, handleLogoutCode returns
					// false, the code is 20200 and the data list is non-empty; otherwise the
					// screen keeps its empty pager.
					parseResponse(ListeningResponse::class.java, correctedResponse)?.let {
						if (!handleLogoutCode(it.code) && it.code == 20200) {
							it.data?.takeIf { list -> list.isNotEmpty() }?.let { data ->
								dataBeans = data
								updateProgress(dataBeans.size, learningState)
								buildPagerFragments()
							}
						}
					}
				}
			}

			// Cached replies take the same path as network replies, only without a Response
			// object.
			override fun onCacheSuccess(response: String?, call: Call?, id: Int) {
				onSuccess(response, call, null, id)
			}
		}, this)
	}

	/**
	 * Missing extras fall back to -1 for the ids, 0 for the category index, 10 for the card type
	 * and false for the learning state. This must run before logBean is first read, because that
	 * lazy value captures the ids once.
	 */
	private fun readIntentExtras() {
		intent.run {
			lessonCategoryIndex = getIntExtra("LESSON_CATEGORY_INDEX", 0)

			levelId = getIntExtra("LEVEL_ID", -1)
			unitId = getIntExtra("UNIT_ID", -1)
			lessonId = getIntExtra("LESSON_ID", -1)
			lessonCategoryId = getIntExtra("LESSON_CATEGORY_ID", -1)
			questionCategoryId = getIntExtra("question_category_id", -1)
			cardType = getIntExtra("CARD_TYPE", 10)

			learningState = getBooleanExtra("LEARNING_STATE", false)
		}
	}

	/**
	 * Lays the progress list out horizontally; its maximum and values are set later by
	 * updateProgress once the questions arrive.
	 */
	private fun setupProgressList() {
		val manager: LinearLayoutManager = LinearLayoutManager(this)
		manager.orientation = LinearLayoutManager.HORIZONTAL
		rvProgress.layoutManager = manager
		rvProgress.adapter = ProgressAdapter(this)
	}

	private var exitDialog: OkOrCancelDialog? = null

	/**
	 * Confirming finishes the activity without sending the learning log; both the close button and
	 * the back key show this dialog.
	 */
	private fun initExitDialog() {
		exitDialog = OkOrCancelDialog.Builder(this)
			.setMessage(R.string.exit_practice_notify)
			.setYesListener { finish() }
			.build()
	}

	//==================================================================================================================
	// PagerFragment管理相关

	//用于存放ViewPager中所有内容的列表
	private val fragments = mutableListOf<ListeningBaseFragment>()

	private var pagerAdapter: PracticeFragmentPagerAdapter<ListeningBaseFragment>? = null

	/**
	 * Replaced by the fetched list; handleContinue uses the pager position as an index into it.
	 */
	private var dataBeans: List<ListeningResponse.DataBean> = mutableListOf()
	private var levelId = -1
	private var unitId = -1
	private var lessonId = -1
	private var questionCategoryId = -1
	private var lessonCategoryId = -1
	private var lessonCategoryIndex = 0//课程类型的index
	private var cardType = 10
	var learningState = false//学习状态，决定进度条的初始进度

	/**
	 * Resets learnStartTime, then maps each question to a page class by its type, passing the
	 * question and its position in a Bundle. Type 7 pages get no index, and types not listed here,
	 * such as 8, add no page. The adapter and the 400 ms scroll duration are set once the list is
	 * complete, and page 0 is then posted on the event bus the way onPageSelected posts later
	 * pages.
	 */
	private fun buildPagerFragments() {
		learnStartTime = System.currentTimeMillis()
		dataBeans.forEachIndexed { index, dataBean ->
			when (dataBean.type) {
				1 -> {
					val dataBundle1 = Bundle()
					dataBundle1.putSerializable("data", dataBean)//添加数据
					dataBundle1.putInt("index", index)//添加index
					fragments += ListeningFragment1()
					fragments.last().arguments = dataBundle1//Fragment添加Bundle
				}
				2 -> {
					val dataBundle2 = Bundle()
					dataBundle2.putSerializable("data", dataBean)
					dataBundle2.putInt("index", index)
					fragments += ListeningFragment2()
					fragments.last().arguments = dataBundle2
				}
				3 -> {
					val dataBundle3 = Bundle()
					dataBundle3.putSerializable("data", dataBean)
					dataBundle3.putInt("index", index)
					fragments += ListeningFragment3()
					fragments.last().arguments = dataBundle3
				}
				4 -> {
					val dataBundle4 = Bundle()
					dataBundle4.putSerializable("data", dataBean)
					dataBundle4.putInt("index", index)
					fragments += ListeningFragment4()
					fragments.last().arguments = dataBundle4
				}
				5 -> {
					val dataBundle5 = Bundle()
					dataBundle5.putSerializable("data", dataBean)
					dataBundle5.putInt("index", index)
					fragments += ListeningFragment5()
					fragments.last().arguments = dataBundle5
				}
				6 -> {
					val dataBundle6 = Bundle()
					dataBundle6.putSerializable("data", dataBean)
					dataBundle6.putInt("index", index)
					fragments += ListeningFragment6()
					fragments.last().arguments = dataBundle6
				}
				7 -> {
					val dataBundle7 = Bundle()
					dataBundle7.putSerializable("data", dataBean)
					fragments += ListeningFragment7()
					fragments.last().arguments = dataBundle7
				}
				9 -> {
					val dataBundle9 = Bundle()
					dataBundle9.putSerializable("data", dataBean)
					dataBundle9.putInt("index", index)
					fragments += ListeningFragment9()
					fragments.last().arguments = dataBundle9
				}
				10 -> {
					val dataBundle10 = Bundle()
					dataBundle10.putSerializable("data", dataBean)
					dataBundle10.putInt("index", index)
					fragments += ListeningFragment10()
					fragments.last().arguments = dataBundle10
				}
			}
		}

		pagerAdapter = PracticeFragmentPagerAdapter(supportFragmentManager, fragments)
		vpContainer.adapter = pagerAdapter
		vpContainer.setScrollDuration(400)

		EventBus.getDefault().post(YiyaEvent.DoAudioEvent(0))
	}

	/**
	 * Follows the pager's selected page; the progress list compares taps against it to choose
	 * between an animated and an instant jump.
	 */
	var currentIndex = 0
		private set

	//监听底部按钮的点击事件
	override fun initListeners() {
		ibClose.setOnClickListener { exitDialog?.show() }
		btnContinue.setOnClickListener { handleContinue() }
		llSupplWords.setOnClickListener { toggleSupplWords() }
		llTranscript.setOnClickListener { onTranscriptTap() }


		vpContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}

			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
			}

			override fun onPageSelected(position: Int) {
				currentIndex = position
				EventBus.getDefault().post(YiyaEvent.DoAudioEvent(position))
			}
		})

		// A tap closes both overlays first. When the first question is type 7, the pager does not
		// move and only the tapped index is posted. Otherwise a neighbouring page scrolls smoothly
		// and a farther one jumps, e.g. from page 2 a tap on 3 animates while a tap on 5 does not.
		rvProgress.setOnItemClickListener {
			// A visible transcript panel is hidden at once without animation; otherwise the hide
			// animation runs and its listener leaves the panel gone.
			if (llTranscriptView.visibility == View.VISIBLE) {
				llTranscriptView.visibility = View.GONE
				transcriptVisible = false
			} else {
				hideTranscriptView()
			}
			dismissSupplWordsPopup()
			if (dataBeans.isNotEmpty()) {
				val bean = dataBeans[0]
				val type = bean.type
				if (type == 7) {
					EventBus.getDefault().post(YiyaEvent.DoAudioEvent(it))
					return@setOnItemClickListener
				}
			}
			if (abs(it - currentIndex) == 1) {
				vpContainer.setCurrentItem(it, true)
			} else {
				vpContainer.setCurrentItem(it, false)
			}
		}
	}

	/**
	 * Closes the transcript before toggling the popup, while onTranscriptTap dismisses the popup
	 * before toggling the transcript, so neither tap leaves both overlays open.
	 */
	private fun toggleSupplWords() {
		if (llTranscriptView.visibility == View.VISIBLE) {
			llTranscriptView.visibility = View.GONE
			transcriptVisible = false
		} else {
			hideTranscriptView()
		}
		toggleSupplWordsPopup()
	}

	private fun onTranscriptTap() {
		dismissSupplWordsPopup()
		toggleTranscript()
	}

	//点返回键退出
	override fun onBackPressed() {
		// Back shows the same confirm dialog as the close button instead of finishing directly.
		exitDialog?.show()
	}

	//==================================================================================================================
	// logBean使用相关

	var learnStartTime: Long = 0

	// Set by the pages when their stems arrive, in whole seconds.
	var startTime = 0

	private val logTag = "ListeningPracticeFrameActivity"

	/**
	 * Built on first access from the ids set at that moment; handleContinue fills each stem with
	 * correctness, score and learn time, and submitLearningLog sends the whole bean.
	 */
	val logBean by lazy {
		LogBean(
			App.userId,
			levelId,
			unitId,
			lessonId,
			lessonCategoryId,
			questionCategoryId,
			15
		)
	}

	/**
	 * The reply body is not used; posting the category event and finishing both happen in onAfter.
	 */
	fun submitLearningLog() {
		SendLearnLogProtocol(
			LearningLogRequest(
				logBean
			)
		).send(object : StringDialogCallback(this) {
			override fun onSuccess(response: String?, call: Call?, response2: Response?, id: Int) {}

			override fun onAfter(response: String?, e: Exception?, id: Int) {
				super.onAfter(response, e, id)
				EventBus.getDefault().post(YiyaEvent.QuestionCategoryEvent(4))
				finish()
			}
		}, this)
	}

	//==================================================================================================================
	// 题目转场播放相关

	private fun setProgressMax(max: Int) {
		// A negative maximum is ignored and the previous one kept.
		if (max >= 0) rvProgress.setMax(max)
	}

	private fun setProgressValue(progress: Int) {
		rvProgress.setProgress(progress)
	}

	fun setCurrentProgress3(position: Int) {
		rvProgress.setCurrentProgress(position)
	}

	/**
	 * When isHistory is true the bar is filled to its last item and the marker placed on the
	 * first, e.g. max 5 gives progress 4 and current 0; otherwise progress starts at 0.
	 */
	fun updateProgress(max: Int, isHistory: Boolean) {
		setProgressMax(max)
		if (isHistory) {
			setProgressValue(max - 1)
			setCurrentProgress3(0)
		} else {
			setProgressValue(0)
		}
	}

	//==================================================================================================================
	// 底部响应按钮/底部补充词汇提示/底部Transcript提示/底部播放速度调节

	var buttonState = -3
		private set

	var playSpeed = 0

	/**
	 * In state 0 the current page grades itself, and its stem in logBean receives correctness and
	 * score; the state the page returns decides what the button shows next. In state 1 the
	 * overlays close and sessions whose first question is type 7 stop there. Otherwise the current
	 * question's learn time is recorded, with setLearnTime's return value becoming the start for
	 * the next one, and the pager moves on. From the last page, e.g. index 4 of 5, the log is sent
	 * instead.
	 */
	private fun handleContinue() {
		if (buttonState == 0) {
			val state = fragments[vpContainer.currentItem].getCheckResult()
			updateButtonState(state.state)
			logBean.findStemById(state.stemId).run {
				isCorrect = state.isCorrect
				score = state.score
			}
			if (state.state == 1) {
				updateButtonState(1)
			}
		} else if (buttonState == 1) {
			if (llTranscriptView.visibility == View.VISIBLE) {
				llTranscriptView.visibility = View.GONE
				transcriptVisible = false
			} else {
				hideTranscriptView()
			}
			dismissSupplWordsPopup()
			if (dataBeans.isNotEmpty()) {
				val bean: ListeningResponse.DataBean = dataBeans[0]
				val type = bean.type
				if (type == 7) {
					return
				}
			} else {
				return
			}
			//记录本题的学习时间
			learnStartTime = logBean.findStemById(dataBeans[vpContainer.currentItem].id).setLearnTime(learnStartTime)
			if (vpContainer.currentItem + 1 < dataBeans.size) {
				vpContainer.currentItem = vpContainer.currentItem + 1
				setCurrentProgress3(vpContainer.currentItem)
			} else {
				submitLearningLog()
			}
		}
	}

	/**
	 * Players are released and the dialog and popup dismissed before super.onDestroy, so no window
	 * stays attached to the finished activity.
	 */
	override fun onDestroy() {
		playerNormal.release()
		playerSlow.release()
		exitDialog?.dismiss()
		dismissSupplWordsPopup()
		super.onDestroy()
	}

	//==================================================================================================================
	// 补充词汇

	private var supplWordsPopup: PopupWindow? = null

	/**
	 * Null or empty hides the entry. A single blank word hides it and keeps any popup built
	 * earlier. One word collapses the second line, and two or more fill both lines with the first
	 * two. The popup is rebuilt on each call and measured unbounded, so its height is known when
	 * it is shown.
	 */
	fun showSupplWords(words: List<String>?) {
		if (!words.isNullOrEmpty()) {
			val popupView =
				layoutInflater.inflate(R.layout.ppw_suppl_words, null, false)
			val llTwoLine: LinearLayout = popupView.findViewById<View>(R.id.ll_suppl_word_two) as LinearLayout
			val tvSupplWordOne: TextView = popupView.findViewById<View>(R.id.tv_suppl_word_one) as TextView
			val tvSupplWordTwo: TextView = popupView.findViewById<View>(R.id.tv_suppl_word_two) as TextView
			when {
				words.size == 1 -> {
					//去掉首尾空白后为空，则不显示,不添加popupview
					if (words[0].trim().isEmpty()) {
						llSupplWords.visibility = View.GONE
						return
					}
					llTwoLine.setVisibility(View.GONE)
					tvSupplWordOne.setText(words[0])
				}
			}
			if (words.size >= 2) {
				tvSupplWordOne.setText(words[0])
				tvSupplWordTwo.setText(words[1])
			}
			llSupplWords.setVisibility(View.VISIBLE)
			popupView.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(0, UNSPECIFIED))
			supplWordsPopup = PopupWindow(
				popupView,
				getDimensionPixelSize2(R.dimen.x648),
				WRAP_CONTENT,
				false
			)
			supplWordsPopup?.setAnimationStyle(R.style.supplWordsAnim)
		} else {
			llSupplWords.setVisibility(View.GONE)
		}
	}

	/**
	 * The drop-down is shifted up by its own height plus the y95 dimension so it sits above the
	 * anchor, e.g. a 200 px popup with a 95 px dimension gets a y offset of -295.
	 */
	private fun showSupplWordsPopup() {
		supplWordsPopup?.let {
			if (!it.isShowing) {
				val anchor: View = llSupplWords
				val offset = getDimensionPixelSize2(R.dimen.y95)
				it.showAsDropDown(anchor, 0, -(offset + it.contentView.measuredHeight))
			}
		}
	}

	fun dismissSupplWordsPopup() {
		supplWordsPopup?.let { if (it.isShowing) it.dismiss() }
	}

	/**
	 * Does nothing until showSupplWords has built a popup; only opening is reported to the
	 * analytics agent.
	 */
	private fun toggleSupplWordsPopup() {
		supplWordsPopup?.let {
			if (it.isShowing) {
				it.dismiss()
			} else {
				MobclickAgent.onEvent(this, "Home_Listening_Supple")
				showSupplWordsPopup()
			}
		}
	}

	//==================================================================================================================
	// Transcript对话框相关

	private val transcriptViewList by lazy {
		arrayOf<TextView>(tvPinyin, tvChinese, tvEnglish)
	}

	/**
	 * A null, empty or single blank list hides the transcript entry. Fewer than three texts fill
	 * the views in order and clear the rest. Otherwise the texts split into three groups of size/3
	 * lines joined by newlines, e.g. 7 texts give rowCount 2, so the views get texts 0-1, 2-3 and
	 * 4-5, and text 6 is not shown.
	 */
	fun setTranscriptText(texts: List<String>?) {
		if (texts.isNullOrEmpty() || texts.size == 1 && texts[0].isBlank()) {
			llTranscript.visibility = View.GONE
			LogUtil.debugWithTag(logTag, "Transcript 提示框的内容为空")
		} else {
			llTranscript.visibility = View.VISIBLE
			tvCancel.setOnClickListener { hideTranscriptView() }
			val rowCount = texts.size / 3
			if (rowCount == 0) {
				texts.indices.forEach { index ->
					transcriptViewList[index].text = texts[index]
				}
				(texts.size until transcriptViewList.size).forEach { index ->
					transcriptViewList[index].text = ""
				}
			} else {
				var contentRow1 = texts[0]
				var contentRow2 = texts[rowCount]
				var contentRow3 = texts[rowCount * 2]
				(1 until rowCount).forEach {
					contentRow1 = "$contentRow1\n${texts[it]}"
				}
				(rowCount + 1 until rowCount * 2).forEach {
					contentRow2 = "$contentRow2\n${texts[it]}"
				}
				(rowCount * 2 + 1 until rowCount * 3).forEach {
					contentRow3 = "$contentRow3\n${texts[it]}"
				}
				tvPinyin.text = contentRow1
				tvChinese.text = contentRow2
				tvEnglish.text = contentRow3
			}
		}
	}

	private var transcriptVisible = false

	/**
	 * Slides the panel up from one own height below its place over 300 ms; hideTranscriptView runs
	 * the reverse slide.
	 */
	private fun showTranscriptView() {
		transcriptVisible = true
		llTranscriptView.visibility = View.VISIBLE

		val transcriptAnimation = TranslateAnimation(
			Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		)
		transcriptAnimation.duration = 300
		transcriptAnimation.setAnimationListener(TranscriptAnimationListener())
		llTranscriptView.startAnimation(transcriptAnimation)
	}

	fun hideTranscriptView() {
		transcriptVisible = false

		val transcriptAnimation = TranslateAnimation(
			Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
		)
		transcriptAnimation.duration = 300
		transcriptAnimation.setAnimationListener(TranscriptAnimationListener())
		llTranscriptView.startAnimation(transcriptAnimation)
	}

	fun enableTranscriptButton() {
		ivTranscript.setImageResource(R.drawable.selector_transcript_on)
		llTranscript.isEnabled = true
		tvTranscript.setTextColor(getColor2(R.color.colorTopicYellow))
	}

	fun disableTranscriptButton() {
		ivTranscript.setImageResource(R.drawable.ic_transcript_off)
		llTranscript.isEnabled = false
		tvTranscript.setTextColor(Color.rgb(229, 229, 229))
	}

	private fun toggleTranscript() {
		if (transcriptVisible) {
			hideTranscriptView()
		} else {
			MobclickAgent.onEvent(this, "Home_Listening_Transcript")
			showTranscriptView()
		}
	}

	/**
	 * At the end of either slide, the final visibility is taken from transcriptVisible at that
	 * moment, not from which animation ended, so a show started during a hide leaves the panel
	 * visible.
	 */
	private inner class TranscriptAnimationListener : Animation.AnimationListener {

		override fun onAnimationStart(animation: Animation) {}

		override fun onAnimationEnd(animation: Animation) {
			if (transcriptVisible) {
				llTranscriptView.visibility = View.VISIBLE
			} else {
				llTranscriptView.visibility = View.GONE
			}
		}

		override fun onAnimationRepeat(animation: Animation) {}
	}

	private fun updateContinueButton(@StringRes text: Int, enable: Boolean) {
		if (enable) {
			enableContinueButton()
		} else {
			disableContinueButton()
		}
		btnContinue.setText(text)
	}

	private fun enableContinueButton() {
		btnContinue.setBackgroundResource(R.drawable.selector_continue_enable)
		btnContinue.setTextColor(getColor2(R.color.white))
		btnContinue.isEnabled = true
	}

	private fun disableContinueButton() {
		btnContinue.setBackgroundResource(R.drawable.bg_shape_continue_disable)
		btnContinue.setTextColor(getColor2(R.color.font_gray))
		btnContinue.isEnabled = false
	}

	/**
	 * Repeated states are ignored. Values other than 0, 1, -1 and -2 change no view but are still
	 * stored, and the initial -3 makes the first call with any known state redraw the button.
	 */
	fun updateButtonState(buttonState: Int) {
		if (buttonState == this.buttonState) {
			return
		}
		// 0/1：检查/继续可点，-2/-1：检查/继续不可点
		when (buttonState) {
			0 -> updateContinueButton(R.string.check, true)
			-2 -> updateContinueButton(R.string.check, false)
			1 -> updateContinueButton(R.string.continue_, true)
			-1 -> updateContinueButton(R.string.continue_, false)
			else -> {
			}
		}
		this.buttonState = buttonState
	}

}
