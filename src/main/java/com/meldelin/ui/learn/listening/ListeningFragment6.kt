/*
 * A listening exercise page where the learner drags four range labels into four answer slots and
 * is then checked on their order. initView fills the title, the stem text with pinyin and the
 * English line, sends a stem request whose callback fills the answer slots, and sets up the drag
 * helper. The helper's callbacks record the current slot order and switch the activity's button
 * state. A DoAudioEvent carrying this page's index resets the slots, shows the supplementary
 * content and starts playback. getCheckResult compares the recorded order with correctAnswers,
 * colours each slot and returns a bean scored 100 or 0.
 */
package com.meldelin.ui.learn.listening

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.torretra.sundarpinyintext.PinyinText
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.AudioUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.ui.widget.DragLayoutHelperForListen
import com.meldelin.util.JsonUtil
import com.meldelin.util.LogUtil
import com.meldelin.util.ToastUtil
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListeningFragment6 : ListeningBaseFragment() {

    /**
     * Built on first use from the DoAudioEvent handler, so practiceData and practiceActivity must
     * be ready by then.
     */
    private val lazySuppWordAndTranscript =
        lazy { SupplWordAndTranscript(practiceData, practiceActivity) }
    /**
     * Every view lookup here goes through requireView, so this must not be read before the
     * fragment's view exists.
     */
    private val lazyAudioUI = lazy {
        AudioUI(
            activity, practiceData,
            requireView().findViewById(R.id.ibAudioNormal),
            requireView().findViewById(R.id.ibAudioSlow),
            requireView().findViewById(R.id.sbAudio),
            requireView().findViewById(R.id.tvTime),
            practiceActivity.playerNormal,
            practiceActivity.playerSlow
        )
    }

    /**
     * Stays null until a stem response with code 20200 arrives; highlightAnswers then does
     * nothing, and getCheckResult reads the slots from the view instead.
     */
    var answerLayouts : MutableList<RelativeLayout>? = null

    /**
     * Holds the label id expected in each slot by position: slot i is right only when it holds
     * range(i+1)TV.
     */
    private lateinit var correctAnswers: IntArray
    private lateinit var answerCallback: StringCallback
    /**
     * Holds the last array reported by onSlotsChanged and stays null until the first slot change.
     */
    private var selectedOrder: IntArray? = null

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_listening_practice_type6,
            container, false
        )
    }

    /**
     * Slot positions are only measured while the drag area is shown; otherwise the DoAudioEvent
     * handler does it later.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).isShown){
            requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).initSlotPositions()
        }
    }



    /**
     * correctAnswers is set first so a check can read it, and answerCallback is created before the
     * request that uses it.
     */
    override fun initView(){
        // 存储正确答案
        correctAnswers = intArrayOf(
            R.id.range1TV,
            R.id.range2TV,
            R.id.range3TV,
            R.id.range4TV
        )

        setQuestionTitle()

        // 获取汉字（按简繁选择）
        var chinese_stem = ""
        // As the comment above notes, user type 1 reads the simplified stem and 2 the traditional
        // one; any other value leaves the stem empty, and the text then gets no pairs.
        if (App.userType == 1) {
            chinese_stem = practiceData.chinese_stem
        } else if (App.userType == 2) {
            chinese_stem = practiceData.traditional_stem
        }
        // 获取拼音
        val pinyin_stem = practiceData.pinyin_stem

        // 获取英文
        val english_stem = practiceData.english_stem
        //设置英文显示
        if (english_stem == null || english_stem == "") {
            requireView().findViewById<TextView>(R.id.englishTV).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.englishTV).text = english_stem
        }

        createAnswerCallback()
        val request = StemRequest(
            App.userId, practiceData.id,
            1
        )
        // The response comes back asynchronously through answerCallback, so the slots fill after
        // initView has already returned.
        StemProtocol(request).send(answerCallback, this)
        // 汉字和拼音都以#分段，按段配对
        val request_chinese = chinese_stem.split("\\#".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val request_pinyin = pinyin_stem.split("\\#".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val pairlist: MutableList<Pair<String, String>> = ArrayList()
        // Chinese segments without a matching pinyin segment are skipped: three Chinese pieces and
        // two pinyin pieces give two pairs.
        for (i in request_chinese.indices) {
            if (i < request_pinyin.size) {
                pairlist.add(Pair.create("" + request_chinese[i], "" + request_pinyin[i]))
                LogUtil.infoWithTag(
                    "aaaaaa",
                    "字：" + request_chinese[i] + "拼音" + request_pinyin[i]
                )
            }
        }
        //Set textpinyin typeface and pairlist
        requireView().findViewById<PinyinText>(R.id.pinyinText).setTextWithPinyin(
            pairlist,
            "fonts/TTXiHeiJ.ttf"
        )

        // Runs after the text is set, so the drag helper is configured whether or not the answer
        // response has arrived.
        setupDragHelper()




    }

    // 请求题目答案，返回后填充各个拖拽答案区
    private fun createAnswerCallback() {
        answerCallback = object : StringCallback() {
            override fun onSuccess(s: String?, call: Call, response: Response?, i: Int) {
                // A null body is only logged, and the slots keep their layout state.
                if (s == null) {
                    LogUtil.debug("6习题答案的 返回结果 为 null")
                } else {
                    LogUtil.debugWithTag("听力6返回结果: ", s + "")
                    // The list is rebuilt on each success, so a cache hit followed by a network
                    // reply simply fills the same slots twice.
                    answerLayouts = ArrayList()
                    answerLayouts!!.add(requireView().findViewById<RelativeLayout>(R.id.dragAnswer1RL))
                    answerLayouts!!.add(requireView().findViewById<RelativeLayout>(R.id.dragAnswer2RL))
                    answerLayouts!!.add(requireView().findViewById<RelativeLayout>(R.id.dragAnswer3RL))
                    answerLayouts!!.add(requireView().findViewById<RelativeLayout>(R.id.dragAnswer4RL))
                    val rangeTVs: MutableList<TextView> = ArrayList()
                    rangeTVs.add(requireView().findViewById<TextView>(R.id.range1TV))
                    rangeTVs.add(requireView().findViewById<TextView>(R.id.range2TV))
                    rangeTVs.add(requireView().findViewById<TextView>(R.id.range3TV))
                    rangeTVs.add(requireView().findViewById<TextView>(R.id.range4TV))
                    val answerPTVs: MutableList<PinyinText> = ArrayList()
                    answerPTVs.add(requireView().findViewById<PinyinText>(R.id.dragAnswer1PTV))
                    answerPTVs.add(requireView().findViewById<PinyinText>(R.id.dragAnswer2PTV))
                    answerPTVs.add(requireView().findViewById<PinyinText>(R.id.dragAnswer3PTV))
                    answerPTVs.add(requireView().findViewById<PinyinText>(R.id.dragAnswer4PTV))
                    val responseBean =
                        JsonUtil.fromJson(s, StemResponse::class.java)
                    // Only code 20200 fills the slots; any other code shows a toast and leaves
                    // answerLayouts filled but the slots unchanged.
                    if (responseBean.code == 20200) {
                        val responseList = responseBean.data
                        LogUtil.errorWithTag(
                            "responseList==",
                            "内容==" + responseList!!.toString()
                        )
                        if (responseList.size > 0) {
                            LogUtil.errorWithTag(
                                "responseList==",
                                "长度==" + responseList.size
                            )
                            // Entry i fills slot i and its range label; only the first bean of
                            // each entry is read, and slots with no entry keep the visibility the
                            // layout gives them.
                            for (i in responseList.indices) {


                                answerLayouts!![i]
                                    .visibility = View.VISIBLE
                                rangeTVs[i].visibility = View.VISIBLE
                                val dataBeans = responseList[i]

                                val pinyin_chinese: MutableList<Pair<String, String>> =
                                    ArrayList()
                                var chinese_answer: String? = ""
                                if (App.userType == 1) {
                                    chinese_answer = dataBeans[0].chinese_answer
                                } else if (App.userType == 2) {
                                    chinese_answer = dataBeans[0].traditional_answer
                                }

                                // 获取拼音
                                val pinyin_answer = dataBeans[0].pinyin_answer
                                val answerPTV = answerPTVs[i]
                                // There are three cases: with no pinyin the Chinese text is shown
                                // plain, with no Chinese only the pinyin is shown, and otherwise
                                // one Chinese/pinyin pair is set.
                                if (pinyin_answer == null || pinyin_answer == "") {
                                    answerPTV.visibility = View.VISIBLE
                                    answerPTV.text = chinese_answer
                                } else if (chinese_answer == null || chinese_answer == "") {
                                    answerPTV.visibility = View.VISIBLE
                                    answerPTV.setPinyin(
                                        pinyin_answer,
                                        "fonts/TTXiHeiJ.ttf"
                                    )
                                } else {
                                    answerPTV.visibility = View.VISIBLE
                                    pinyin_chinese.add(
                                        Pair.create(chinese_answer, pinyin_answer)
                                    )
                                    //Set textpinyin typeface and pairlist
                                    answerPTV.setTextWithPinyin(
                                        pinyin_chinese,
                                        "fonts/TTXiHeiJ.ttf"
                                    )
                                }
                            }
                        }
                    } else {
                        ToastUtil.showLong("Re6服务器忙")
                    }
                }
            }

            // Cached bodies go through the same path as network replies, with a null response.
            override fun onCacheSuccess(s: String, call: Call, i: Int) {
                onSuccess(s, call, null, i)
            }

        }
    }

    /**
     * Labels, goals and homes are matched by position: range1TV belongs to dragAnswer1RL and
     * home1TV, and newShowOrder keeps them in the order 0 to 3.
     */
    private fun setupDragHelper(){
        val noMoveId: MutableList<Int> = ArrayList()
        noMoveId.add(R.id.notMoveRL)
        requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setNotMoveWidgetID(noMoveId)
        val moveId: MutableList<Int> = ArrayList()
        moveId.add(R.id.range1TV)
        moveId.add(R.id.range2TV)
        moveId.add(R.id.range3TV)
        moveId.add(R.id.range4TV)
        val newShowOrder: MutableList<Int> = ArrayList()
        newShowOrder.add(0)
        newShowOrder.add(1)
        newShowOrder.add(2)
        newShowOrder.add(3)
        val goalId: MutableList<Int> = ArrayList()
        goalId.add(R.id.dragAnswer1RL)
        goalId.add(R.id.dragAnswer2RL)
        goalId.add(R.id.dragAnswer3RL)
        goalId.add(R.id.dragAnswer4RL)
        val homeId: MutableList<Int> = ArrayList()
        homeId.add(R.id.home1TV)
        homeId.add(R.id.home2TV)
        homeId.add(R.id.home3TV)
        homeId.add(R.id.home4TV)
        requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setMoveWidgetID(moveId)
        requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setNewShowOrder(newShowOrder)
        requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setGoalWidgetID(goalId)
        requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setHomeId(homeId)
        requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setResult(object :
            DragLayoutHelperForListen.MoveResultResult{
            // The flag selects button state 0 when true and -2 when false; -2 is also what a new
            // audio event sets.
            override fun onCompletionChanged(allCheckDown: Boolean) {
                if(allCheckDown){
                    practiceActivity.updateButtonState(0)
                }else{
                    practiceActivity.updateButtonState(-2)
                }
            }

            override fun onSlotsChanged(targetList: IntArray) {
                // selectedOrder ends up referring to the helper's own array, not a copy, so it
                // reflects whatever that array holds at check time.
                selectedOrder = IntArray(targetList.size)
                selectedOrder = targetList

            }

        })
    }


    override fun updateViewState(view: View, isSuccess: Boolean, elapsedMillis: Int) {}

    override fun getCheckResult(): CheckResultBean {
        submitAnswer()

        // Expects onSlotsChanged to have run at least once, otherwise the !! throws. Before the
        // answer response fills answerLayouts, the slot layouts are read from the view. The
        // reported array must hold no more than four entries.
        val totalQuestions = selectedOrder!!.size
        var wrongAnswer = 0
        val layouts: List<RelativeLayout> = answerLayouts ?: listOf(
            requireView().findViewById<RelativeLayout>(R.id.dragAnswer1RL),
            requireView().findViewById<RelativeLayout>(R.id.dragAnswer2RL),
            requireView().findViewById<RelativeLayout>(R.id.dragAnswer3RL),
            requireView().findViewById<RelativeLayout>(R.id.dragAnswer4RL)
        )
        // For example, slots holding range1, range3, range2 and range4 colour slots 2 and 3 false,
        // wrongAnswer becomes 2, and the score is 0.
        for (i in 0 until totalQuestions) {
            val currentAnswerView = layouts[i]
            val userSelectedId = selectedOrder!![i]

            if (userSelectedId == correctAnswers[i]) {
                // 用户选择正确
                currentAnswerView.setBackgroundResource(R.drawable.listen_answer_bg_ture)
            } else {
                // 用户选择错误
                currentAnswerView.setBackgroundResource(R.drawable.listen_answer_bg_false)
                wrongAnswer++
            }
        }

        var checkResultBean = CheckResultBean()
        // Only a fully correct order stops dragging and resets the slots; a wrong answer leaves
        // the slots movable so the learner can retry.
        if (wrongAnswer == 0) {
            //答对了
            //暂停拖动功能
            requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setIsStop(true)
            requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).resetSlots()
            checkResultBean.stemId = practiceData.id
            checkResultBean.isCorrect = true
            checkResultBean.score = 100
            checkResultBean.state = 1
        } else {
            //答错了
            checkResultBean.stemId = practiceData.id
            checkResultBean.isCorrect = false
            checkResultBean.score = 0
            checkResultBean.state = 0
        }
        return checkResultBean
    }

    /**
     * Shows practiceData.title as the question text.
     */
    private fun setQuestionTitle() {
        val question = practiceData.title
        val tvQuestionDescribe = requireView().findViewById<TextView>(R.id.tvQuestionDescribe)
        tvQuestionDescribe.text = question
    }


    override fun onInvisible() {
        super.onInvisible()
        // The pager hides a page before its view exists; only an AudioUI already made has
        // anything to stop.
        if (lazyAudioUI.isInitialized()) getAudioUI5().stopAll()
    }


    /**
     * Adds nothing beyond the base class's teardown.
     */
    override fun onDestroyView() {
                  super.onDestroyView()
          
    }

    // 音频事件对应当前题目时，重置拖拽区并显示补充内容、播放音频

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        val index = doAudioEvent.index
        // Every page receives the event, but only the page whose itemIndex matches reacts.
        if (itemIndex == index) {

            practiceActivity.updateButtonState(-2)

            if (requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).isShown) {

                // Re-measures the slots, lifts the drag stop set by a correct check, and replaces
                // the true/false colours with the selectable background.
                requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).initSlotPositions()

                requireView().findViewById<DragLayoutHelperForListen>(R.id.dragListen).setIsStop(false)
                highlightAnswers()
            }

            // The first event here also builds the lazy helpers, which is why onInvisible can find
            // AudioUI still unmade.
            getSuppWordAndTranscript5().showSupplementaryContent()

            getAudioUI5().startPlayback()
        }
    }

    /**
     * 高亮显示每个答案布局，设置它们的背景为可选择状态。
     * 这个方法遍历所有答案布局，并将它们的背景样式设置为可选状态的资源。
     */
    private fun highlightAnswers() {
        // 遍历所有答案布局并将它们的背景设置为可选择状态
        answerLayouts?.forEach { answerLayout ->
            // 如果 answerLayouts 为空，这个 lambda 不会被执行

            answerLayout.setBackgroundResource(R.drawable.selector_listen_answer)
        }
    }

    /**
     * Gives the single lazily built instance, so every call shares one SupplWordAndTranscript.
     */
    private fun getSuppWordAndTranscript5(): SupplWordAndTranscript {
        return lazySuppWordAndTranscript.value
    }

    /**
     * Gives the single lazily built AudioUI; the first call needs the fragment's view to exist.
     */
    private fun getAudioUI5(): AudioUI {
        return lazyAudioUI.value
    }

}
