/*
 * Shows one course stage as an icon and a name. The icon is chosen by the position given at
 * construction. Both views are hidden when the stage's is_show value is not the string "1".
 */
package com.meldelin.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.protocol.ResponseBean.StageResponse;

/**
 * Stage list Holder.
 */

public class StageHolder extends BaseHolder<StageResponse.DataEntity.StageDataEntity> {

    /**
     * Indexed by stagePosition: position 0 gets ic_entry and positions 1 to 5 get ic_introductory.
     * A shown stage needs a position from 0 to 5, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] iconResIds = {
            R.drawable.ic_entry,
            R.drawable.ic_introductory,
            R.drawable.ic_introductory,
            R.drawable.ic_introductory,
            R.drawable.ic_introductory,
            R.drawable.ic_introductory};

    private ImageView stageIcon;
    private TextView stageName;
    private int stagePosition;

    /**
     * This constructor leaves stagePosition at 0, so a shown stage gets ic_entry.
     */
    public StageHolder(ViewGroup parent) {
        super(parent);
    }

    public StageHolder(ViewGroup parent, int position) {
        super(parent);
        stagePosition = position;
    }

    @Override
    public View createView() {
        View view = inflater.inflate(R.layout.item_list_stage, null);
        stageIcon = (ImageView) view.findViewById(R.id.iv_stage);
        stageName = (TextView) view.findViewById(R.id.tv_stage);

        return view;
    }

    @Override
    public void bindData(StageResponse.DataEntity.StageDataEntity stageDataEntity) {
        // Comparing from the "1" literal means a null is_show does not throw; it is treated as
        // hidden.
        if ("1".equals(stageDataEntity.getIs_show())) {
            stageIcon.setImageResource(iconResIds[stagePosition]);
            stageName.setText(stageDataEntity.getName());
        } else {//1 is show, otherwise hide
            stageIcon.setVisibility(View.GONE);
            stageName.setVisibility(View.GONE);
        }
    }
}
