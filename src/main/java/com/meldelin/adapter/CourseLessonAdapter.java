/*
 * Shows a sectioned list in which each section is a list of UnitResponse entities: one header per
 * section, drawn from its first entity, then one row per entity with a number, a name and a status
 * icon. The outer list is held by reference, so section and row counts are read from it again on
 * every call. When App.Companion.initDeveloperTools() returns true, both getUnitEntity and
 * getItemView treat each lesson as bought and being learned. setSelectedSection marks one header
 * with an extra icon and refreshes the list.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.UnitResponse;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ImageUtil;

import java.util.List;

/**
 * 课程Section 课元Item Adapter
 */

public class CourseLessonAdapter extends SectionedBaseAdapter {
    /**
     * Status used only inside getItemView to select the locked icon. It is a final field with a
     * constant initializer, which lets it serve as a switch case label.
     */
    private final int lockedStatus = -4946;

    private LayoutInflater inflater;
    /**
     * The outer index is the section and the inner index is the row. A null inner list counts as
     * an empty section in computeSectionSize.
     */
    private List<List<UnitResponse.DataEntity>> sections;
    @Override
    public Object getRowItem(int section, int row) {
        // Goes through getUnitEntity, so the initDeveloperTools overrides apply to entities
        // fetched this way.
        return getUnitEntity(section, row);
    }

    public CourseLessonAdapter(Context context, List<List<UnitResponse.DataEntity>> sections) {
        inflater = LayoutInflater.from(context);
        this.sections = sections;
    }
    public UnitResponse.DataEntity getUnitEntity(int section, int row) {
        // The overrides are written into the entity held in the list. After one call, the changed
        // status, is_buy and is_free stay in the list even if the flag later returns false.
        UnitResponse.DataEntity entity = sections.get(section).get(row);

        if(App.Companion.initDeveloperTools()) {// 所有课程标记为已购买、正在学习
            // 20 is the 0x14 case in getItemView, which shows the learning icon.
            entity.setLearn_log_status(20);
            entity.setIs_buy(1);
            entity.setIs_free(0);
        }
        return entity;
    }

    @Override
    public long getRowItemId(int section, int row) {
        // Every row id is 0.
        return 0;
    }

    @Override
    public int computeSectionCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int computeSectionSize(int section) {
        return sections.get(section) == null ? 0 : sections.get(section).size();
    }

    @Override
    public View getItemView(int section, final int row, View convertView, ViewGroup parent) {
        LessonViewHolder lessonViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_course_lesson, parent, false);
            lessonViewHolder = new LessonViewHolder(convertView);
            convertView.setTag(lessonViewHolder);
        } else {
            lessonViewHolder = (LessonViewHolder) convertView.getTag();
        }
        // Reads the list directly rather than through getUnitEntity; the initDeveloperTools case
        // is handled a few lines below instead.
        UnitResponse.DataEntity entity = sections.get(section).get(row);
        lessonViewHolder.numberText.setText(entity.getLesson());
        lessonViewHolder.nameText.setText(entity.getName());

        // status
        int status = entity.getLearn_log_status();
        // A lesson with is_buy 0 and is_free 1 is forced to lockedStatus whatever its learn
        // status.
        if (entity.getIs_buy() == 0 && entity.getIs_free() == 1) {
            status = lockedStatus;
        }
        // Runs after the lock check, so it wins over it: with the flag on, every row gets the
        // learning icon.
        if (App.Companion.initDeveloperTools()) {// 所有课程显示为正在学习
            status = 0x14;
        }
        // 0x14 and 0x0f share the learning icon, and 0x0a gets the unlearned icon. lockedStatus
        // and any other value get the locked icon. For example, learn_log_status 15 with is_buy 1
        // falls in the 0x0f case and shows learning.
        switch (status) {
            case 0x14:
            case 0x0f:
                lessonViewHolder.statusIcon.setBackgroundResource(R.drawable.ic_lesson_learning);
                break;
            case 0x0a:
                lessonViewHolder.statusIcon.setBackgroundResource(R.drawable.ic_lesson_unlearned);
                break;
            case lockedStatus:
                lessonViewHolder.statusIcon.setBackgroundResource(R.drawable.ic_lesson_locked);
                break;
            default:
                lessonViewHolder.statusIcon.setBackgroundResource(R.drawable.ic_lesson_locked);
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LevelViewHolder levelViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_list_course_lesson, parent, false);
            levelViewHolder = new LevelViewHolder(convertView);
            convertView.setTag(levelViewHolder);
        } else {
            levelViewHolder = (LevelViewHolder) convertView.getTag();
        }

        // Only the section stored by setSelectedSection shows learningUnitIcon. The -1 check keeps
        // the initial state, in which no section is marked.
        if (selectedSection == section && selectedSection !=-1) {
            levelViewHolder.learningUnitIcon.setVisibility(View.VISIBLE);
        } else {
            levelViewHolder.learningUnitIcon.setVisibility(View.GONE);
        }

        // Title, description and icon all come from the section's first entity, so each section
        // rendered here needs at least one entity.
        levelViewHolder.levelNameText.setText(sections.get(section).get(0).getTitle());
        levelViewHolder.levelDescText.setText(sections.get(section).get(0).getShortdesc());

        // The icon URL is requested for the x720 width and the lesson item height, both in pixels.
        String iconUrl = ImageUtil.convertImageUrl(
                sections.get(section).get(0).getIcon(),
                CommonUtil.getDimensionPixelSize(R.dimen.x720), CommonUtil.getDimensionPixelSize(R.dimen.course_lesson_item_height));
        ImageLoader.getInstance().displayImage(iconUrl, levelViewHolder.levelIcon);

        return convertView;
    }

    /**
     * Stays -1 until a valid index is set.
     */
    private int selectedSection = -1;

    public void setSelectedSection(int selectedSection) {
        // An index outside 0 to section count minus 1 is ignored with no refresh, so the previous
        // selection stays.
        if (selectedSection >= 0 && selectedSection < computeSectionCount()) {
            this.selectedSection = selectedSection;
            notifyDataSetChanged();
        }
    }

    private class LevelViewHolder {
        ImageView levelIcon;
        TextView levelNameText;
        TextView levelDescText;
        ImageView learningUnitIcon;

        LevelViewHolder(View rootView) {
            levelIcon = (ImageView) rootView.findViewById(R.id.iv_level);
            levelNameText = (TextView) rootView.findViewById(R.id.tv_level_name);
            levelDescText = (TextView) rootView.findViewById(R.id.tv_level_desc);
            learningUnitIcon = (ImageView) rootView.findViewById(R.id.iv_learning_unit);
        }
    }

    private class LessonViewHolder {
        ImageView statusIcon;
        TextView numberText;
        TextView nameText;
        View topLine;
        View bottomLine;

        LessonViewHolder(View rootView) {
            statusIcon = (ImageView) rootView.findViewById(R.id.iv_lesson_status);
            numberText = (TextView) rootView.findViewById(R.id.tv_lesson_number);
            nameText = (TextView) rootView.findViewById(R.id.tv_lesson_name);
            topLine = rootView.findViewById(R.id.view_line_top);
            bottomLine = rootView.findViewById(R.id.view_line_bottom);
        }
    }
}
