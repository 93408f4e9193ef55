/*
 * Shows a unit's words as a RecyclerView list, one row per entry in items, with pinyin,
 * characters, property and translation text. The owning screen passes data in through setItems and
 * registers callbacks with setAudioListener and setCollectListener. Tapping a row hands out an
 * audio URL; tapping the star flips the item's collect state locally through toggleCollect and
 * then reports it through the collect callback.
 */
package com.meldelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.Api
import com.meldelin.protocol.ResponseBean.WordsUnitResponse
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.extension.getDimensionPixelSize2

/**
 * 单元词语列表的适配器
 */
class EachWordListAdapter(context: Context) :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val inflater = LayoutInflater.from(context)
    /**
     * Starts empty, so getItemCount is 0 until setItems swaps in a new list; getItems returns this
     * same reference, not a copy.
     */
    private var items: List<WordsUnitResponse.DataBean> = ArrayList()
    /**
     * Both callbacks stay null until they are set, and the ?.invoke calls in onBindViewHolder then
     * make taps do nothing.
     */
    private var audioListener: ((url: String) -> Unit)? = null
    private var collectListener: ((roomId: Int, collect: Boolean, position: Int) -> Unit)? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is WordHolder) {
            val item = items[position]
            holder.itemView.setOnClickListener {
                audioListener?.invoke(Api.RESOURCE_BASE_URL + item.audio_url)
            }
            holder.collectIcon.setOnClickListener {
                // The local flip and notifyItemChanged run before the callback, so the listener
                // reads item.isCollect after changeCollect has run; position is the one captured
                // when this row was bound.
                toggleCollect(position) // 更新本地UI
                collectListener?.invoke(item.id, item.isCollect, position)
            }
            holder.pinyinView.text = item.pinyin
            // userType 2 shows traditional_name; any other value shows name.
            holder.chineseText.text = if (App.userType==2) item.traditional_name else item.name
            holder.propertyText.text = item.property
            holder.translationText.text = item.translation

            holder.collectIcon.visibility = View.VISIBLE
            val lp = holder.collectIcon.layoutParams as RelativeLayout.LayoutParams
            // Visibility and margin are set again on every bind, so a recycled row gets the same
            // icon layout each time.
            lp.rightMargin = getDimensionPixelSize2(R.dimen.x36)
            holder.collectIcon.layoutParams = lp
            // Only is_collect == 1 shows the full star; any other value shows the empty one.
            holder.collectIcon.setImageResource(if (item.is_collect==1) R.drawable.rating_full else R.drawable.rating_empty)
        }
    }

    class WordHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val chineseText = itemView.findViewById(R.id.tv_chinese) as TextView
        val pinyinView = itemView.findViewById(R.id.tv_pinyin) as PinyinTextView
        val propertyText = itemView.findViewById(R.id.tv_property) as TextView
        val translationText = itemView.findViewById(R.id.tv_translation) as TextView
        val collectIcon = itemView.findViewById(R.id.iv_collect) as ImageView
    }

    fun getItems() = items
    fun setItems(value: List<WordsUnitResponse.DataBean>) {
        items = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val item = inflater.inflate(R.layout.item_list_word, parent, false)
        return WordHolder(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun toggleCollect(position: Int) {
        // Indexes past the end are ignored instead of throwing; for example, with 5 items,
        // position 5 does nothing.
        if (position <= items.size - 1){
            items[position].changeCollect()
            notifyItemChanged(position)
        }
    }

    fun setAudioListener(listener: (url: String) -> Unit) {
        audioListener = listener
    }

    fun setCollectListener(listener: (roomId: Int, collect: Boolean, position: Int) -> Unit) {
        collectListener = listener
    }
}
