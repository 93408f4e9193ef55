/*
 * Binds a list of stage entries through the shared BasicAdapter, which gets its row holders from
 * createHolder as StageHolder instances built from the parent and the view type.
 */
package com.meldelin.adapter;

import android.view.ViewGroup;

import com.meldelin.holder.BaseHolder;
import com.meldelin.holder.StageHolder;
import com.meldelin.protocol.ResponseBean.StageResponse;

import java.util.List;

public class StageAdapter extends BasicAdapter<StageResponse.DataEntity.StageDataEntity> {

    public StageAdapter(List<StageResponse.DataEntity.StageDataEntity> entities) {
        super(entities);
    }

    @Override
    protected BaseHolder createHolder(ViewGroup parent, int viewType) {
        return new StageHolder(parent, viewType);
    }

}
