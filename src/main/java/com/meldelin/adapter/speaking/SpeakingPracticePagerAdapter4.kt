/*
 * Builds the speaking type-4 pager pages, each showing an image and two answers as pinyin plus
 * Chinese text. A page can be created before its stems exist: createPageView requests them once
 * per position, and the network callback stores them and calls notifyDataSetChanged.
 * getItemPosition then makes the pager rebuild pages that have stems but were drawn without them.
 * The SparseArrays keyed by position hold request and ready flags plus each page's scroll view,
 * cover and unfold arrow. After layout, text that overflows is locked and covered until the arrow
 * is tapped.
 */
package com.meldelin.adapter.speaking

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.lzy.okgo.callback.StringCallback
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.imageloader.loadImageWithOptions
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.SpeakingResponse
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.widget.FlexibleRoundedBitmapDisplayer
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.JsonUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logError
import com.meldelin.util.extension.logInfo

import okhttp3.Call
import okhttp3.Response

/**
 * Description: 口语type4适配器
 */

class SpeakingPracticePagerAdapter4(
        context: Context,
        list: List<SpeakingResponse.DataBean>,
        extraTexts: List<List<String>>?
) : BaseSpeakingAdapter<SpeakingResponse.DataBean>(context, list) {
    private val tag = "SpeakingPracticePagerAdapter4"
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val extraTexts = extraTexts

    /**
     * Filled only by the loadStems callback; each entry is the stem list for one page, and a page
     * needs at least two stems to show text.
     */
    private var loadedStems = SparseArray<List<StemResponse.DataBean>>()
    private var requested = SparseArray<Boolean>()
    private var ready = SparseArray<Boolean>()
    /**
     * Entries are replaced whenever a page at that position is created again, so listeners reach
     * the page's current views through these arrays.
     */
    private var scrollViews = SparseArray<ScrollView?>()
    private var unfoldViews = SparseArray<ImageView?>()
    private var coverViews = SparseArray<View?>()

    /**
     * The position comes from the tag set at the end of createPageView, so every page view must carry
     * it.
     */
    override fun getItemPosition(`object`: Any?): Int {
        val position = (`object` as View).tag as Int
        // 需要显示却没准备好则重新添加
        if (loadedStems[position] != null && (ready[position] == null || !ready[position]!!)) {
            // Example: page 3 is created before its response arrives, so loadedStems[3] is null
            // and UNCHANGED is returned; once the response lands, ready[3] is still null, so NONE
            // makes the pager call createPageView again, which sets ready[3] and afterwards
            // returns UNCHANGED.
            return PagerAdapter.POSITION_NONE
        }
        return PagerAdapter.POSITION_UNCHANGED
    }


    fun loadStems(position: Int) {

        // The request carries the user id, this item's id and the value 2; position is captured by
        // the callback so the result is stored under the page that asked.
        StemProtocol(StemRequest(
                App.userId,
                items[position].id,
                2
        )).send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                logInfo(tag, "Speaking答案返回结果：  $s")

                var stemResponse: StemResponse? = null
                try {
                    // A parse failure leaves stemResponse null, so the store below is skipped and
                    // nothing changes for this page.
                    stemResponse = JsonUtil.fromJson(s, StemResponse::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 拉取成功
                if (stemResponse != null && stemResponse.code == 20200 && stemResponse.data?.isNotEmpty() == true) {
                    // Only the first data entry is kept, and it is itself the list of stems for
                    // the page.
                    stemResponse.data?.get(0)?.let {
                        loadedStems.put(position, it)
                        // Makes the pager call getItemPosition for every live page, which is how
                        // the waiting page gets rebuilt.
                        notifyDataSetChanged()
                    }
                }
            }
        }, null)
    }

    override fun pause() {}

    override fun release() {}




    /**
     * These fields are overwritten by each createPageView, so they always point at the latest page.
     * Listeners therefore look views up by position in the SparseArrays instead.
     */
    private var scrollView: ScrollView? = null
    private var imageView: ImageView? = null
    private var pinyinTextA: PinyinTextView? = null
    private var chineseTextA: TextView? = null
    private var pinyinTextB: PinyinTextView? = null
    private var chineseTextB: TextView? = null
    private var cover: View? = null
    private var bottomUnfoldImage: ImageView? = null
    override fun createPageView(container: ViewGroup?, position: Int): View {

        // 起新线程请求题目
        if (loadedStems[position] == null && (requested[position] == null || !requested[position]!!)) {
            loadStems(position)
            // Set as soon as the request is sent, so rebuilding this page while the request is
            // pending or after it failed does not send another request.
            requested.put(position, true)
        }


        val view = inflater.inflate(R.layout.item_pager_speaking_type4, container, false)
        imageView = view.findViewById(R.id.iv_image) as ImageView
        pinyinTextA = view.findViewById(R.id.tv_text_a_pinyin) as PinyinTextView
        chineseTextA = view.findViewById(R.id.tv_text_a_chinese) as TextView
        pinyinTextB = view.findViewById(R.id.tv_text_b_pinyin) as PinyinTextView
        chineseTextB = view.findViewById(R.id.tv_text_b_chinese) as TextView
        scrollView = view.findViewById(R.id.scrollView) as ScrollView
        cover = view.findViewById(R.id.viewCover)
        bottomUnfoldImage = view.findViewById(R.id.ivBottomUnfold) as ImageView

        // 保存为后面fullScroll和渐渐展开条显示用
        scrollViews.put(position, scrollView)
        coverViews.put(position, cover)
        unfoldViews.put(position, bottomUnfoldImage)

        // 初始化每个控件的状态
        val item = items[position]
        val stems = loadedStems[position]
        // Null stems count as size 0, so such a page shows only its image and is never marked
        // ready.
        if (stems?.size ?: 0 >= 2) {
            ready.put(position, true)

            // 设置文字
            pinyinTextA?.text = stems?.get(0)?.pinyin_answer
            pinyinTextB?.text = stems?.get(1)?.pinyin_answer
            // userType 2 picks traditional_answer; any other value picks chinese_answer.
            chineseTextA?.text = if (App.userType == 2) stems?.get(0)?.traditional_answer else stems?.get(0)?.chinese_answer
            chineseTextB?.text = if (App.userType == 2) stems?.get(1)?.traditional_answer else stems?.get(1)?.chinese_answer

            // 显示或关闭底部箭头和遮罩
            scrollViews[position]?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Heights are only known after layout, so the check waits for the first global
                    // layout and removes itself to run once.
                    scrollViews[position]?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                    // 判断可不可以scroll
                    if (isContentOverflowing(scrollViews[position])) {
                        logError(tag, "$position can ...")
                        // 当前状态 ScrollView内容未全部显示
                        scrollViews[position]?.setOnTouchListener { _, _ -> true }
                        coverViews[position]?.visibility = View.VISIBLE
                        unfoldViews[position]?.visibility = View.VISIBLE
                    } else {
                        logError(tag, "$position can't ...")
                        // 当前状态 ScrollView内容已全部显示
                        coverViews[position]?.visibility = View.GONE
                        unfoldViews[position]?.visibility = View.GONE
                    }
                }
            })
        }

        // 设置图片
        val options = DisplayImageOptions.Builder()
                .displayer(FlexibleRoundedBitmapDisplayer(getDimensionPixelSize2(R.dimen.x10), 12))
                .build()
        // The requested size is the dimension divided by 1.5; for example, 540px gives 360 and
        // 360px gives 240.
        imageView?.loadImageWithOptions(
                url = item.image_url,
                width = (getDimensionPixelSize2(R.dimen.x540) / 1.5).toInt(),
                height = (getDimensionPixelSize2(R.dimen.y360) / 1.5).toInt(),
                option = options
        )

        // 设置底部箭头点击事件
        unfoldViews[position]?.setOnClickListener {
            // Returning false gives touches back to the ScrollView, and fullScroll then jumps
            // straight to the bottom of the text.
            scrollViews[position]?.setOnTouchListener { _, _ -> false }
            scrollViews[position]?.fullScroll(ScrollView.FOCUS_DOWN)
            coverViews[position]?.visibility = View.GONE
            unfoldViews[position]?.visibility = View.GONE
        }


        // 把position放到view的tag中供前面getItemPosition使用
        view.tag = position
        // getItemPosition casts this tag to Int, so a page without it would fail there.
        return view
    }

    /**
     * @param scrollView ScrollView
     * @return 是否可... 展开被折起的内容
     */
    private fun isContentOverflowing(scrollView: ScrollView?): Boolean {
        // Only the first child is measured; with no ScrollView or no child the result is false, so
        // cover and arrow are hidden.
        scrollView?.getChildAt(0)?.let {
            logError(tag, "${scrollView.height}   ${it.height}")

            // ScrollView的高度小于内容 overflowing
            return scrollView.height < it.height + scrollView.paddingBottom + scrollView.paddingTop
        }
        return false
    }

}
