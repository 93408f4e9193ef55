/*
 * Shows a reading question's title and image, then fetches grouped option data from the server and
 * turns each group into a swipeable page of choices inside a ViewPager. initView resets the
 * activity's check state, starts the stem request and fills the question area. When a response
 * with code 20200 arrives and the activity is ready, buildPages converts each group into a
 * GroupCardBean hosted by its own ReadingPagerFragment. The continue button moves through the
 * pages and, on the last one, marks the stem correct with score 100 and submits the learning log.
 * Page changes reset that page's options and update progress, and an event can jump straight to a
 * page.
 */
package com.meldelin.ui.learn.reading

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.imageloader.EnlargeImageLoadingListener
import com.meldelin.imageloader.loadImageWithListener
import com.meldelin.model.CheckResultBean
import com.meldelin.model.GroupCardBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.widget.transformer.AlphaPageTransformer
import com.meldelin.ui.widget.transformer.ScaleInPageTransformer
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.openBigPicture
import com.meldelin.util.extension.showToastRes

import kotlinx.android.synthetic.main.fragment_reading_practice_type5.*

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 阅读填空(选择 多个)
 */
class ReadingFragment5 : ReadingBaseFragment() {

    companion object {
        private var TAG: String = "ReadingFragment5"
    }

    /**
     * Stays null until buildPages runs, so continue taps before the data arrives do nothing.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    private var fragments: MutableList<Fragment> = mutableListOf<Fragment>()
    private var cardBeans: MutableList<GroupCardBean>? = null
    /**
     * Incremented on every buildPages call so item IDs from one build never collide with those of
     * an earlier build.
     */
    private var pageGeneration = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reading_practice_type5, container, false)
    }

    override fun initView() {
        super.initView()
        practiceActivity.checkState = -1
        loadStemData()
        showQuestion()
    }

    private fun loadStemData() {
        // Captured by the callback; onAfter reads it to decide whether to show the load error
        // toast.
        var hasData = false
        StemProtocol(StemRequest(App.userId, practiceData.id, 3))
                .send(object : StringDialogCallback(activity) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                        logInfo(TAG, "答案数据返回结果：  " + s)
                        val stemResponse = parseResponse(StemResponse::class.java, s) as StemResponse?
                        if (stemResponse != null && stemResponse.code == 20200) {
                            val data = stemResponse.data
                            if (data != null && data.isNotEmpty()) {
                                // Set even when activityReady is false, so in that case no pages
                                // are built and no error toast is shown.
                                hasData = true
                                if (activityReady) {
                                    // Tells the activity how many groups (pages) there are before
                                    // the pages are created.
                                    practiceActivity.goToPage(data.size, activityFlag)
                                    buildPages(data)
                                }
                            }
                        }
                    }

                    override fun onCacheSuccess(s: String?, call: Call?, id: Int) {
                        // Cached responses take the same parsing path as network ones, with no
                        // Response object.
                        onSuccess(s, call, null, id)
                    }

                    override fun onAfter(s: String?, e: Exception?, id: Int) {
                        super.onAfter(s, e, id)
                        // Reached when no success path delivered a non-empty list: a failed
                        // request, a code other than 20200, or empty data.
                        if (!hasData) {
                            showToastRes(R.string.msg_load_error)
                        }
                    }
                }, this)
    }

    /**
     * 展示习题试题信息
     */
    private fun showQuestion() {
        val title = practiceData.title
        if (title != null) {
            tvQuestionDescribe.text = title
        }
        ivImage.loadImageWithListener(practiceData.image_stem,
                getDimensionPixelSize2(R.dimen.x420),
                getDimensionPixelSize2(R.dimen.x280),
                EnlargeImageLoadingListener(ivImage, ivEnlarge))
    }

    override fun onOptionSelected(view: View, selected: Boolean, index: Int) {}

    override fun buildCheckResult(): CheckResultBean {
        val checkResult = CheckResultBean()
        // The result is state 1 whatever was selected.
        checkResult.state = 1
        return checkResult
    }

    /**
     * 创建分页式选项
     */
    private fun buildPages(options: List<List<StemResponse.DataBean>>) {
        cardBeans = mutableListOf<GroupCardBean>()
        val size = options.size
        for (i in 0 until size) {
            val cardBean = GroupCardBean()
            // Entries stay null when App.userType is neither 1 nor 2, since neither branch below
            // assigns them.
            val optionsList = arrayOfNulls<String>(options[i].size)
            val answersList = mutableListOf<Boolean>()
            val optionIDList = mutableListOf<String>()
            for (j in optionsList.indices) {
                optionIDList.add(options[i][j].id.toString())
                // Only the first option of a group sets stem_id and group, provided its stem_id is
                // positive.
                if (cardBean.stem_id <= 0) {
                    cardBean.stem_id = options[i][j].stem_id //试题ID
                    cardBean.group = options[i][j].group
                }
                when {
                    App.userType == 1 -> optionsList[j] = options[i][j].chinese_answer
                    App.userType == 2 -> optionsList[j] = options[i][j].traditional_answer
                }
                when {
                    // answersList runs parallel to optionsList by index; any is_true value other
                    // than 1 counts as wrong.
                    options[i][j].is_true == 1 -> answersList.add(true)
                    else -> answersList.add(false)
                }
            }
            cardBean.optionIDList = optionIDList
            var groupName: String? = ""
            when {
                // Reads the group name from the first option, so every group must hold at least
                // one entry.
                App.userType == 1 -> groupName = options[i][0].groupname
                App.userType == 2 -> groupName = options[i][0].groupname_traditional
            }
            // If the name is null, the card is still added but without options, answers or the
            // isLast flag.
            if (groupName != null) {
                cardBean.graoupName = groupName
                cardBean.options = optionsList
                cardBean.answer = answersList
                // With three groups, only the card at i = 2 is flagged last.
                if (options.size - 1 == i) {
                    cardBean.isLast = true
                }
            }
            cardBeans!!.add(cardBean)
        }

        fragments.clear()
        for (i in cardBeans!!.indices) {
            val args = Bundle()
            // Each page fragment receives its card as a serializable argument under this key.
            args.putSerializable("CARD_PRACTICE_DATA", cardBeans!![i])
            val fragment = ReadingPagerFragment.newInstance(args)
            fragments.add(fragment)
        }

        pageGeneration++
        val generation = pageGeneration.toLong()
        pagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            // The generation goes in the upper 32 bits. For example, generation 2 and position 1
            // give 8589934592 + 1 = 8589934593. FragmentPagerAdapter builds fragment tags from
            // this ID, so a rebuild does not reattach fragments from an earlier build.
            override fun getItemId(position: Int): Long = (generation shl 32) + position

            override fun getCount(): Int = fragments.size

        }
        // Keeps up to three pages on each side of the current one alive.
        vpOptions.offscreenPageLimit = 3
        vpOptions.pageMargin = getDimensionPixelSize2(R.dimen.x36)
        // Non-centered pages are scaled toward 0.8 and faded toward 0.7 alpha.
        vpOptions.setPageTransformer(true, ScaleInPageTransformer(0.8f, AlphaPageTransformer(0.7f)))
        vpOptions.adapter = pagerAdapter
        vpOptions.currentItem = 0
    }

    override fun initData() {
        ivImage.setOnClickListener {
            // The enlarged view is sized at the thumbnail dimensions divided by 1.3. For example,
            // 420 px becomes 323 after truncation. Note that the height here uses y280 while
            // showQuestion uses x280.
            ivImage.openBigPicture(activity = activity, url = practiceData.image_stem,
                    imageSizeWidth = (getDimensionPixelSize2(R.dimen.x420) / 1.3).toInt(),
                    imageSizeHeight = (getDimensionPixelSize2(R.dimen.y280) / 1.3).toInt())
        }

        // Forwards touches on the surrounding container to the ViewPager, so the margin areas
        // around a page also respond to swipes.
        llPagerContainer.setOnTouchListener { view, event -> vpOptions!!.dispatchTouchEvent(event) }

        btnContinue.setOnClickListener {
            if (pagerAdapter != null) {
                // With four pages, only currentItem 3 submits; earlier pages just advance.
                if (vpOptions.currentItem == pagerAdapter!!.count - 1) { //最后一页 提交答案
                    val stemDb = practiceActivity.logBean.findStemById(practiceData.id)
                    stemDb.isCorrect = true
                    stemDb.score = 100
                    // setLearnTime returns the value that becomes the activity's new start time.
                    practiceActivity.learnStartTime = stemDb.setLearnTime(practiceActivity.learnStartTime)
                    practiceActivity.submitLearnLog()
                } else {
                    vpOptions.currentItem = vpOptions.currentItem + 1
                }
            }
        }

        vpOptions.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                (fragments[position] as ReadingPagerFragment).resetOptions()
                practiceActivity.checkState = -1
                practiceActivity.setCurrentProgress(position)
            }
        })
    }

    /**
     * onEvent and its types is Method and Class with @Subscribe
     * get the post data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Runs on the main thread, so the ViewPager can be changed directly from the event.
        vpOptions.currentItem = doAudioEvent.index
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
