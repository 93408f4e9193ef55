/*
 * Renders a grammar entry as a RecyclerView list of rows, where each row is a pair of a type code
 * and a list of strings. The type code picks the holder and layout. Binding copies the strings by
 * index into that holder's textViews and hides any view whose string is empty. Example rows can
 * also swap their point marker, and end rows show a fixed layout with nothing bound.
 */
package com.meldelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldelin.R
import com.meldelin.ui.widget.PinyinTextView

class EachGrammarAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The first value of each pair is the view type (1 title, 2 translation, 3 example, 4 end),
     * and the second holds the strings for that row's text views in holder order.
     */
    var dataList: ArrayList<Pair<Int, List<String>>> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Returning the pair's type code here is what lets onCreateViewHolder choose the layout.
     */
    override fun getItemViewType(position: Int) = dataList[position].first

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.item_each_grammar_title, parent, false)
                return TitleHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_each_grammar_translate, parent, false)
                return TranslationHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.item_each_grammar_examples, parent, false)
                return ExampleHolder(view)
            }
            4 -> {
                val view = inflater.inflate(R.layout.item_each_grammar_end, parent, false)
                return EndHolder(view)
            }
        }

        // Any code other than 1 to 4 falls back to an end row.
        val view = inflater.inflate(R.layout.item_each_grammar_end, parent, false)
        return EndHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val content = dataList[position]
        val texts = content.second

        when (holder) {

            is TitleHolder -> {
                // String i goes to textViews[i], so a title list may hold at most two strings.
                texts.forEachIndexed { i, s -> setTextOrHide(holder.textViews[i], s) }
            }

            is TranslationHolder -> {
                texts.forEachIndexed { i, s -> setTextOrHide(holder.textViews[i], s) }

                // Hide the views that have no text for this item
                if (texts.size < holder.textViews.size) {
                    // For example, with one string i runs from 1 to 1 and hides exampleView, so a
                    // recycled holder shows no leftover example text.
                    for (i in texts.size..holder.textViews.size - 1) {
                        setTextOrHide(holder.textViews[i], "")
                    }
                }
            }

            is ExampleHolder -> {
                // Resetting the marker first matters for recycled holders, because a row that
                // switched to bars would otherwise leave bars on the next row bound.
                holder.pointView.text = holder.defaultPointText
                texts.forEachIndexed { i, s ->
                    var text = s

                    // A leading '-' on the second text switches the point marker to bars
                    if (i == 1 && text.isNotEmpty() && text[0] == '-') {
                        text = text.substring(1, text.length)
                        holder.pointView.setText(R.string.resource_grammar_bars)
                    }

                    setTextOrHide(holder.textViews[i], text)
                }
            }

        }

    }

    private fun setTextOrHide(view: TextView, text: String) {
        // Empty text hides the view with GONE so it takes no layout space, and non-empty text
        // makes it visible again, undoing an earlier hide on a recycled view.
        if (text.isEmpty()) view.visibility = View.GONE else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    override fun getItemCount() = dataList.size

    /**
     * End rows have no views to bind, so onBindViewHolder matches no branch for them.
     */
    private class EndHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView
        val translationView: TextView

        val textViews: ArrayList<TextView>

        init {
            titleView = itemView.findViewById(R.id.tvTitle) as TextView
            translationView = itemView.findViewById(R.id.tvTranslation) as TextView
            textViews = arrayListOf(titleView, translationView)
        }

    }

    private class TranslationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val translationView: TextView
        val exampleView: TextView

        val textViews: ArrayList<TextView>

        init {
            translationView = itemView.findViewById(R.id.tvTranslation) as TextView
            exampleView = itemView.findViewById(R.id.tvExample) as TextView
            textViews = arrayListOf(translationView, exampleView)
        }

    }

    private class ExampleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val pinyinView: PinyinTextView
        val firstTextView: TextView
        val secondTextView: TextView

        val textViews: ArrayList<TextView>

        val pointView: TextView
        val defaultPointText: CharSequence

        init {
            pinyinView = itemView.findViewById(R.id.tvPinyin) as PinyinTextView
            firstTextView = itemView.findViewById(R.id.tvExampleFirst) as TextView
            secondTextView = itemView.findViewById(R.id.tvExampleSecond) as TextView
            // This order fixes the index mapping: string 0 goes to pinyinView, 1 to firstTextView
            // and 2 to secondTextView.
            textViews = arrayListOf(pinyinView, firstTextView, secondTextView)
            pointView = itemView.findViewById(R.id.tvPoint) as TextView
            // Captures the layout's initial marker text so that binding can restore it after a
            // bars row.
            defaultPointText = pointView.text
        }

    }
}
