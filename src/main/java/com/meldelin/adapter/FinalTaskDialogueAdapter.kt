/*
 * Lists the lines of a final-task dialogue in a RecyclerView, each row showing a PinyinTextView
 * line and a Chinese line, with rows striped in alternating background colors. setItems replaces
 * the whole list and refreshes every row.
 */
package com.meldelin.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.ui.learn.finalTask.FinalTaskDialogActivity
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.CommonUtil

/**
 * 单元期末任务对话的适配器
 */
class FinalTaskDialogueAdapter(context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Starts empty until setItems supplies data; getItems returns this same list reference.
     */
    private var items: List<FinalTaskDialogActivity.DialogDetail> = ArrayList()
    inner class ItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val pinyinView = itemView.findViewById(R.id.tv_finaltask_pinyin) as PinyinTextView
        val chineseText = itemView.findViewById(R.id.tv_finaltask_chinese) as TextView
        val container = itemView.findViewById(R.id.ll_final_task) as LinearLayout

    }
    fun getItems() = items
    fun setItems(value: List<FinalTaskDialogActivity.DialogDetail>) {
        items = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val item = inflater.inflate(R.layout.item_list_final_task, parent, false)
        return ItemHolder(item)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if(holder is ItemHolder) {
            val item = items[position]
            // userType 1 shows the chinese field; every other value shows traditional.
            if (App.userType == 1) {
                holder.chineseText.text = item.chinese
            } else {
                holder.chineseText.text = item.traditional
            }
            // The pinyin view is filled from the english field.
            holder.pinyinView.text = item.english
            // Even positions get the yellow background and odd ones get white (row 0 yellow, row 1
            // white). Both branches set a color, so a recycled row never keeps the stripe of its
            // previous position.
            if (position % 2 == 1) {
                holder.container.setBackgroundColor(Color.WHITE)
            } else {
                holder.container.setBackgroundColor(CommonUtil.getColor(R.color.colorTopicYellow))
            }
        }
    }
}
