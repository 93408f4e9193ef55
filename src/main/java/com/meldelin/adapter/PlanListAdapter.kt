/*
 * Drives a RecyclerView of plans, built on BaseRecyclerViewAdapter with its own backing list.
 * setItems pads the incoming plans with empty placeholder entries, so position 0 is a header, the
 * last position is a footer and, when learningVersion is 2, the one before it is a customize row.
 * getItemViewType works out the row kind from the position alone, and this must match the padding
 * setItems added. Only plan rows get data bound; taps on plan rows and the customize row go to the
 * callbacks given to setListeners.
 */
package com.meldelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.meldelin.R
import com.meldelin.base.BaseRecyclerViewAdapter
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.PlanListResponse
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.getString2

class PlanListAdapter(context: Context) : BaseRecyclerViewAdapter<PlanListResponse.DataBean>(context) {
    /**
     * View types are passed around as these ordinals.
     */
    private enum class ViewType {
        HEADER, NORMAL, CUSTOMIZE, FOOTER
    }

    private var normalListener: ((Int) -> Unit)? = null
    /**
     * Called with Unit, since the customize row has no data of its own.
     */
    private var customizeListener: ((Unit) -> Unit)? = null
    /**
     * Read from a preference whose key is prefixed with App.userId. It defaults to 0 when unset.
     */
    private val learningVersion: Int by Preference<Int>("${App.userId}LEARNING_VERSION", 0)

    /**
     * Backs both getItems and setItems in place of the base class's storage.
     */
    private var items2: MutableList<PlanListResponse.DataBean> = ArrayList()

    override fun getItems(): MutableList<PlanListResponse.DataBean> {
        return items2
    }

    override fun setItems(value: MutableList<PlanListResponse.DataBean>) {
        // Empty entries stand for the header, the customize item (version 2 only) and the footer
        value.add(0, PlanListResponse.DataBean())
        // The caller's list is changed in place. For example, three plans with version 2 become
        // six entries: header 0, plans 1 to 3, customize 4, footer 5. With any other version they
        // become five entries.
        if (learningVersion == 2) value.add(PlanListResponse.DataBean())
        value.add(PlanListResponse.DataBean())
        items2 = value
        notifyDataSetChanged()
    }

    override fun getLayoutId(viewType: Int): Int {
        // NORMAL has no branch of its own and falls through to the plan row layout.
        return if (viewType == ViewType.HEADER.ordinal) {
            R.layout.header_list_plan
        } else if (viewType == ViewType.CUSTOMIZE.ordinal) {
            R.layout.item_customize_list_plan
        } else if (viewType == ViewType.FOOTER.ordinal) {
            R.layout.footer_list_plan
        } else {
            R.layout.item_list_plan
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)

        // Header and footer rows get no binding and no click handling.
        if (itemViewType == ViewType.CUSTOMIZE.ordinal) {
            holder.itemView.setOnClickListener {
                customizeListener?.invoke(Unit)
            }
        } else if (itemViewType == ViewType.NORMAL.ordinal) {
            holder.itemView.setOnClickListener {
                // The position passed on counts the header, so the first plan arrives as 1.
                normalListener?.invoke(position)
            }
            val bean = getItems()[position]
            holder.itemView.findViewById<TextView>(R.id.tvName).text = bean.name
            // A positive unit_count shows the unit count; otherwise the lesson count is shown.
            if (bean.unit_count > 0) {
                holder.itemView.findViewById<TextView>(R.id.tvTotalCount).text =
                        String.format(getString2(R.string.total_unit_count), bean.unit_count)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTotalCount).text =
                        String.format(getString2(R.string.total_lesson_count), bean.lesson_count)
            }
            // Uses a dollar sign with price when App.isDollarPrice() is set, and a yuan sign with
            // rmb_price otherwise.
            holder.itemView.findViewById<TextView>(R.id.tvPrice).text =
                    if (App.isDollarPrice()) "$${bean.price}" else "￥${bean.rmb_price}"
        }
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    /**
     * With itemCount 6 and version 2, position 4 is the customize row and 5 is the footer; with
     * itemCount 5 and another version, position 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (learningVersion == 2) {
            if (position == 0) {
                ViewType.HEADER.ordinal
            } else if (position == itemCount - 2) {
                ViewType.CUSTOMIZE.ordinal
            } else if (position == itemCount - 1) {
                ViewType.FOOTER.ordinal
            } else {
                ViewType.NORMAL.ordinal
            }
        } else {
            if (position == 0) {
                ViewType.HEADER.ordinal
            } else if (position == itemCount - 1) {
                ViewType.FOOTER.ordinal
            } else {
                ViewType.NORMAL.ordinal
            }
        }
    }

    /**
     * Both callbacks are replaced together; before this call, taps do nothing.
     */
    fun setListeners(normalListener: (Int) -> Unit, customizeListener: (Unit) -> Unit) {
        this.customizeListener = customizeListener
        this.normalListener = normalListener
    }
}
