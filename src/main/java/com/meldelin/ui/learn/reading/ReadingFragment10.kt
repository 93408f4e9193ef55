/*
 * Shows one reading question whose answers are text options, lets the learner pick several, and
 * grades the picks. initView builds the callback, requests the answer list, and fills in the
 * question text and image. The callback later calls showStemAnswers to fill up to four option rows
 * and count the correct ones. Taps go through onClick to toggleOption, which updates
 * selectionStates and the host's checkState. buildCheckResult colours each pick and scores the
 * question, and a matching DoAudioEvent clears everything for another try.
 */
package com.meldelin.ui.learn.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.imageloader.EnlargeImageLoadingListener
import com.meldelin.imageloader.loadImageWithListener
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.ReadingResponse
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.JsonUtil
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.openBigPicture
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadingFragment10 : ReadingBaseFragment(), View.OnClickListener {
    private val tag = "ReadingFragment1"
    private var stemCallback: StringCallback? = null
    /**
     * Answer groups from the server. Only the first group, stemData[0], is ever read, and its
     * order matches the option rows by index.
     */
    private var stemData: List<List<StemResponse.DataBean>>? = null
    /**
     * Four parallel lists, one entry per option row in layout order, so index i in each list
     * refers to the same answer.
     */
    private var optionLayouts: MutableList<LinearLayout>? = null
    private var chineseViews: MutableList<TextView>? = null
    private var pinyinViews: MutableList<PinyinTextView>? = null
    private var englishViews: MutableList<TextView>? = null
    // Per option: 0 = not selected, 1 = selected, 2 = checked correct, -1 = checked wrong
    private val selectionStates: MutableList<Int> = mutableListOf()
    /**
     * Number of answers whose is_true is 1. It is set in showStemAnswers and compared against both
     * the live selection count and the graded count.
     */
    private var correctCount: Int = 0
    /**
     * Parallel to selectionStates, with one flag per answer in stemData[0]. It is filled only with
     * true or false, so the !! reads in buildCheckResult do not fail once showStemAnswers has run.
     */
    private var correctFlags: MutableList<Boolean?>? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with attachToRoot false. The base fragment receives it as the
        // return value and attaches it.
        val fragmentView = inflater.inflate(R.layout.fragment_reading_practice_type10, container, false)

        return fragmentView
    }

    override fun initView() {
        super.initView()

        optionLayouts = ArrayList()
        optionLayouts!!.add(view!!.findViewById<LinearLayout>(R.id.llTextOption1) as LinearLayout)
        optionLayouts!!.add(view!!.findViewById<LinearLayout>(R.id.llTextOption2) as LinearLayout)
        optionLayouts!!.add(view!!.findViewById<LinearLayout>(R.id.llTextOption3) as LinearLayout)
        optionLayouts!!.add(view!!.findViewById<LinearLayout>(R.id.llTextOption4) as LinearLayout)
        pinyinViews = mutableListOf()
        pinyinViews!!.add(view!!.findViewById<PinyinTextView>(R.id.tvPinyin1) as PinyinTextView)
        pinyinViews!!.add(view!!.findViewById<PinyinTextView>(R.id.tvPinyin2) as PinyinTextView)
        pinyinViews!!.add(view!!.findViewById<PinyinTextView>(R.id.tvPinyin3) as PinyinTextView)
        pinyinViews!!.add(view!!.findViewById<PinyinTextView>(R.id.tvPinyin4) as PinyinTextView)
        chineseViews = mutableListOf()
        chineseViews!!.add(view!!.findViewById<TextView>(R.id.tvChinese1) as TextView)
        chineseViews!!.add(view!!.findViewById<TextView>(R.id.tvChinese2) as TextView)
        chineseViews!!.add(view!!.findViewById<TextView>(R.id.tvChinese3) as TextView)
        chineseViews!!.add(view!!.findViewById<TextView>(R.id.tvChinese4) as TextView)
        englishViews = mutableListOf()
        englishViews!!.add(view!!.findViewById<TextView>(R.id.tvEnglish1) as TextView)
        englishViews!!.add(view!!.findViewById<TextView>(R.id.tvEnglish2) as TextView)
        englishViews!!.add(view!!.findViewById<TextView>(R.id.tvEnglish3) as TextView)
        englishViews!!.add(view!!.findViewById<TextView>(R.id.tvEnglish4) as TextView)
        // This must run before send, because it assigns stemCallback. If send ran first, the
        // request would be sent with a null callback.
        loadArguments()

        val stemRequest = StemRequest(App.userId, practiceData.id, 3);
        val stemProtocol = StemProtocol(stemRequest)
        stemProtocol.send(stemCallback, this)

        // This runs right after the request is sent and does not wait for it. The question text
        // and image appear first, and the options appear only when the response arrives.
        bindQuestion(practiceData);
    }

    private fun loadArguments() {
        stemCallback = object : StringCallback() {
            override fun onSuccess(response: String?, call: Call, response2: Response?, id: Int) {
                // A null body is only logged, so the option rows keep their layout defaults.
                if (response == null) {
                    LogUtil.debugWithTag(tag, "reading type 1 返回结果 为 null");
                } else {
                    LogUtil.debugWithTag(tag, "reading type 1 返回结果 为: $response");
                    val bean: StemResponse
                    try {
                        // If the JSON does not parse, the stack trace is printed and the response
                        // is dropped, leaving stemData unchanged.
                        bean = JsonUtil.fromJson(response, StemResponse::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    // Data is taken only when code equals 20200. It is shown right away only if
                    // activityReady is set; otherwise it is just stored in stemData.
                    if (bean.code == 20200) {
                        stemData = bean.data;
                        if (stemData != null && activityReady) {
                            showStemAnswers()
                        }
                    }
                }
            }

            override fun onCacheSuccess(response: String, call: Call, id: Int) {
                // Cached responses go through the same path with a null Response, and onSuccess
                // never reads that argument.
                onSuccess(response, call, null, id)
            }
        }
    }

    private fun bindQuestion(bean: ReadingResponse.DataBean) {
        val question = bean.title;

        run{
            val tvQuestionDescribe =  view!!.findViewById<TextView>(R.id.tvQuestionDescribe) as TextView;
            tvQuestionDescribe.text = question;
        }

        // userType 1 reads text_stem and userType 2 reads traditional_text_stem. For any other
        // value, tvStemText keeps whatever the layout gave it.
        if (App.userType == 1) {
            val stemText = bean.text_stem;
            if (stemText == null || stemText == "") {
                val tvStemText =  view!!.findViewById<TextView>(R.id.tvStemText) as TextView;
                tvStemText.visibility = View.GONE;
            } else {
                val tvStemText =  view!!.findViewById<TextView>(R.id.tvStemText) as TextView;
                tvStemText.text = stemText!!;
                tvStemText.visibility = View.VISIBLE;
            }
        } else if (App.userType == 2) {
            val stemText = bean.traditional_text_stem;
            if (stemText == null || stemText == "") {
                val tvStemText =  view!!.findViewById<TextView>(R.id.tvStemText) as TextView;
                tvStemText.visibility = View.GONE;
            } else {
                val tvStemText =  view!!.findViewById<TextView>(R.id.tvStemText) as TextView;
                tvStemText.text = stemText!!;
                tvStemText.visibility = View.VISIBLE;
            }
        }

        val ivStemImage =  view!!.findViewById<ImageView>(R.id.ivStemImage)
        val stemImage = bean.image_stem;
        // The same x420/1.3 by y280/1.3 size is passed again in onClick when opening the big
        // picture. The listener is given the stem image and the ivEnlarge view.
        ivStemImage.loadImageWithListener(stemImage, (getDimensionPixelSize2(R.dimen.x420) / 1.3).toInt(), (getDimensionPixelSize2(R.dimen.y280) / 1.3).toInt(),
                EnlargeImageLoadingListener(view!!.findViewById<View>(R.id.ivStemImage) as ImageView, view!!.findViewById<View>(R.id.ivEnlarge) as ImageView))
    }

    private fun showStemAnswers() {
        correctFlags = mutableListOf()
        // The parallel lists are rebuilt from scratch so that they always have exactly one entry
        // per current answer.
        selectionStates.clear()

        val answers = stemData!![0]
        for (i in 0 until answers.size) {
            optionLayouts!![i].visibility = View.VISIBLE
        }
        // This hides the unused rows. For example, with 3 answers the first loop shows rows 0 to
        // 2, and this loop goes from 3 down to 3 and hides row 4. With 4 answers the range is
        // empty. With 0 answers every row is hidden and correctCount becomes 0.
        for (j in optionLayouts!!.size - 1 downTo answers.size) {
            optionLayouts!![j].visibility = View.GONE
        }

        var correct = 0
        for (index in answers.indices) {
            // After the clear above, this add simply appends, so selectionStates[index] lines up
            // with answers[index].
            selectionStates.add(index, 0)
            if (answers[index].is_true == 1) {
                correctFlags!!.add(true)
                correct++
            } else {
                correctFlags!!.add(false)
            }

            val answer = answers[index]
            if (answer.pinyin_answer != "") {
                pinyinViews!![index].setText(answer.pinyin_answer)
                pinyinViews!![index].visibility = View.VISIBLE
            } else {
                pinyinViews!![index].visibility = View.GONE
            }
            // Visibility depends on chinese_answer, but for userType 2 the text shown is
            // traditional_answer.
            if (answer.chinese_answer != "") {
                if (App.userType == 1) {
                    chineseViews!![index].setText(answer.chinese_answer)
                } else if (App.userType == 2) {
                    chineseViews!![index].setText(answer.traditional_answer)
                }
                chineseViews!![index].visibility = View.VISIBLE
            } else {
                chineseViews!![index].visibility = View.GONE
            }
            if (answer.english_answer != "") {
                englishViews!![index].setText(answer.english_answer)
                englishViews!![index].visibility = View.VISIBLE
            } else {
                englishViews!![index].visibility = View.GONE
            }
        }
        correctCount = correct
    }

    override fun initData() {
        // The rows get their click handling here through onClick, which is why onOptionSelected
        // below is left empty.
        view!!.findViewById<ImageView>(R.id.ivStemImage).setOnClickListener(this)

        view!!.findViewById<LinearLayout>(R.id.llTextOption1).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llTextOption2).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llTextOption3).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llTextOption4).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llTextOption1 -> toggleOption(0)
            R.id.llTextOption2 -> toggleOption(1)
            R.id.llTextOption3 -> toggleOption(2)
            R.id.llTextOption4 -> toggleOption(3)
            // This opens the same image_stem at the same reduced size used in bindQuestion.
            R.id.ivStemImage -> (view!!.findViewById<View>(R.id.ivStemImage) as ImageView).openBigPicture(activity, practiceData.image_stem, (getDimensionPixelSize2(R.dimen.x420) / 1.3).toInt(), (getDimensionPixelSize2(R.dimen.y280) / 1.3).toInt())

            else -> {}
        }
    }

    /**
     * Flips a row between 0 and 1. Any non-zero state, including the graded 2 or -1, goes back to
     * 0. If showStemAnswers has not filled selectionStates yet, get throws
     * IndexOutOfBoundsException, the catch only prints it, and the tap does nothing.
     */
    private fun toggleOption(index: Int) {
        try {
            if (selectionStates.get(index) == 0) {
                optionLayouts!![index].setBackgroundResource(R.drawable.bg_option_text_checked_frame)
                selectionStates[index] = 1
            } else {
                optionLayouts!![index].setBackgroundResource(R.drawable.bg_option_text_nor)
                selectionStates[index] = 0
            }

            // This counts rows in state 1 or 2. Check is enabled (checkState 0) only when that
            // count equals correctCount. For example, with 2 correct answers, picking any 2 rows
            // gives checkState 0, and picking 1 or 3 gives -2.
            var count = 0
            for (value in selectionStates) {
                if (value == 1 || value == 2) {
                    count++
                }
            }
            if (count == correctCount) {
                practiceActivity!!.checkState = 0
            } else {
                practiceActivity!!.checkState = -2
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    override fun onOptionSelected(v: View, isChecked: Boolean, optionIndex: Int) {}

    override fun buildCheckResult(): CheckResultBean {
        // These are the indices still in state 1. Each one's answer id is sent through addAnswerId
        // before the loop below changes that state to 2 or -1.
        val selectedIndices = selectionStates
                .mapIndexedNotNull { index, value -> if (selectionStates[index] == 1) index else null }
        for (index in selectedIndices) {
            practiceActivity!!.addAnswerId(stemData!![0][index].id.toString() + "")
        }
        for (i in correctFlags!!.indices) {
            // Every correct answer's id goes to addRightId, whether or not it was picked.
            if (correctFlags!![i]!!) {
                practiceActivity!!.addRightId(stemData!![0][i].id.toString() + "")
            }
            if (selectionStates[i] == 1) {
                if (correctFlags!![i]!!) {
                    optionLayouts!![i].setBackgroundResource(R.drawable.bg_option_text_correct_frame)
                    selectionStates[i] = 2
                } else {
                    optionLayouts!![i].setBackgroundResource(R.drawable.bg_option_text_wrong_frame)
                    selectionStates[i] = -1
                }
                // Only graded rows are disabled here. The others are disabled through
                // disableOptions only when the whole answer is judged correct.
                optionLayouts!![i].setEnabled(false)
            }
        }

        // This counts rows graded correct. Rows left at 2 from an earlier grading are counted too.
        var selectedCorrectCount = 0
        for (value in selectionStates) {
            if (value == 2) {
                selectedCorrectCount++
            }
        }

        val result = CheckResultBean();
        // For example, with correctCount 2 and both correct rows picked, this counts 2 twos, so
        // the result is isCorrect true, score 100 and state 1. Otherwise the result has score 0
        // and state -2 and the unpicked rows stay enabled.
        if (correctCount == selectedCorrectCount) {
            disableOptions()
            result.stemId = practiceData.id;
            result.isCorrect = true;
            result.score = 100;
            result.state = 1;
        } else {
            result.stemId = practiceData.id;
            result.isCorrect = false;
            result.score = 0;
            result.state = -2;
        }

        return result;
    }

    private fun disableOptions() {
        // These look up the four rows by id rather than through optionLayouts, so they work on
        // rows hidden by showStemAnswers as well.
        view!!.findViewById<LinearLayout>(R.id.llTextOption1).setEnabled(false)
        view!!.findViewById<LinearLayout>(R.id.llTextOption2).setEnabled(false)
        view!!.findViewById<LinearLayout>(R.id.llTextOption3).setEnabled(false)
        view!!.findViewById<LinearLayout>(R.id.llTextOption4).setEnabled(false)
    }

    private fun enableOptions() {
        view!!.findViewById<LinearLayout>(R.id.llTextOption1).setEnabled(true)
        view!!.findViewById<LinearLayout>(R.id.llTextOption2).setEnabled(true)
        view!!.findViewById<LinearLayout>(R.id.llTextOption3).setEnabled(true)
        view!!.findViewById<LinearLayout>(R.id.llTextOption4).setEnabled(true)
    }

    private fun resetSelections() {
        // Every entry is zeroed but the list keeps its size, so later taps keep the same indices
        // and correctFlags stays aligned.
        for (i in selectionStates.indices) {
            selectionStates[i] = 0
        }
    }

    private fun resetOptionBackgrounds() {
        view!!.findViewById<LinearLayout>(R.id.llTextOption1).setBackgroundResource(R.drawable.bg_option_text_nor)
        view!!.findViewById<LinearLayout>(R.id.llTextOption2).setBackgroundResource(R.drawable.bg_option_text_nor)
        view!!.findViewById<LinearLayout>(R.id.llTextOption3).setBackgroundResource(R.drawable.bg_option_text_nor)
        view!!.findViewById<LinearLayout>(R.id.llTextOption4).setBackgroundResource(R.drawable.bg_option_text_nor)
    }

    /**
     * Only delegates to super. The stored view lists are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.DoAudioEvent) {
        // Only the fragment whose practiceIndex matches the event reacts. It blocks Check with -2
        // until a new selection reaches correctCount, then restores the plain backgrounds,
        // re-enables the rows and clears the picks. correctFlags and correctCount are kept, so the
        // next grading uses the same answers.
        if (practiceIndex == event.index) {
            practiceActivity!!.checkState = -2
            resetOptionBackgrounds()
            enableOptions()
            resetSelections()
        }
    }
}
