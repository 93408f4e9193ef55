/*
 * Lists final-task answer options and shows which one is current and which are already used.
 * setCurrentDetail marks one option and rebinds the rows. getView paints a row green and larger
 * when its date note matches the current option, black otherwise, then gray if it is in
 * selectedDetails, and posts a selection event for the current row. commitSelection acts on
 * whatever setCurrentDetail last stored, moving it to the end of the list and recording it as
 * used.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.FinalTaskResponse;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FinalTaskOptionAdapter extends BaseAdapter {

    private Context context;
    private List<FinalTaskResponse.DataEntity.DetailEntity> details;
    /**
     * Options already committed; each is held once, and any row whose date note matches one of
     * them is grayed.
     */
    private ArrayList<FinalTaskResponse.DataEntity.DetailEntity> selectedDetails
            = new ArrayList<FinalTaskResponse.DataEntity.DetailEntity>();
    /**
     * Set by setCurrentDetail and null until then; while it is null, the green/black step in
     * getView is skipped.
     */
    private FinalTaskResponse.DataEntity.DetailEntity currentDetail;

    public FinalTaskOptionAdapter(Context context, List<FinalTaskResponse.DataEntity.DetailEntity> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details != null ? details.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no options, no row is built and null is returned.
        if (getCount() == 0) {
            convertView = null;
        } else {
            ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_list_final_task, null);
                holder = new ViewHolder();
                holder.pinyinText = (PinyinTextView) convertView.findViewById(R.id.tv_finaltask_pinyin);
                holder.chineseText = (TextView) convertView.findViewById(R.id.tv_finaltask_chinese);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are matched to the current option by comparing getDate_note with ==, not by
            // object identity.
            if (details.get(position) != null && currentDetail != null) {
                if (details.get(position).getDate_note() == currentDetail.getDate_note()) {
                    holder.pinyinText.setTextColor(CommonUtil.getColor(R.color.colorGreen));
                    holder.chineseText.setTextColor(CommonUtil.getColor(R.color.colorGreen));
                    holder.pinyinText.setTextSize(18);
                    holder.chineseText.setTextSize(21f);
                    // Posted every time the current row is bound, so each rebind, such as after
                    // setCurrentDetail or commitSelection, can post again for the same position.
                    EventBus.getDefault().post(new YiyaEvent.SetSelectionEvent(position));
                    LogUtil.debugForObject(this, "position" + position);
                } else {
                    holder.pinyinText.setTextColor(CommonUtil.getColor(R.color.colorTextBlack));
                    holder.chineseText.setTextColor(CommonUtil.getColor(R.color.colorTextBlack));
                    holder.pinyinText.setTextSize(15);
                    holder.chineseText.setTextSize(16f);
                }
            }

            // Runs after the current-option styling, so a committed option stays gray even when it
            // is also the current one.
            for (FinalTaskResponse.DataEntity.DetailEntity detailEntity : selectedDetails) {
                if (detailEntity.getDate_note() == details.get(position).getDate_note()) {
                    holder.pinyinText.setTextColor(CommonUtil.getColor(R.color.colorDeadGray));
                    holder.chineseText.setTextColor(CommonUtil.getColor(R.color.colorDeadGray));
                    holder.pinyinText.setTextSize(15);
                    holder.chineseText.setTextSize(16f);
                }
            }

            // A user type of 1 shows getChinese_answer; any other type shows
            // getTraditional_answer.
            if (App.Companion.getUserType() == 1) {
                holder.chineseText.setText(details.get(position).getChinese_answer());
            } else {
                holder.chineseText.setText(details.get(position).getTraditional_answer());
            }
            holder.pinyinText.setText(details.get(position).getEnglish_answer());
        }
        return convertView;
    }

    public void setCurrentDetail(FinalTaskResponse.DataEntity.DetailEntity detailEntity) {
        this.currentDetail = detailEntity;
        // Rebinding the visible rows is what applies the new highlight and posts the selection
        // event.
        notifyDataSetChanged();
        LogUtil.debugForObject(this, "currentPosition:" + detailEntity);
    }

    public void commitSelection() {
        if (currentDetail != null) {
            // remove then add moves the current option to the end of details, which is the
            // caller's own list object. Example: [A, B, C] with A current becomes [B, C, A], and
            // selectedDetails gains A.
            details.remove(currentDetail);
            details.add(currentDetail);
            // The contains check keeps selectedDetails free of duplicates when the same option is
            // committed twice.
            if (!selectedDetails.contains(currentDetail))
                selectedDetails.add(currentDetail);
        }
        notifyDataSetChanged();
        LogUtil.debugForObject(this, "selectedPositions: " + selectedDetails.toString());
    }


    class ViewHolder {
        private PinyinTextView pinyinText;
        private TextView chineseText;
    }
}
