/*
 * Lists lessons in a RecyclerView, grouped under sticky unit headers, and lets the user check up
 * to ten lessons. Tapping a row adds or removes its lesson id in checkedLessonIds, redraws that
 * row, and posts an UpdateCheckedLessonIdListEvent carrying +1 or -1 with the lesson's price, so a
 * listener elsewhere can keep a running count and total. Lessons next to each other that share a
 * unit title share one header. Binding a header loads the unit icon asynchronously and reports the
 * header position through loadImageListener once the bitmap is set.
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
import com.meldelin.event.UpdateCheckedLessonIdListEvent
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.UnitResponse
import com.meldelin.util.ImageUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.showToastRes
import org.greenrobot.eventbus.EventBus

class PlanLessonListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Receives the tapped position after every row tap, whatever the tap did.
     */
    private var listener: ((Int) -> Unit)? = null
    /**
     * Receives the header position after that header's icon bitmap has been set.
     */
    private var loadImageListener: ((Int) -> Unit)? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var units : List<UnitResponse.DataEntity> = ArrayList()
        set(value) {
            field = value
            // Replacing units does not clear checkedLessonIds, so ids that are already checked
            // stay checked.
            notifyDataSetChanged()
        }

    // Only replaced while no lesson has been checked yet
    var checkedLessonIds: MutableList<Int> = ArrayList()
        set(value) {
            // When the list already holds ids, the assignment is silently ignored.
            if (field.isEmpty()) field = value
        }

    /**
     * Only lesson rows are built here; headers come from onCreateHeaderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_list_lesson, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            val entity = units[position]
            holder.lessonNumberText.text = entity.lesson
            holder.lessonNameText.text = entity.name
            // Only status 0 allows checking. Statuses 10, 15 and 20 show the purchased icon, and
            // any other non-zero status shows the unchecked or checked icon but refuses taps.
            var status = entity.learn_log_status
            // Free lessons that are not bought yet can be checked like the others
            if (entity.is_buy == 0 && entity.is_free == 1) status = 0
            // For example, a lesson with is_buy 0, is_free 1 and learn_log_status 10 gets status
            // 0, so it shows the unchecked icon and can be toggled.
            holder.lessonStatusImage.setImageResource(when (status) {
                10, 15, 20 -> R.drawable.ic_lesson_purchased
                else -> if (checkedLessonIds.contains(entity.id)) R.drawable.ic_lesson_checked else R.drawable.ic_lesson_not_purchased
            })

            // The lambda captures this binding's entity, position and computed status;
            // notifyItemChanged rebinds the row so its icon follows the new checked state.
            holder.itemView.setOnClickListener {
                if (status == 0) {
                    if (checkedLessonIds.contains(entity.id)) {
                        // Kotlin's remove on a MutableList<Int> removes the id value, not the
                        // element at that index.
                        checkedLessonIds.remove(entity.id)
                        notifyItemChanged(position)

                        try {
                            // The price is taken from price when App.isDollarPrice() is set,
                            // otherwise from rmb_price. If reading it throws, the error is printed
                            // and no event is posted, but the removal above still stands.
                            val unitPrice = if (App.isDollarPrice()) entity.price.toFloat() else entity.rmb_price.toFloat()
                            EventBus.getDefault().post(UpdateCheckedLessonIdListEvent(-1, unitPrice))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else if (checkedLessonIds.size >= 10) {
                        showToastRes(R.string.choose_up_to_ten_lesson)
                    } else {
                        checkedLessonIds.add(entity.id)
                        notifyItemChanged(position)

                        try {
                            val unitPrice = if (App.isDollarPrice()) entity.price.toFloat() else entity.rmb_price.toFloat()
                            EventBus.getDefault().post(UpdateCheckedLessonIdListEvent(1, unitPrice))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                } else {
                    // Reached for every non-zero status, including those whose icon is not the
                    // purchased one.
                    showToastRes(R.string.already_have_lesson)
                }

                // Runs after every tap, even when the cap or ownership blocked the change.
                listener?.invoke(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return units.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.section_list_lesson, parent, false)
        return SectionHolder(view)
    }

    override fun getHeaderId(position: Int): Long {
        // Converting the hash to Long before Math.abs keeps the id non-negative, even for a hash
        // of Int.MIN_VALUE.
        return Math.abs((units[position].title.hashCode()).toLong())
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (viewHolder is SectionHolder) {
            val entity = units[position]
            viewHolder.unitNameText.text = entity.title
            viewHolder.unitDescText.text = entity.shortdesc

            // The icon URL is requested at the x720 by x115 dimension sizes, and the bitmap is
            // applied in the callback rather than through a target view.
            ImageLoader.getInstance().loadImage(ImageUtil.convertImageUrl(entity.icon, getDimensionPixelSize2(R.dimen.x720), getDimensionPixelSize2(R.dimen.x115)), object : ImageLoadingListener {
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    viewHolder.unitImage.setImageBitmap(loadedImage)

                    loadImageListener?.invoke(position)
                }

                // Start, cancel and failure are ignored, so the header keeps whatever image its
                // view already had.
                override fun onLoadingStarted(imageUri: String?, view: View?) {}

                override fun onLoadingCancelled(imageUri: String?, view: View?) {}

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {}
            })
        }
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setLoadImageListener(loadImageListener: (Int) -> Unit) {
        this.loadImageListener = loadImageListener
    }

    private class SectionHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val unitNameText: TextView = itemView.findViewById<TextView>(R.id.tvUnitName)
        val unitDescText: TextView = itemView.findViewById<TextView>(R.id.tvUnitDesc)
        val unitImage: ImageView = itemView.findViewById<ImageView>(R.id.ivUnit)
    }

    private class ItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val lessonNumberText: TextView = itemView.findViewById<TextView>(R.id.tvLessonNumber)
        val lessonNameText: TextView = itemView.findViewById<TextView>(R.id.tvLessonName)
        val lessonStatusImage: ImageView = itemView.findViewById<ImageView>(R.id.ivLessonStatus)
    }
}
