/*
 * Shows lessons as rows of four tiles, one row per inner list of lessonGroups. getView inflates or
 * reuses a row, caches its views in a ViewHolder through bindViews, fills the four titles from
 * lessons 0 to 3 of the group, applies each lesson's status through applyLockState, and sets a
 * click listener on each tile. A tile click starts that tile's entry-lesson activity with the
 * lesson id and the id of the lesson after it. It then stores stageId in shared preferences and
 * resets the level and unit ids to -1.
 */
package com.meldelin.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.UnitResponse;
import com.meldelin.ui.learn.CourseActivity;
import com.meldelin.ui.levelZero.EntryLessonFourCourseActivity;
import com.meldelin.ui.levelZero.EntryLessonOneCourseActivity;
import com.meldelin.ui.levelZero.EntryLessonThreeCourseActivity;
import com.meldelin.ui.levelZero.EntryLessonTwoCourseActivity;
import com.meldelin.util.LogUtil;

import java.util.List;

@Deprecated
public class EntryContentListAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Each inner list is one row, and its tiles are read at indices 0 to 3; a null outer list
     * gives zero rows.
     */
    private List<List<UnitResponse.DataEntity>> lessonGroups;
    /**
     * Written as CURRENT_STAGE_ID whenever any tile is clicked.
     */
    private int stageId;

    public EntryContentListAdapter(List<List<UnitResponse.DataEntity>> dataEntities, int stageId) {
        lessonGroups = dataEntities;
        this.stageId = stageId;
    }

    /**
     * Rows are not selectable as list items, so clicks come only from the per-tile listeners set
     * in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return lessonGroups == null ? 0 : lessonGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the application context and no parent, so the row root's layout params
            // are not resolved against the list.
            convertView = View.inflate(App.appContext, R.layout.item_list_entry_content, null);
            bindViews(convertView, holder);
            // The holder is kept on the view's tag so a reused row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The four tiles map to indices 0 to 3 of this group, and the click listeners below keep a
        // reference to this same list.
        final List<UnitResponse.DataEntity> currentLessons = lessonGroups.get(position);
        LogUtil.debugForObject(this, "dataEntities:::"+currentLessons.size()+"---"+currentLessons);
        // TODO: 会造成数组越界
        holder.lessonTitle1.setText(currentLessons.get(0).getName());
        holder.lessonTitle2.setText(currentLessons.get(1).getName());
        holder.lessonTitle3.setText(currentLessons.get(2).getName());
        holder.lessonTitle4.setText(currentLessons.get(3).getName());

        int status1 = currentLessons.get(0).getLearn_log_status();
        int status2 = currentLessons.get(1).getLearn_log_status();
        int status3 = currentLessons.get(2).getLearn_log_status();
        int status4 = currentLessons.get(3).getLearn_log_status();
        // When initDeveloperTools returns true the status step is skipped, so tile images and
        // enabled flags stay as the layout or an earlier binding of a reused row left them.
        if (!App.Companion.initDeveloperTools()) {
            applyLockState(holder, status1, status2, status3, status4);
        }

        // Listeners are replaced on every bind, so a reused row launches the lessons of its
        // current position and not the one it was first built for.
        holder.lessonLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getAppContext(), EntryLessonOneCourseActivity.class);
                // Needed because the activity is started from the application context rather than
                // from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // For tiles 1 to 3, NEXT_LESSON_ID is the following lesson in the same group.
                intent.putExtra("LESSON_ID", currentLessons.get(0).getId());
                intent.putExtra("NEXT_LESSON_ID", currentLessons.get(1).getId());
                App.getAppContext().startActivity(intent);
                // Each put is committed on its own, so the three values are written synchronously,
                // one after another, after the activity has been started.
                App.sharedPreferencesEditor.putInt("CURRENT_STAGE_ID",stageId).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_LEVEL_ID",-1).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_UNIT_ID",-1).commit();
            }
        });

        holder.lessonLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getAppContext(), EntryLessonTwoCourseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("LESSON_ID", currentLessons.get(1).getId());
                intent.putExtra("NEXT_LESSON_ID", currentLessons.get(2).getId());
                App.getAppContext().startActivity(intent);
                App.sharedPreferencesEditor.putInt("CURRENT_STAGE_ID",stageId).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_LEVEL_ID",-1).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_UNIT_ID",-1).commit();
            }
        });

        holder.lessonLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getAppContext(), EntryLessonThreeCourseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("LESSON_ID", currentLessons.get(2).getId());
                intent.putExtra("NEXT_LESSON_ID", currentLessons.get(3).getId());
                App.getAppContext().startActivity(intent);
                App.sharedPreferencesEditor.putInt("CURRENT_STAGE_ID",stageId).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_LEVEL_ID",-1).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_UNIT_ID",-1).commit();
            }
        });

        holder.lessonLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getAppContext(), EntryLessonFourCourseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("LESSON_ID", currentLessons.get(3).getId());
                // The fourth tile's next lesson is the first lesson of the next group, and the
                // last row puts no NEXT_LESSON_ID. Example: with 3 groups, position 1 passes group
                // 2's first id, while position 2 fails 2 < 2 and sends only LESSON_ID.
                if (position < lessonGroups.size() - 1)
                    intent.putExtra("NEXT_LESSON_ID", lessonGroups.get(position + 1).get(0).getId());
                App.getAppContext().startActivity(intent);
                App.sharedPreferencesEditor.putInt("CURRENT_STAGE_ID",stageId).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_LEVEL_ID",-1).commit();
                App.sharedPreferencesEditor.putInt("CURRENT_UNIT_ID",-1).commit();
            }
        });

        return convertView;
    }

    /**
     * Treats each tile alike. A status of exactly 10 shows that tile's locked drawable and
     * disables its layout, so its click listener does not fire. Any other status shows the sl_
     * drawable and enables the layout again, which also clears a disabled state left on a reused
     * row.
     */
    private void applyLockState(ViewHolder holder, int status1, int status2, int status3, int status4) {
        if (status1 == 10) {
            holder.lessonImage1.setImageResource(R.drawable.bg_lesson1_locked);
            holder.lessonLayout1.setEnabled(false);
        } else {
            holder.lessonImage1.setImageResource(R.drawable.sl_lesson1);
            holder.lessonLayout1.setEnabled(true);
        }
        if (status2 == 10) {
            holder.lessonImage2.setImageResource(R.drawable.bg_lesson2_locked);
            holder.lessonLayout2.setEnabled(false);
        } else {
            holder.lessonImage2.setImageResource(R.drawable.sl_lesson2);
            holder.lessonLayout2.setEnabled(true);
        }
        if (status3 == 10) {
            holder.lessonImage3.setImageResource(R.drawable.bg_lesson3_locked);
            holder.lessonLayout3.setEnabled(false);
        } else {
            holder.lessonImage3.setImageResource(R.drawable.sl_lesson3);
            holder.lessonLayout3.setEnabled(true);
        }
        if (status4 == 10) {
            holder.lessonImage4.setImageResource(R.drawable.bg_lesson4_locked);
            holder.lessonLayout4.setEnabled(false);
        } else {
            holder.lessonImage4.setImageResource(R.drawable.sl_lesson4);
            holder.lessonLayout4.setEnabled(true);
        }
    }

    /**
     * Called once per inflated row; an id missing from item_list_entry_content would leave the
     * matching holder field null.
     */
    private void bindViews(View convertView, ViewHolder holder) {
        holder.lessonImage1 = (ImageView) convertView.findViewById(R.id.iv_lesson1);
        holder.lessonImage2 = (ImageView) convertView.findViewById(R.id.iv_lesson2);
        holder.lessonImage3 = (ImageView) convertView.findViewById(R.id.iv_lesson3);
        holder.lessonImage4 = (ImageView) convertView.findViewById(R.id.iv_lesson4);
        holder.lessonTitle1 = (TextView) convertView.findViewById(R.id.tv_lesson1);
        holder.lessonTitle2 = (TextView) convertView.findViewById(R.id.tv_lesson2);
        holder.lessonTitle3 = (TextView) convertView.findViewById(R.id.tv_lesson3);
        holder.lessonTitle4 = (TextView) convertView.findViewById(R.id.tv_lesson4);
        holder.lessonLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_lesson1);
        holder.lessonLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_lesson2);
        holder.lessonLayout3 = (LinearLayout) convertView.findViewById(R.id.ll_lesson3);
        holder.lessonLayout4 = (LinearLayout) convertView.findViewById(R.id.ll_lesson4);
    }

    private class ViewHolder {
        private ImageView lessonImage1;
        private ImageView lessonImage2;
        private ImageView lessonImage3;
        private ImageView lessonImage4;
        private TextView lessonTitle1;
        private TextView lessonTitle2;
        private TextView lessonTitle3;
        private TextView lessonTitle4;
        private LinearLayout lessonLayout1;
        private LinearLayout lessonLayout2;
        private LinearLayout lessonLayout3;
        private LinearLayout lessonLayout4;
    }

    /**
     * Maps the tapped tile's id to a LESSON extra and starts CourseActivity from the application
     * context; an id outside the four tiles starts it with no LESSON extra.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(App.getAppContext(), CourseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.ll_lesson1:
                intent.putExtra("LESSON", "Lesson 1");
                break;
            case R.id.ll_lesson2:
                intent.putExtra("LESSON", "Lesson2");
                break;
            case R.id.ll_lesson3:
                intent.putExtra("LESSON", "Lesson3");
                break;
            case R.id.ll_lesson4:
                intent.putExtra("LESSON", "Lesson4");
                break;
        }
        App.getAppContext().startActivity(intent);
    }
}
