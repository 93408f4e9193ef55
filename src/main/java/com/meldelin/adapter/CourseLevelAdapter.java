/*
 * Shows course levels as numbered items in a RecyclerView, followed by PADDING_UNLEARNED_UNIT
 * extra positions past the end of the level list. getItemViewType picks one of six Type values per
 * position from the item count and unlockedCount. onCreateViewHolder chooses the layout and
 * disabled styling from that type. onBindViewHolder sets the number, the highlight for
 * selectedPosition and the click listener. setLevels and setSelectedPosition change state and
 * refresh the items they affect.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.protocol.ResponseBean.LevelResponse;
import com.meldelin.util.CommonUtil;

import java.util.List;

public class CourseLevelAdapter extends RecyclerView.Adapter<CourseLevelAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<LevelResponse.DataEntity> levels;
    private OnItemClickListener listener;
    /**
     * Number of positions added after the real levels; these positions have no entry in levels.
     */
    public static final int PADDING_UNLEARNED_UNIT = 3;
    /**
     * Compared with the item count in getItemViewType; it stays 0 until setLevels is called.
     */
    private int unlockedCount = 0;

    public void setLevels(List<LevelResponse.DataEntity> levels, int unlockedCount) {
        this.unlockedCount = unlockedCount;
        this.levels = levels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Type ordinal passed to onCreateViewHolder, kept so onBindViewHolder can style by
         * type.
         */
        int viewType = -1;
        TextView numberText;
        TextView levelText;
        LinearLayout levelContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.tv_level_number);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            levelContainer = (LinearLayout) itemView.findViewById(R.id.ll_level);
        }
    }

    public CourseLevelAdapter(Context context, List<LevelResponse.DataEntity> levels) {
        inflater = LayoutInflater.from(context);
        this.levels = levels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_course_level, parent, false);

        // the normal view with space on the two sides
        if (viewType == Type.START.ordinal()) {
            // START hides the left half spacer, so the first item has no gap on its left.
            view.findViewById(R.id.space_left_half).setVisibility(View.GONE);
        }
        if (viewType == Type.INVALID.ordinal()) {
            // INVALID keeps the level layout but draws the disabled ring and disables the item
            // view.
            view.findViewById(R.id.ll_level).setBackgroundResource(R.drawable.shape_ring_course_level_disable);
            view.setEnabled(false);
        }
        if (viewType == Type.LAST.ordinal()) {
            view.findViewById(R.id.space_right_half).setVisibility(View.GONE);
            view.findViewById(R.id.ll_level).setBackgroundResource(R.drawable.shape_ring_course_level_disable);
            view.setEnabled(false);
        }

        // the blank view with space on the two sides
        if (viewType == Type.BLANK.ordinal()) {
            // BLANK and END discard the level layout and inflate the blank layout instead; END
            // also hides its right spacer below.
            view = inflater.inflate(R.layout.item_list_course_level_blank, parent, false);
            view.setEnabled(false);
        }

        // the end view with no space on the right side
        if (viewType == Type.END.ordinal()) {
            view = inflater.inflate(R.layout.item_list_course_level_blank, parent, false);
            view.findViewById(R.id.space_right_half).setVisibility(View.GONE);
            view.setEnabled(false);
        }

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.viewType = viewType;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.viewType != Type.BLANK.ordinal() && holder.viewType != Type.END.ordinal()) {
            // Blank layouts get no number. The number shown is position + 1, so position 0 shows
            // 1.
            holder.numberText.setText(String.valueOf(position + 1));
        }
        if (holder.viewType == Type.START.ordinal() || holder.viewType == Type.NORMAL.ordinal()) {
            // The highlight applies only to START and NORMAL items. setSelectedPosition moves it
            // by rebinding both the old and the new position.
            if (selectedPosition == position) {
                holder.levelContainer.setBackgroundResource(R.drawable.shape_ring_course_level_current);
                holder.numberText.setTextColor(CommonUtil.getColor(R.color.colorTopicYellow));
                holder.levelText.setTextColor(CommonUtil.getColor(R.color.colorTopicYellow));
            } else {
                holder.levelContainer.setBackgroundResource(R.drawable.shape_ring_course_level);
                holder.numberText.setTextColor(CommonUtil.getColor(R.color.font_black));
                holder.levelText.setTextColor(CommonUtil.getColor(R.color.font_gray));
            }
        }
        if (holder.viewType == Type.INVALID.ordinal() || holder.viewType == Type.LAST.ordinal()) {
            holder.numberText.setTextColor(CommonUtil.getColor(R.color.gray_dark));
            holder.levelText.setTextColor(CommonUtil.getColor(R.color.gray_dark));
        }

        // listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. Checking it against levels.size()
                // keeps padding positions, which have no level, from calling the listener. The
                // listener gets holder.getAdapterPosition() and the level id.
                if (listener != null && position < levels.size()) listener.onItemClick(holder.getAdapterPosition(), levels.get(position).getId());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // originSize includes the padding, so it equals levels.size() + 3.
        int originSize = getItemCount();
        int viewType;
        if (position == 0) {
            viewType = Type.START.ordinal();
        } else if (originSize > unlockedCount && originSize <= unlockedCount + PADDING_UNLEARNED_UNIT) {
            // Reached when levels.size() <= unlockedCount < levels.size() + 3. Example: 5 levels
            // and unlockedCount 6 give originSize 8. Position 7 is END and 6 is BLANK (6 > 5).
            // Position 5 is INVALID (5 > 8 - 1 - 3 = 4). Positions 1 to 4 are NORMAL.
            if (position == originSize - 1) viewType = Type.END.ordinal();
            else if (position > unlockedCount - 1) viewType = Type.BLANK.ordinal();
            else if (position > originSize - 1 - PADDING_UNLEARNED_UNIT) viewType = Type.INVALID.ordinal();
            else viewType = Type.NORMAL.ordinal();
        } else if (originSize <= unlockedCount) {
            // Reached when unlockedCount >= levels.size() + 3. Example: 5 levels and unlockedCount
            // 10 give originSize 8. Position 7 is LAST, 5 and 6 are INVALID, and 1 to 4 are
            // NORMAL.
            if (position == originSize - 1) viewType = Type.LAST.ordinal();
            else if (position >= originSize - PADDING_UNLEARNED_UNIT) viewType = Type.INVALID.ordinal();
            else viewType = Type.NORMAL.ordinal();
        } else {
            // Reached when levels.size() > unlockedCount. Every position after 0 is NORMAL,
            // padding included; with 5 levels and unlockedCount 3, positions 1 to 7 are NORMAL.
            viewType = Type.NORMAL.ordinal();
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list gives no items; otherwise three padding positions follow the levels.
        return levels == null ? 0 : levels.size() + PADDING_UNLEARNED_UNIT;
    }

    private int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        int oldSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Notifying both positions rebinds the new item with the highlight and the old one without
        // it.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(oldSelectedPosition);
    }

    /**
     * 返回指定位置的level的id
     */
    public int getLevelId(int selectedPosition) {
        // Valid only for positions below levels.size(); padding positions have no level.
        return levels.get(selectedPosition).getId();
    }

    /**
     * The ordinals serve as RecyclerView view type values, so reordering the constants changes the
     * type numbers.
     */
    private enum Type {START, NORMAL, INVALID, LAST, BLANK, END}

    public interface OnItemClickListener {
        void onItemClick(int selectedPosition, int levelId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
