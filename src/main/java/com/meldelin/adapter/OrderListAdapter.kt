/*
 * Shows a list of orders in a ListView, one row per order with its course, order date and expiry
 * date. Assigning orders swaps the whole list and asks the view to redraw. getView reuses recycled
 * rows by keeping a ViewHolder in each row's tag, so the row's text views are looked up only once.
 */
package com.meldelin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.meldelin.R
import com.meldelin.protocol.ResponseBean.OrderListResponse
import com.meldelin.util.TimeUtil
import com.meldelin.util.extension.getString2

class OrderListAdapter(val context: Context) : BaseAdapter() {
    var orders: List<OrderListResponse.DataEntity> = ArrayList()
        set(value) {
            field = value
            // Any new list, even an empty one, triggers a full redraw, so callers only need to
            // assign the property.
            notifyDataSetChanged()
        }
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): Any {
        return getOrder(position)
    }

    override fun getCount(): Int {
        return orders.size
    }

    fun getOrder(position: Int): OrderListResponse.DataEntity {
        return orders[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they are not stable once the list is replaced.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        // A fresh row is inflated only when there is no recycled view; a recycled row already
        // carries its holder in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_list_order_list, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val entity = orders[position]
        // Times from the server are in seconds
        val createTime = entity.create_time.toLong() * 1000
        val expiryTime = entity.expiry_date.toLong() * 1000
        holder.levelText.text = entity.course
        holder.orderTimeText.text = TimeUtil.formatDate(createTime)
        // The expiry text is the until string, then a space, then the formatted date.
        holder.expiryTimeText.text = "${getString2(R.string.until)} ${TimeUtil.formatDate(expiryTime)}"
        return view
    }

    private inner class ViewHolder(itemView: View) {
        val levelText: TextView = itemView.findViewById<TextView>(R.id.tv_level)
        val orderTimeText: TextView = itemView.findViewById<TextView>(R.id.tv_order_time)
        val expiryTimeText: TextView = itemView.findViewById<TextView>(R.id.tv_expiry_time)
    }
}
