/*
 * Backs a RecyclerView of numbered level rows, one per LevelResponse.DataEntity plus three extra
 * trailing rows. getItemViewType compares the row count with maxCount to label each position
 * START, NORMAL, INVALID, LAST, BLANK or END. createLevelHolder stores that label in the holder,
 * and onBindViewHolder styles the row from it. maxCount must be assigned before any row type is
 * computed or selectedPosition is set, because its getter throws while it is still -1. The current
 * selection is kept in selectedPosition, whose setter notifies the select listener and redraws
 * only the old and new rows.
 */
package com.meldelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelin.R
import com.meldelin.protocol.ResponseBean.LevelResponse
import com.meldelin.util.extension.getColor2

class LevelListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<LevelResponse.DataEntity> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The ordinals of these values are the view-type integers returned by getItemViewType and
     * matched in onBindViewHolder.
     */
    private enum class Type {
        START, NORMAL, INVALID, LAST, BLANK, END
    }

    var maxCount = -1
        get() {
            if (field == -1) {
                throw IllegalArgumentException("u must init maxCount..")
            }
            return field
        }

    var selectedPosition = 0
        set(value) {
            // Assigning the current value, or a value outside 0 until maxCount, is ignored without
            // notifying anyone.
            if (value == field || !(0 until maxCount).contains(value)) {
                return
            }
            // The listener is called with false before the field changes, so reading
            // selectedPosition inside it still gives the old value.
            selectListener?.invoke(value, false)
            val temp = field
            field = value
            //不刷新整个表
            notifyItemChanged(value)
            // Only the new and the previous rows are rebound, which is enough to move the
            // highlight color.
            notifyItemChanged(temp)
        }

    private var selectListener: ((Int, Boolean) -> Unit)? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createLevelHolder(parent, viewType)
    }

    fun createLevelHolder(parent: ViewGroup?, viewType: Int): LevelListHolder {
        val v = inflater.inflate(R.layout.item_list_level, parent, false)
        val holder = LevelListHolder(v)
        // RecyclerView reuses a holder only for rows of the same view type, so the type stored
        // here at creation matches every row it is later bound to.
        holder.viewType = viewType
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is LevelListHolder) {
            return
        }
        // Labels are one-based, so position 0 shows 1.
        holder.numberView.text = (position + 1).toString()
        when (holder.viewType) {
            Type.START.ordinal -> {
                holder.itemView.isEnabled = true
                // Only the first row hides its left half view; START and NORMAL are the only
                // enabled types and the only ones that show the selected color.
                holder.leftHalf.visibility = View.GONE
                holder.layout.setBackgroundResource(R.drawable.shape_ring_course_level)

                if (selectedPosition == position) {
                    holder.numberView.setTextColor(getColor2(R.color.colorTopicYellow))
                    holder.levelView.setTextColor(getColor2(R.color.colorTopicYellow))
                } else {
                    holder.numberView.setTextColor(getColor2(R.color.font_black))
                    holder.levelView.setTextColor(getColor2(R.color.font_gray))
                }
            }
            Type.NORMAL.ordinal -> {
                holder.itemView.isEnabled = true
                holder.layout.setBackgroundResource(R.drawable.shape_ring_course_level)

                if (selectedPosition == position) {
                    holder.numberView.setTextColor(getColor2(R.color.colorTopicYellow))
                    holder.levelView.setTextColor(getColor2(R.color.colorTopicYellow))
                } else {
                    holder.numberView.setTextColor(getColor2(R.color.font_black))
                    holder.levelView.setTextColor(getColor2(R.color.font_gray))
                }
            }
            Type.INVALID.ordinal -> {
                holder.layout.setBackgroundResource(R.drawable.shape_ring_course_level_disable)
                holder.itemView.isEnabled = false
                holder.numberView.setTextColor(getColor2(R.color.gray_dark))
                holder.levelView.setTextColor(getColor2(R.color.gray_dark))
            }
            Type.LAST.ordinal -> {
                holder.rightHalf.visibility = View.GONE
                holder.layout.setBackgroundResource(R.drawable.shape_ring_course_level_disable)
                holder.itemView.isEnabled = false
                holder.numberView.setTextColor(getColor2(R.color.gray_dark))
                holder.levelView.setTextColor(getColor2(R.color.gray_dark))
            }
            Type.BLANK.ordinal -> {
                // BLANK and END hide the whole level layout and disable the row.
                holder.layout.visibility = View.GONE
                holder.itemView.isEnabled = false
            }
            Type.END.ordinal -> {
                holder.layout.visibility = View.GONE
                holder.rightHalf.visibility = View.GONE
                holder.itemView.isEnabled = false
            }
        }
        // The click reports the bound position with true and leaves selectedPosition unchanged;
        // the highlight moves only when selectedPosition is assigned.
        holder.itemView.setOnClickListener { selectListener?.invoke(position, true) }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows; otherwise three rows follow the items, so 4 items give 7
        // rows.
        return if (items.size == 0) 0 else items.size + 3
    }

    public override fun getItemViewType(position: Int): Int {
        val count = itemCount
        return when {
            position == 0 -> {//第一条
                Type.START.ordinal//开始条目
            }
            // This branch applies when the item count n lies between maxCount-2 and maxCount; with
            // maxCount 5 and 4 items (count 7), row 0 is START, rows 1 to 3 are NORMAL, 4 is
            // INVALID, 5 is BLANK and 6 is END.
            count > maxCount && count <= maxCount + 3 -> {
                when {
                    position == count - 1 -> {//最后一项
                        Type.END.ordinal//结束条目
                    }
                    position > maxCount - 1 -> {
                        Type.BLANK.ordinal//填充条目
                    }
                    position > count - 1 - 3 -> {
                        Type.INVALID.ordinal//不可用条目
                    }
                    else -> {//其他
                        Type.NORMAL.ordinal//普通条目，可点击
                    }
                }
            }
            // With maxCount 10 and 4 items (count 7), row 6 is LAST, rows 4 and 5 are INVALID and
            // rows 1 to 3 are NORMAL.
            count <= maxCount -> {
                when {
                    position == count - 1 -> {//最后一项
                        Type.LAST.ordinal
                    }
                    position >= count - 3 -> {//倒数第三项到最后一项
                        Type.INVALID.ordinal//不可用,不可点击
                    }
                    else -> {//普通条目，可点击
                        Type.NORMAL.ordinal
                    }
                }
            }
            else -> {
                // With more items than maxCount, every row after the first is NORMAL, including
                // the three extra rows.
                Type.NORMAL.ordinal
            }
        }
    }

    inner class LevelListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Stays -1 until createLevelHolder sets it, and -1 matches no branch in onBindViewHolder.
         */
        var viewType = -1
        val numberView = itemView.findViewById<View>(R.id.tvLevelNumber) as TextView
        val levelView = itemView.findViewById<View>(R.id.tvLevel) as TextView
        val layout = itemView.findViewById<View>(R.id.llLevel) as LinearLayout
        val leftHalf = itemView.findViewById<View>(R.id.viewLeftHalf)!!
        val rightHalf = itemView.findViewById<View>(R.id.viewRightHalf)!!

    }

    fun setOnSelectListener(listener: (Int, Boolean) -> Unit) {
        selectListener = listener
    }
}
