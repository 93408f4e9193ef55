/*
 * Shows a list of vocabulary entries, each row giving pinyin, the Chinese form, the English
 * meaning and a word property. Assigning items replaces the list and redraws every row.
 * onBindViewHolder fills a WordHolder, whose four views are looked up once, when the row is
 * created.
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
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.VideoResponse
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.CommonUtil

class VideoWordsAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * The setter calls notifyDataSetChanged on every assignment, so an update means assigning a
     * new list.
     */
    var items: List<VideoResponse.DataEntity.VideoDetailEntity> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_list_word, parent, false)
        return WordHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns WordHolder, so this check holds for every row it
        // built.
        if (holder is WordHolder) {
            val item = items[position]
            holder.getPinyinView().setText(item.voc_pinyin)
            // User type 2 gets the traditional characters; any other type gets the simplified
            // ones.
            holder.getChineseView().setText(if (App.getUserType() == 2) item.voc_traditional else item.voc_chinese)
            holder.getEnglishView().setText(item.voc_english)
            holder.getPropertyView().setText(item.voc_cixing)
            // Fresh wrap-content params are built on every bind and replace the English view's
            // params, so a recycled row never keeps the margin of its previous item: an empty
            // voc_cixing gives margin 0, and any other value gives the x16 dimension.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (item.voc_cixing.isEmpty()) {
                params.leftMargin = 0
            } else {
                params.leftMargin = CommonUtil.getDimensionPixelSize(R.dimen.x16)
            }
            holder.getEnglishView().setLayoutParams(params)
        }
    }

    private class WordHolder : RecyclerView.ViewHolder {

        private val pinyinView: PinyinTextView
        private val chineseView: TextView
        private val englishView: TextView
        private val propertyView: TextView

        constructor(itemView: View) : super(itemView){
            pinyinView = itemView.findViewById(R.id.tv_pinyin) as PinyinTextView
            chineseView = itemView.findViewById(R.id.tv_chinese) as TextView
            englishView = itemView.findViewById(R.id.tv_english) as TextView
            propertyView = itemView.findViewById(R.id.tv_property) as TextView
        }

        fun getPinyinView(): PinyinTextView {
            return pinyinView
        }

        fun getChineseView(): TextView {
            return chineseView
        }

        fun getEnglishView(): TextView {
            return englishView
        }

        fun getPropertyView(): TextView {
            return propertyView
        }
    }
}
