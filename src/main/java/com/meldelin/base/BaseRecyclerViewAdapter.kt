/*
 * Supplies a generic RecyclerView adapter base: it keeps the item list and builds each view holder
 * by inflating the layout a subclass returns for the view type. The item count reads through
 * getItems, so an override of it also changes the count.
 */
package com.meldelin.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseRecyclerViewAdapter<T>(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** LayoutInflater */
    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    /** View数据对象列表 */
    private var items: MutableList<T> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return inflateViewHolder(parent, viewType)
    }

    open fun getItems(): MutableList<T> = items

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    open fun setItems(value: MutableList<T>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = getItems().size

    abstract fun getLayoutId(viewType: Int): Int

    open fun inflateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewHolder? {
        // Passing false means the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        val view: View = inflater.inflate(getLayoutId(viewType), parent, false)
        return RecyclerViewHolder(view)
    }
}
