/*
 * Lists countries in a RecyclerView grouped under sticky letter headers, where each item is a pair
 * of a section letter and country data. Header ids and header text both come from the pair's
 * letter, while item rows show the country name plus a mark when it matches selectedCountry.
 * Clicking a row hands its country bean to the listener set through setOnItemClickListener.
 * Callers can use getPositionForLetter to jump to a section.
 */
package com.meldelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.meldelin.R
import com.meldelin.protocol.ResponseBean.CountryResponse

class CountryListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private val inflater: LayoutInflater

    /**
     * Each pair is a section letter and its country; the sticky header library groups consecutive
     * positions with equal header ids, so one letter's entries are expected to sit together.
     */
    var items: List<Pair<String, CountryResponse.DataBean>> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compared against country_name during binding, and assigning it rebinds every row so the mark
     * moves to the new match.
     */
    var selectedCountry: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var itemClickListener: OnItemClickListener? = null
        private set

    init {
        this.inflater = LayoutInflater.from(context)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    // Index of the first item in the given letter section, or -1 if there is none
    fun getPositionForLetter(letter: String): Int {
        // find returns null when no pair carries the letter, and indexOf(null) then yields -1;
        // otherwise this returns the index of the first matching pair.
        return items.indexOf(items.find { it.first == letter })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_list_country, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            val countryBean = items[position].second
            holder.nameView.text = countryBean.country_name
            // Rows whose country_name equals selectedCountry show the mark, so every row with a
            // repeated matching name is marked.
            holder.markedView.visibility = if (countryBean.country_name == selectedCountry) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                // The click passes the bean captured at bind time, not the position.
                itemClickListener?.onClick(countryBean)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_list_section_country, parent, false)
        return SectionHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as? SectionHolder)?.textView?.text = items[position].first
    }

    override fun getHeaderId(position: Int): Long {
        // The id is the letter's hash, so all positions with the same letter, for example every
        // "A" row, share one sticky header.
        return items[position].first.hashCode().toLong()
    }

    private class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView
        val markedView: ImageView

        init {
            nameView = itemView.findViewById(R.id.tvCountryName) as TextView
            markedView = itemView.findViewById(R.id.ivMarked) as ImageView
        }
    }

    private class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.tvLetter) as TextView
        }
    }

    interface OnItemClickListener {
        fun onClick(item: CountryResponse.DataBean)
    }
}
