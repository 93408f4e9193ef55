/*
 * Backs a RecyclerView of lessons grouped under sticky unit headers, with each row built from one
 * UnitResponse.DataEntity in items. Row views come from onCreateViewHolder and onBindViewHolder,
 * while the sticky-header library calls getHeaderId to group rows and the header methods to draw
 * each group's title, description and icon. Both binding paths index the same items list by
 * adapter position, so headers and rows stay in step when the list is replaced through its setter.
 * The click and header-image callbacks are optional and pass back positions only.
 */
package com.meldelin.adapter

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.UnitResponse
import com.meldelin.util.ImageUtil
import com.meldelin.util.extension.getDimensionPixelSize2

class LessonListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged; changing the list's
     * contents in place sends no notification.
     */
    var items: List<UnitResponse.DataEntity> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    //条目点击事件
    private var itemClickListener: ((Int) -> Unit)? = null
    //加载头部图片回调
    private var loadImageListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(inflater.inflate(R.layout.item_list_lesson, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemHolder) {
            return
        }
        // The lambda captures the position at bind time, so a click reports the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(position)
        }

        val data = items[position]
        holder.numberView.text = data.lesson
        holder.nameView.text = data.name

        // The status code picks the icon below: 10 is unlearned, 15 learning, 20 finished, and any
        // other value locked.
        var display = data.learn_log_status
        // A lesson with is_buy 0 and is_free 1 is forced to 0, so for example a status of 15
        // becomes 0 and shows the locked icon.
        if (data.is_buy == 0 && data.is_free == 1) {
            display = 0
        }

        // When this call returns true, every row shows the finished icon whatever the steps above
        // chose.
        if (App.initDeveloperTools()) {
            display = 20
        }


        holder.statusView.setImageResource(when (display) {
            10 -> R.drawable.ic_lesson_unlearned
            15 -> R.drawable.ic_lesson_learning
            20 -> R.drawable.ic_lesson_finished
            else -> R.drawable.ic_lesson_locked
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getHeaderId(position: Int): Long {
        // Rows with equal titles get equal ids, and the sticky-header library places one header
        // over them; widening to Long before abs keeps even Int.MIN_VALUE's hash positive
        // (2147483648).
        return Math.abs(items[position].title.hashCode().toLong())
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?)
            : RecyclerView.ViewHolder {
        return SectionHolder(inflater.inflate(R.layout.section_list_lesson, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder !is SectionHolder) {
            return
        }
        val data = items[position]
        holder.titleView.text = data.title
        holder.descView.text = data.shortdesc
        // The icon is requested at two thirds of the x720 by x115 dimension sizes, truncated to
        // Int, so for example 1080 by 172 pixels becomes 720 by 114.
        ImageLoader.getInstance().loadImage(ImageUtil.convertImageUrl(data.icon,
                (getDimensionPixelSize2(R.dimen.x720) / 1.5).toInt(),
                (getDimensionPixelSize2(R.dimen.x115) / 1.5).toInt()), object : ImageLoadingListener {
            override fun onLoadingCancelled(imageUri: String?, view: View?) {

            }

            override fun onLoadingStarted(imageUri: String?, view: View?) {

            }

            // Only a completed load sets the bitmap and then reports the header position;
            // cancelled or failed loads leave the icon view as it was.
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                holder.iconView.setImageBitmap(loadedImage)
                loadImageListener?.invoke(position)
            }

            override fun onLoadingFailed(imageUri: String?, view: View?, reason: FailReason?) {

            }
        })
    }

    private class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.tvUnitName) as TextView
        val descView: TextView = itemView.findViewById<View>(R.id.tvUnitDesc) as TextView
        val iconView: ImageView = itemView.findViewById<View>(R.id.ivUnit) as ImageView
    }

    private class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: TextView = itemView.findViewById<View>(R.id.tvLessonNumber) as TextView
        val nameView: TextView = itemView.findViewById<View>(R.id.tvLessonName) as TextView
        val statusView: ImageView = itemView.findViewById<View>(R.id.ivLessonStatus) as ImageView
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    fun setOnLoadImageListener(loadImageListener: (Int) -> Unit) {
        this.loadImageListener = loadImageListener
    }
}
