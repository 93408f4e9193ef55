/*
 * Shows a horizontal strip of small images. Both constructors add one horizontal child container
 * that fills this layout. setTone then fills that container with one ImageView per drawable
 * resource id, replacing whatever an earlier call added.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelin.R;
import com.meldelin.util.CommonUtil;

import java.util.List;

public class ToneListView extends LinearLayout {

    /**
     * Created by both constructors. setTone adds and removes images only in this container, never
     * in the outer layout.
     */
    LinearLayout toneContainer;

    public ToneListView(Context context) {
        super(context);
        setupContainer();
    }

    public ToneListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContainer();
    }

    private void setupContainer(){
        toneContainer = new LinearLayout(getContext());
        toneContainer.setOrientation(HORIZONTAL);
        toneContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        toneContainer.setLayoutParams(containerParams);
        addView(toneContainer);
    }

    public void setTone(List<Integer> toneRes) {
        // One params object is shared by every image, so all images get the same size, taken from
        // the x44 and x22 dimension resources.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                CommonUtil.getDimensionPixelSize(R.dimen.x44), CommonUtil.getDimensionPixelSize(R.dimen.x22));
        // Clearing first makes each call a full replacement, so an empty list leaves the strip
        // empty.
        toneContainer.removeAllViews();
        for (int res : toneRes) {
            ImageView toneImageView = new ImageView(getContext());
            toneImageView.setLayoutParams(imgParams);
            toneImageView.setImageResource(res);
            // setPadding works in pixels, so the gap is 4 px on each side whatever the screen
            // density.
            int padding = 4;
            toneImageView.setPadding(padding, 0, padding, 0);
            toneContainer.addView(toneImageView);
        }
    }


}
