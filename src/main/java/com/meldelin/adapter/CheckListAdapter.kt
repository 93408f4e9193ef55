/*
 * Shows a flat list of check-list entries in a RecyclerView, where each entry's view_type picks
 * either a title row or a checkbox row. Toggling a checkbox writes 1 or 0 back into that entry's
 * ischeck field and then notifies itemCheckListener. Because of that write-back, getCheckedIds can
 * later collect the ids of the entries that are currently checked.
 */
package com.meldelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.meldelin.R
import com.meldelin.protocol.ResponseBean.GetCheckListResponse

class CheckListAdapter(val context: Context, val data: List<GetCheckListResponse.ListData.DataBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    var itemCheckListener: OnItemCheckListener? = null

    override fun getItemViewType(position: Int): Int {
        return data[position].view_type
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // View type 0 gives a title row, and any other value, not only 1, gives a checkbox row.
        if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_checklist_tag, parent, false)
            viewHolder = TitleViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_checklist_checkbox, parent, false)
            viewHolder = ItemViewHolder(view)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = data[position]

        if (holder is TitleViewHolder) {

            holder.titleView.text = item.title
        }

        if (holder is ItemViewHolder) {

            holder.checkBox.text = item.options
            // Detaching the listener first matters for recycled holders, because setting isChecked
            // would otherwise fire the listener bound for the previous item and overwrite that
            // item's ischeck.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = item.ischeck == 1
            holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                item.ischeck = if (isChecked) 1 else 0
                itemCheckListener?.onItemChecked(isChecked)
            }

        }
    }

    fun getCheckedIds(): List<Int> {
        // Filters on the ischeck flags across all entries, title entries included, and returns the
        // ids in data-list order.
        return data.filter { it.ischeck == 1 }.map { it.id }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView = itemView.findViewById(R.id.tv_tag) as TextView

    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val checkBox = itemView.findViewById(R.id.cb_item) as CheckBox

    }

    interface OnItemCheckListener {

        fun onItemChecked(isChecked: Boolean)

    }

}
