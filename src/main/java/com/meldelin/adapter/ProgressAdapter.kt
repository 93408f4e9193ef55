/*
 * Draws a row of numbered step buttons joined by connector images: steps before the progress index
 * show as finished, the step at it as current, and later steps as locked and disabled. setProgress
 * and setSelectedPosition call each other to keep progress and selection in step, and every change
 * redraws the whole list. bindProgressHolder paints each holder from progress, selection and the
 * total count. A tap on an enabled button moves the selection and reports the tapped position to
 * the listener given through setListener.
 */
package com.meldelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.meldelin.R
import com.meldelin.util.extension.getColor2

class ProgressAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val inflater = LayoutInflater.from(context)
    /**
     * Number of steps shown; starts at 8, and setTotalCount replaces it, making the last step
     * totalCount - 1.
     */
    private var totalCount = 8
    /**
     * Index of the current step; positions below it count as finished and positions above it as
     * locked.
     */
    private var progress = 0
    /**
     * Step drawn with the highlighted look. The setters keep it at or below progress: selecting a
     * later step raises progress to it, and setProgress pulls the selection to the new progress.
     */
    private var selectedPosition = 0
    private var listener: ((Int) -> Unit)? = null
    override fun getItemCount(): Int = totalCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        bindProgressHolder(holder as ProgressViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return createProgressViewHolder(parent, viewType)
    }

    fun getTotalCount(): Int {
        return totalCount
    }
    fun setTotalCount(total: Int){
        this.totalCount = total
        notifyDataSetChanged()
    }

    fun getProgress(): Int {
        return progress
    }

    fun setProgress(progress: Int) {
        // E.g. progress 2 and selection 1, then setProgress(4): progress becomes 4, and
        // setSelectedPosition(4) moves the selection to 4 without calling back, since 4 > 4 is
        // false.
        this.progress = progress
        //the selection follows the progress
        setSelectedPosition(progress)
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        // This early return on an equal value ends the mutual calls with setProgress, whose nested
        // setSelectedPosition always receives the value just stored.
        if (selectedPosition == position)
            return
        selectedPosition = position
        // E.g. progress 2 and setSelectedPosition(5): the selection becomes 5, then setProgress(5)
        // raises progress to 5 and its nested call returns at once.
        if (position > progress)
            setProgress(position)
        notifyDataSetChanged()
    }

    fun createProgressViewHolder(parent: ViewGroup?, progressViewType: Int): ProgressViewHolder{
        // viewType is ignored, so every row comes from the same layout; it is inflated unattached
        // so the RecyclerView can add it.
        val view = inflater.inflate(R.layout.item_progress,parent,false)
        return ProgressViewHolder(view)
    }

    fun bindProgressHolder(holder: ProgressViewHolder, pos: Int){
        val progressHolder = holder
        val position = pos
        //set view
        progressHolder.getNumberButton().text = (position+1).toString()
        //finished
        if (position < progress){
            progressHolder.getLeftImage().visibility = View.VISIBLE
            progressHolder.getRightImage().visibility = View.VISIBLE
            progressHolder.getNumberButton().setBackgroundResource(R.drawable.bg_progress_finished)
            progressHolder.getNumberButton().setTextColor(getColor2(R.color.colorWhite))
            progressHolder.getLeftImage().setBackgroundResource(R.drawable.bg_rect_finished)
            progressHolder.getRightImage().setBackgroundResource(R.drawable.bg_rect_finished)
            progressHolder.getNumberButton().isEnabled = true
        }
        //current
        if (position == progress){
            progressHolder.getLeftImage().visibility = View.VISIBLE
            progressHolder.getRightImage().visibility = View.VISIBLE
            progressHolder.getNumberButton().setBackgroundResource(R.drawable.bg_progress_finished)
            progressHolder.getNumberButton().setTextColor(getColor2(R.color.colorWhite))
            progressHolder.getLeftImage().setBackgroundResource(R.drawable.bg_rect_finished)
            progressHolder.getRightImage().setBackgroundResource(R.drawable.bg_rect_locked)
            progressHolder.getNumberButton().isEnabled = true
        }
        //unfinished
        if (position > progress){
            progressHolder.getLeftImage().visibility = View.VISIBLE
            progressHolder.getRightImage().visibility = View.VISIBLE
            progressHolder.getLeftImage().setBackgroundResource(R.drawable.bg_rect_locked)
            progressHolder.getRightImage().setBackgroundResource(R.drawable.bg_rect_locked)
            progressHolder.getNumberButton().setBackgroundResource(R.drawable.bg_progress_locked)
            progressHolder.getNumberButton().setTextColor(getColor2(R.color.colorWhite))
            progressHolder.getNumberButton().isEnabled = false
        }

        //selected
        if (position == selectedPosition){
            // Runs after the state branches and overrides their button background and text colour.
            // At the current step the right connector stays locked; at an earlier, finished step
            // both connectors show as finished.
            if (selectedPosition == progress){
                progressHolder.getLeftImage().visibility = View.VISIBLE
                progressHolder.getRightImage().visibility = View.VISIBLE
                progressHolder.getNumberButton().setBackgroundResource(R.drawable.bg_progress_learning)
                progressHolder.getLeftImage().setBackgroundResource(R.drawable.bg_rect_finished)
                progressHolder.getRightImage().setBackgroundResource(R.drawable.bg_rect_locked)
                progressHolder.getNumberButton().setTextColor(getColor2(R.color.colorTopicYellow))
                progressHolder.getNumberButton().isEnabled = true
            }else{
                progressHolder.getLeftImage().visibility = View.VISIBLE
                progressHolder.getRightImage().visibility = View.VISIBLE
                progressHolder.getNumberButton().setBackgroundResource(R.drawable.bg_progress_learning)
                progressHolder.getLeftImage().setBackgroundResource(R.drawable.bg_rect_finished)
                progressHolder.getRightImage().setBackgroundResource(R.drawable.bg_rect_finished)
                progressHolder.getNumberButton().setTextColor(getColor2(R.color.colorTopicYellow))
                progressHolder.getNumberButton().isEnabled = true
            }
        }
        //hide the outer connectors of the first and the last item
        if (position == 0)
            progressHolder.getLeftImage().visibility = View.GONE
        if (position == totalCount-1)
            progressHolder.getRightImage().visibility = View.GONE
        // A click handler is attached only if a listener exists at bind time; setListener does not
        // redraw, so rows bound earlier get one on their next bind.
        if (listener != null){
            progressHolder.getNumberButton().setOnClickListener {
                // A tap on the step that is already selected does nothing; otherwise the selection
                // moves first, then the listener gets the position captured when this row was
                // bound.
                if (selectedPosition != position){
                    setSelectedPosition(position)
                    listener?.invoke(position)
                }
            }
        }
    }


    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leftImage: ImageView = itemView.findViewById(R.id.iv_rect_left) as ImageView
        private val numberButton: Button = itemView.findViewById(R.id.btn_number) as Button
        private val rightImage: ImageView = itemView.findViewById(R.id.iv_rect_right) as ImageView

        fun getLeftImage(): ImageView {
            return leftImage
        }
        fun getNumberButton(): Button {
            return numberButton
        }
        fun getRightImage(): ImageView {
            return rightImage
        }


    }

    fun setListener(listener: (position: Int) -> Unit){
        this.listener = listener
    }
}
