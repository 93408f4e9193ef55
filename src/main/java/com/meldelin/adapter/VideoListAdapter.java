/*
 * Lists grammar video entries, each with a title, notes, a cover image and a learned marker.
 * getView reuses rows through a holder tag and binds each entry, picking the title field by user
 * type and loading the cover at half the size of two dimension resources. markLearned sets an
 * entry's learn status to 20 and refreshes the list, so getView then shows the learned marker on
 * that row.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.global.ImageLoaderOptions;
import com.meldelin.imageloader.ImageLoaderKt;
import com.meldelin.protocol.ResponseBean.GrammarResponse;
import com.meldelin.util.extension.CommonExtKt;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private List<GrammarResponse.DataEntity> entities;

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public VideoListAdapter(Context context, List<GrammarResponse.DataEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return entities == null ? 0 : entities.size();
    }

    public GrammarResponse.DataEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_video, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.notesView = (TextView) convertView.findViewById(R.id.tv_translation);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.viewedView = (ImageView) convertView.findViewById(R.id.iv_viewed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GrammarResponse.DataEntity entity = entities.get(position);
        if (App.Companion.getUserType() == 1) {
            String name = entity.getName();
            holder.titleView.setText(name);
        } else {
            String traditional_name = entity.getTraditional_name();
            holder.titleView.setText(traditional_name);
        }
        holder.notesView.setText(entity.getNotes());
        if (!TextUtils.isEmpty(entity.getVideo_img())) {
            // The target size is half of the x270 and x180 dimensions, and it goes to the loader
            // together with the rounded-background options.
            int width = CommonExtKt.getDimensionPixelSize2(this, R.dimen.x270) / 2;
            int height = CommonExtKt.getDimensionPixelSize2(this, R.dimen.x180) / 2;
            ImageLoaderKt.loadImageWithOptions(holder.coverView, entity.getVideo_img(), width,
                    height, ImageLoaderOptions.roundedBgOptions);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous entry's cover
            // when this entry has no image.
            holder.coverView.setImageDrawable(null);
        }
        // 20:学习完成
        if (entity.getLearn_log_status() == 20) {
            holder.viewedView.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, makes the marker take no layout space on rows whose status
            // is not 20.
            holder.viewedView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void markLearned(int position) {
        GrammarResponse.DataEntity entity = getEntity(position);
        // The refresh is skipped when the entry is already at 20. getEntity throws for a position
        // outside the list.
        if (entity.getLearn_log_status() != 20) {
            entity.setLearn_log_status(20);
            // This writes the same object back at its own position; the status change itself is
            // held on the entity.
            entities.set(position, entity);
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        private TextView titleView;
        private TextView notesView;
        private ImageView coverView;
        private ImageView viewedView;
    }
}
