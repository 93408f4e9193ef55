/*
 * Fragment that loads a passage's grouped answer options from the stem service, turns each group
 * into a card and shows one card per page in a ViewPager of child fragments. initView resets the
 * activity's check state, starts the request and fills in the question and passage text. The
 * callback builds the cards and a fresh adapter only while activityReady is true. The listeners
 * set in initData read the shared fragments and pagerAdapter fields, so they act only after
 * buildCards has run, and a bus event can jump the pager to a given page.
 */
package com.meldelin.ui.learn.reading

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.model.GroupCardBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.widget.NoScrollViewPager
import com.meldelin.ui.widget.transformer.AlphaPageTransformer
import com.meldelin.ui.widget.transformer.ScaleInPageTransformer
import com.meldelin.util.CheckUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_reading_practice_type4.*

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description : 短文阅读页面
 */
class ReadingFragment4 : ReadingBaseFragment() {

    private var fragments: MutableList<Fragment>? = null
    private var cards: MutableList<GroupCardBean>? = null
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Raised on every buildCards call and packed into item ids, so a rebuilt adapter does not
     * reuse child fragments cached under the previous build's ids.
     */
    private var pageGeneration = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reading_practice_type4, container, false)
    }

    override fun initView() {
        super.initView()
        practiceActivity.checkState = -1
        loadStemData()
        showQuestionText()
    }

    private fun loadStemData() {
        // Set only when a response parses with a non-empty data list; onAfter reads it to decide
        // whether to show the load-error toast.
        var isNetwork = false
        StemProtocol(StemRequest(App.userId, practiceData!!.id, 3)).send(object : StringDialogCallback(activity) {
            override fun onSuccess(response: String?, call: Call?, e: Response?, id: Int) {
                logInfo(TAG, "答案数据返回结果：  $response")
                val stemResponse = parseResponse(StemResponse::class.java, response) as StemResponse?
                if (stemResponse != null && stemResponse.code == 20200) {
                    val data = stemResponse.data
                    if (data != null && data.isNotEmpty()) {

                        isNetwork = true
                        if (activityReady) {
                            practiceActivity.goToPage(data.size, activityFlag)
                            buildCards(data)
                        }
                    }
                }
            }

            override fun onCacheSuccess(response: String?, call: Call?, id: Int) {
                // Cached responses go through the same path, so a cache hit alone also counts as
                // loaded.
                onSuccess(response, call, null, id)
            }

            override fun onAfter(message: String?, e: Exception?, id: Int) {
                super.onAfter(message, e, id)
                if (!isNetwork) {
                    showToastRes(R.string.msg_load_error)
                }
            }
        },this)
    }

    /**
     * Each inner list becomes one card: option ids, option text in the chosen script, and a flag
     * per option that is true only when is_true equals 1. For options with is_true values 0, 1, 0,
     * answer becomes false, true, false.
     */
    private fun buildCards(data: List<List<StemResponse.DataBean>>) {
        cards = arrayListOf()
        for (i in data.indices) {
            val bean = GroupCardBean()
            val options = arrayOfNulls<String>(data[i].size)
            val answer = arrayListOf<Boolean>()
            val ids = arrayListOf<String>()
            for (j in options.indices) {
                ids.add(data[i][j].id.toString())
                // stem_id and group are copied from the first option whose stem_id fills the empty
                // field, normally the first one.
                if (CheckUtil.isEmpty(bean.stem_id)) {
                    bean.stem_id = data[i][j].stem_id
                    bean.group = data[i][j].group
                }
                // 1: simplified Chinese, 2: traditional Chinese
                if (App.learningCharacter == 1) {
                    options[j] = data[i][j].chinese_answer
                } else if (App.learningCharacter == 2) {
                    options[j] = data[i][j].traditional_answer
                }
                if (data[i][j].is_true == 1) {
                    answer.add(true)
                } else {
                    answer.add(false)
                }
            }
            bean.optionIDList = ids
            val name = when(App.learningCharacter){
                1 -> data[i][0].groupname
                2 -> data[i][0].groupname_traditional
                else -> ""
            }
            // A null group name leaves answer, options, name and isLast unset, but the card is
            // still added.
            if (name != null) {
                bean.answer = answer
                bean.graoupName = name
                bean.options = options
                // Only the final group is marked; with four groups that is index 3.
                if (data.size - 1 == i) {
                    bean.isLast = true
                }
            }
            cards!!.add(bean)
        }
        fragments = ArrayList()
        for (i in cards!!.indices) {
            val bundle = Bundle()
            bundle.putSerializable("CARD_PRACTICE_DATA", cards!![i])
            val fragment = ReadingPagerFragment.newInstance(bundle)
            fragments?.add(fragment)
        }

        pageGeneration++
        val generation = pageGeneration.toLong()
        pagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            // The generation fills the high 32 bits. Position 2 gives 4294967298 on the first
            // build and 8589934594 on the second, so the ids never collide.
            override fun getItemId(position: Int): Long = (generation shl 32) + position

            override fun getCount(): Int {
                return if (fragments == null) 0 else fragments!!.size
            }
        }

        // Keeps up to three pages on each side alive, so option state in nearby cards survives
        // paging.
        vpOptions.offscreenPageLimit = 3
        vpOptions.pageMargin = getDimensionPixelSize2(R.dimen.x36)
        vpOptions.setPageTransformer(true, ScaleInPageTransformer(0.8f, AlphaPageTransformer(0.7f)))
        vpOptions.adapter = pagerAdapter
        vpOptions.currentItem = 0
    }

    /**
     * Reports state 1 whatever the user selected.
     */
    override fun buildCheckResult(): CheckResultBean {
        return CheckResultBean().apply {
            state = 1
        }
    }

    override fun onOptionSelected(optionView: View, selected: Boolean, index: Int) {
    }

    private fun showQuestionText() {
        var text = practiceData!!.title
        if (text != null) {
            tvQuestionDescribe.text = text

        }
        text = practiceData!!.text_stem
        if (text != null) {
            tvText.text = text
        }
    }

    override fun initData() {
        // Touches on the surrounding container are forwarded to the pager, so swipes outside the
        // narrowed page still turn it.
        llPagerContainer.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return vpOptions.dispatchTouchEvent(event)
            }

        })
        btnContinue!!.setOnClickListener {
            if (pagerAdapter != null) {
                // On the last page the stem's log entry is marked correct with score 100, the
                // learn time is recorded and the log is submitted. Otherwise the pager moves one
                // page on, and nothing happens before the adapter exists.
                if (vpOptions.currentItem == pagerAdapter!!.count - 1) {
                    val logItemBean = practiceActivity.logBean.findStemById(practiceData!!.id)
                    logItemBean.isCorrect = true
                    logItemBean.score = 100
                    practiceActivity.learnStartTime = logItemBean.setLearnTime(practiceActivity.learnStartTime)
                    practiceActivity.submitLearnLog()
                } else {
                    vpOptions.currentItem = vpOptions.currentItem + 1
                }
            }
        }
        vpOptions.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Clears selections on the newly shown card, resets the check state and reports
                // the position as progress.
                val fragment = fragments!![position] as ReadingPagerFragment
                fragment.resetOptions()
                practiceActivity.checkState = -1
                practiceActivity.setCurrentProgress(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Moves the pager to the index carried by the event.
        vpOptions.currentItem = doAudioEvent.index
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private val TAG: String = "ReadingFragment4"
    }
}
