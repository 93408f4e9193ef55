/*
 * Builds one ViewPager page per practice category, showing its name and description and a start or
 * review button styled by learn_log_status. Taps on the button or the whole page go to the
 * registered OnStartClickListener with the status, category id and unit id. notifyDataSetChanged
 * and getItemPosition work together so that after a data refresh the existing pages are discarded
 * and rebuilt through createPageView instead of being kept.
 */
package com.meldelin.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.QuestionCategoryResponse
import com.meldelin.util.CommonUtil

/**
 * 进入每个单元练习的Pager
 */
class EnterPagerAdapter(context: Context, list: List<QuestionCategoryResponse.DataEntity>,
                        private val extraInt1: Int, private val extraInt2: Int, private val extraInt3: Int, private val extraInt4: Int
                        ) : BasePagerAdapter<QuestionCategoryResponse.DataEntity>(context, list) {
    private var lastCount = 0
    /**
     * These view fields are overwritten by every createPageView call, so they only point at the
     * most recently built page.
     */
    private var topicText: TextView? = null
    private var descText: TextView? = null
    private var startButton: Button? = null
    private var finishedIcon: ImageView? = null

    private var startListener: OnStartClickListener? = null

    override fun createPageView(container: ViewGroup?, position: Int) : View {
        val pageView = LayoutInflater.from(context).inflate(R.layout.item_pager_practice_entry, container, false)
        topicText = pageView.findViewById(R.id.tv_pager_topic) as TextView
        descText = pageView.findViewById(R.id.tv_pager_desc) as TextView
        startButton = pageView.findViewById(R.id.btn_pager_start) as Button
        finishedIcon = pageView.findViewById(R.id.iv_finished) as ImageView

        val item = items[position]
        val status = item.learn_log_status

        topicText?.text = item.name
        descText?.text = item.desc
        // Status 10 gives a gray start button, 15 a yellow start button, and any other value a
        // yellow review button with the finished icon shown.
        when (status) {
            10 -> {
                finishedIcon?.visibility = View.GONE
                startButton?.setBackgroundResource(R.drawable.selector_btn_white)
                startButton?.setText(R.string.start)
                startButton?.setTextColor(CommonUtil.getColor(R.color.colorTextGray))
                // Pages with status 10 are clickable only when App.initDeveloperTools() returns
                // true.
                pageView.isEnabled = App.initDeveloperTools()
                startButton?.isEnabled = App.initDeveloperTools()
            }
            15 -> {
                finishedIcon?.visibility = View.GONE
                startButton?.setBackgroundResource(R.drawable.selector_btn_yellow)
                startButton?.setText(R.string.start)
                startButton?.setTextColor(Color.WHITE)
                pageView.isEnabled = true
                startButton?.isEnabled = true
            }
            else -> {
                finishedIcon?.visibility = View.VISIBLE
                startButton?.setBackgroundResource(R.drawable.selector_btn_yellow)
                startButton?.setText(R.string.review)
                startButton?.setTextColor(Color.WHITE)
                pageView.isEnabled = true
                startButton?.isEnabled = true
            }
        }

        // clicking the button or the whole page both start
        startButton?.setOnClickListener {
            // status and item are captured when the page is built, but startListener is read at
            // click time, so the listener may be set after pages exist.
            startListener?.onStartClick(status, item.id, item.unit_id)
        }
        pageView.setOnClickListener {
            startListener?.onStartClick(status, item.id, item.unit_id)
        }

        return pageView
    }

    fun getStartListener() = startListener

    fun setOnStartClickListener(listener: OnStartClickListener?) {
        startListener = listener
    }

    interface OnStartClickListener {
        fun onStartClick(status: Int, categoryId: Int, unitNum: Int)
    }

    override fun notifyDataSetChanged() {
        // count is taken before super runs and becomes the number of following getItemPosition
        // calls that force a rebuild.
        lastCount = count
        super.notifyDataSetChanged()
    }

    /**
     * After notifyDataSetChanged, the next `count` pages report POSITION_NONE so they get recreated
     */
    override fun getItemPosition(obj: Any?) = if (lastCount == 0) {
        super.getItemPosition(obj)
    } else {
        lastCount --
        PagerAdapter.POSITION_NONE
    }
}
