/*
 * Shows one reading-practice card built from the GroupCardBean serialized in the fragment
 * arguments: the question text plus up to four option views. Each tap clears all option
 * highlights, then marks the tapped option correct or wrong. Only the first tap on the card is
 * reported to the host ReadingPracticeFrameActivity. A correct tap locks the options and enables
 * the Continue button from the activity's layout. The fragment must be hosted by
 * ReadingPracticeFrameActivity, whose layout has btnContinue.
 */
package com.meldelin.ui.learn.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.meldelin.R
import com.meldelin.model.GroupCardBean
import com.meldelin.ui.BaseFragment
import com.meldelin.util.extension.getColor2
import kotlinx.android.synthetic.main.item_pager_reading_practice.*

class ReadingPagerFragment : BaseFragment() {
    companion object {
        fun newInstance(bundle: Bundle): ReadingPagerFragment {
            val fragment = ReadingPagerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // The cast runs on first use, which is the first option tap, and throws if the host is another
    // activity.
    private val practiceFrameActivity: ReadingPracticeFrameActivity by lazy {
        activity as ReadingPracticeFrameActivity
    }

    // Only the first choice on this card is reported to the activity
    private var firstAnswer = true

    // Lazy, because the synthetic view lookups only work after the view exists; list position i is
    // the same index used in answerList and optionIDList.
    private val tvOptionList by lazy {
        arrayListOf(
            tvOption1,
            tvOption2,
            tvOption3,
            tvOption4
        )
    }
    private val groupCardBean  by lazy {
        // The key must match the one the caller put in the bundle passed to newInstance.
        arguments.getSerializable("CARD_PRACTICE_DATA") as GroupCardBean
    }
    private val answerList by lazy {
        groupCardBean.answer
    }
    private val optionIDList by lazy {
        groupCardBean.optionIDList
    }
    private val btnContinue by lazy {
        activity.findViewById<View>(R.id.btnContinue) as Button
    }
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.item_pager_reading_practice, container, false)
    }

    override fun initView() {
        bindQuestion()
    }

    private fun bindQuestion() {
        tvStem.text = groupCardBean.graoupName
        val options = groupCardBean.options
        val count = options.size
        
        // For example, 3 options give showCount 3, so views 0 to 2 show text and view 3 is hidden;
        // options past the fourth are never shown.
        val showCount = if (count > 4) 4 else count
        for (i in 0..3) {
            if (i <= showCount - 1) {
                tvOptionList[i].text = options[i] ?: ""
                tvOptionList[i].visibility = View.VISIBLE
            } else {
                tvOptionList[i].visibility = View.GONE
            }
        }
    }

    override fun initData() {
        tvOptionList.withIndex().forEach { (index, tv) ->
            tv.setOnClickListener {
                clearOptionBackgrounds()
                // answerList is read by view position, so it needs an entry for every visible
                // option.
                val correct = answerList[index]
                onOptionSelected(tv, correct, index)
            }
        }
    }

    private fun clearOptionBackgrounds() {
        tvOptionList.forEach { it.setBackgroundResource(R.drawable.bg_option_text_nor) }
    }

    private fun onOptionSelected(view: View, correct: Boolean, index: Int) {
        if (firstAnswer) {
            // The first true entry marks the correct option; with ids [a, b, c], answers [false,
            // true, false] and a tap on index 0, the report is "a_b".
            val rightId = optionIDList[answerList.indexOf(true)]
            val selectedId = optionIDList[index]
            // Reported as "<selected option id>_<correct option id>"
            practiceFrameActivity.putAnswer(
                groupCardBean.stem_id,
                groupCardBean.group,
                "${selectedId}_${rightId}"
            )
            // Later taps still recolor the options but are never reported again.
            firstAnswer = false
        }
        if (correct) {
            // Disabling the options after a correct tap keeps further taps from changing the
            // result.
            disableOptions()
            view.setBackgroundResource(R.drawable.bg_option_text_correct_frame)
            enableContinueButton()
        } else {
            view.setBackgroundResource(R.drawable.bg_option_text_wrong_frame)
        }
    }

    // Only re-enables the options and clears highlights; firstAnswer stays false, so a retry after
    // this is not reported.
    fun resetOptions() {
        enableOptions()
        resetOptionBackgrounds()
    }

    private fun resetOptionBackgrounds() {
        tvOptionList.forEach { it.setBackgroundResource(R.drawable.bg_option_text_nor) }
    }

    private fun enableContinueButton() {
        btnContinue.apply {
            setBackgroundResource(R.drawable.selector_continue_enable)
            setTextColor(getColor2(R.color.colorWhite))
            isEnabled = true
        }
    }

    private fun disableOptions() = tvOptionList.forEach {
        it.isEnabled = false
    }
    private fun enableOptions() = tvOptionList.forEach {
        it.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
