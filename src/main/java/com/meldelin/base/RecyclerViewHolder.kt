/*
 * Wraps an inflated item view in a plain holder with no extra state.
 */
package com.meldelin.base

import android.support.v7.widget.RecyclerView
import android.view.View

class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
