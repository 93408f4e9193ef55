/*
 * Binds FinalTaskDialogActivity.DialogDetail items through BasicAdapter, which receives the list,
 * while createHolder passes each parent and view type to a new FinalTaskDialogHolder.
 */
package com.meldelin.adapter;

import android.view.ViewGroup;

import com.meldelin.holder.BaseHolder;
import com.meldelin.holder.FinalTaskDialogHolder;
import com.meldelin.ui.learn.finalTask.FinalTaskDialogActivity;

import java.util.List;

public class FinalTaskDialogAdapter extends BasicAdapter<FinalTaskDialogActivity.DialogDetail> {
    public FinalTaskDialogAdapter(List<FinalTaskDialogActivity.DialogDetail> list) {
        super(list);
    }

    @Override
    protected BaseHolder<FinalTaskDialogActivity.DialogDetail> createHolder(ViewGroup parent, int viewType) {
        return new FinalTaskDialogHolder(parent, viewType);
    }
}
