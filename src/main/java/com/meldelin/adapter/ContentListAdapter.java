/*
 * Renders a list of units, each row showing four lessons with their names, free labels and lock
 * images, and sends a tap on a lesson either to the course screen or to a purchase dialog. getView
 * reads each row's inner list by fixed indexes 0 to 3, so every inner list needs at least four
 * entries. Each bind works out purchase and free flags, sets labels and images, and installs new
 * click listeners that capture that row's data. A tap that opens a lesson starts the course
 * through startCourse and then records stage, level and lesson ids through saveProgressIds.
 */
package com.meldelin.adapter;

import android.content.Context;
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
import com.meldelin.ui.subscription.MemberIntroActivity;
import com.meldelin.ui.widget.YesOrNoDialog;
import com.meldelin.util.CommonUtil;

import java.util.List;

public class ContentListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One entry per row; each inner list holds that unit's lessons in display order, read by index
	 * 0 to 3.
	 */
	private List<List<UnitResponse.DataEntity>> units;
	/**
	 * Saved as CURRENT_STAGE_ID on every tap that opens a lesson; it comes from the constructor,
	 * not from the lesson data.
	 */
	private int stageId;
	/**
	 * Built once in the constructor and shared by every row, so each blocked tap shows this same
	 * dialog instance.
	 */
	private YesOrNoDialog purchaseDialog;

	public ContentListAdapter(Context context, List<List<UnitResponse.DataEntity>> units,
			int stageId) {
		this.context = context;
		this.units = units;
		this.stageId = stageId;
		
		initDialog();
	}

	/**
	 * Yes opens the membership intro screen with the adapter's context and then dismisses the
	 * dialog; the No callback runs no code of its own.
	 */
	private void initDialog() {
		purchaseDialog = new YesOrNoDialog(context);
    	purchaseDialog.setMessageText("Would you like to purchase a membership and gain access to all the lessons in this Level? Click Yes to view cool feature of LingoSpark.");
    	purchaseDialog.setNoText("Maybe Later");
    	purchaseDialog.setYesText("Yes!");
    	purchaseDialog.setOnExitClickListener(new YesOrNoDialog.OnExitClickListener() {
			@Override
			public void onYesClick() {
				context.startActivity(new Intent(context, MemberIntroActivity.class));
				purchaseDialog.dismiss();
			}

			@Override
			public void onNoClick() {
			}
		});
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return units == null ? 0 : units.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_list_content,
					null);
			bindViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final List<UnitResponse.DataEntity> lessons = units.get(position);
		int is_buy1;
		int is_buy2;
		int is_buy3;
		int is_buy4;
		// When App.initDeveloperTools() returns true, every lesson counts as bought, so no tap in
		// that mode reaches the purchase dialog.
		if (App.initDeveloperTools()) {//is VIP
			is_buy1 = 1;
			is_buy2 = 1;
			is_buy3 = 1;
			is_buy4 = 1;
		} else {
			is_buy1 = lessons.get(0).getIs_buy();
	    	is_buy2 = lessons.get(1).getIs_buy();
	    	is_buy3 = lessons.get(2).getIs_buy();
	    	is_buy4 = lessons.get(3).getIs_buy();
		}
    	// The listeners below read these copies, and new listeners are installed on every bind, so
    	// a recycled view always acts on the row it currently shows.
    	final int is_buy1_f = is_buy1;
    	final int is_buy2_f = is_buy2;
    	final int is_buy3_f = is_buy3;
    	final int is_buy4_f = is_buy4;
    	
    	final int free1 = lessons.get(0).getIs_free();
    	final int free2 = lessons.get(1).getIs_free();
    	final int free3 = lessons.get(2).getIs_free();
    	final int free4 = lessons.get(3).getIs_free();
    	// An is_free value of 0 shows the free label and, in the listeners, lets the lesson open
    	// without a purchase; any other value hides the label.
    	if (free1 == 0) {
    		holder.free1Label.setVisibility(View.VISIBLE);
    	} else {
    		holder.free1Label.setVisibility(View.GONE);
    	}
    	if (free2 == 0) {
    		holder.free2Label.setVisibility(View.VISIBLE);
    	} else {
    		holder.free2Label.setVisibility(View.GONE);
    	}
    	if (free3 == 0) {
    		holder.free3Label.setVisibility(View.VISIBLE);
    	} else {
    		holder.free3Label.setVisibility(View.GONE);
    	}
    	if (free4 == 0) {
    		holder.free4Label.setVisibility(View.VISIBLE);
    	} else {
    		holder.free4Label.setVisibility(View.GONE);
    	}
    	
		// The label is the unit string resource followed by the one-based row number, so position
		// 0 ends in 1 and position 4 ends in 5.
		holder.unitText.setText(CommonUtil.getString( R.string.unit) + (position+1));
		holder.lesson1Text.setText(lessons.get(0).getName());
		holder.lesson2Text.setText(lessons.get(1).getName());
		holder.lesson3Text.setText(lessons.get(2).getName());
		holder.lesson4Text.setText(lessons.get(3).getName());

		int lesson1State = lessons.get(0).getLearn_log_status();
		int lesson2State = lessons.get(1).getLearn_log_status();
		int lesson3State = lessons.get(2).getLearn_log_status();
		int lesson4State = lessons.get(3).getLearn_log_status();
		// Status 10 marks a locked lesson; the unit label gets the locked background only when all
		// four lessons are 10, so a single open lesson keeps the normal background.
		if (lesson1State == 10 && lesson2State == 10 && lesson3State == 10
				&& lesson4State == 10) {// all lessons locked
			holder.unitText.setBackgroundResource(R.drawable.bg_unit_locked);
		} else {
			holder.unitText.setBackgroundResource(R.drawable.bg_unit);
		}

		// In developer-tools mode the lock images and enabled state are not set here and keep
		// whatever the view already had.
		if (!App.initDeveloperTools()) {//not VIP
			updateLessonStates(holder, lesson1State, lesson2State, lesson3State,
			lesson4State);
		}

		// A lesson opens if it is free (is_free 0) or bought (is_buy 1), checked in that order;
		// otherwise the shared purchase dialog shows. Lessons 1 to 3 pass the next lesson in the
		// same unit as the follow-on id.
		holder.lesson1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (free1 == 0) {
					startCourse(lessons.get(0).getId(),lessons.get(1).getId());
					saveProgressIds(stageId, lessons.get(0).getLevel_id(), lessons.get(0).getId());
				} else if (is_buy1_f == 1){
					startCourse(lessons.get(0).getId(),lessons.get(1).getId());
					saveProgressIds(stageId, lessons.get(0).getLevel_id(), lessons.get(0).getId());
				} else {
					purchaseDialog.show();
				}
			}
		});
		holder.lesson2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (free2 == 0) {
					startCourse(lessons.get(1).getId(),lessons.get(2).getId());
					saveProgressIds(stageId, lessons.get(1).getLevel_id(), lessons.get(1).getId());
				} else if (is_buy2_f == 1) {
					startCourse(lessons.get(1).getId(),lessons.get(2).getId());
					saveProgressIds(stageId, lessons.get(1).getLevel_id(), lessons.get(1).getId());
				} else {
					purchaseDialog.show();
				}
			}
		});
		holder.lesson3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (free3 == 0) {
					startCourse(lessons.get(2).getId(),lessons.get(3).getId());
					saveProgressIds(stageId, lessons.get(2).getLevel_id(), lessons.get(2).getId());
				} else if (is_buy3_f == 1) {
					startCourse(lessons.get(2).getId(),lessons.get(3).getId());
					saveProgressIds(stageId, lessons.get(2).getLevel_id(), lessons.get(2).getId());
				} else {
					purchaseDialog.show();
				}
			}
		});
		holder.lesson4Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int unitId;
				// The last lesson's follow-on id is the first lesson of the next unit, or -1 on
				// the final row; with 3 units, position 1 passes the id of units[2][0] and
				// position 2 passes -1.
				if(position < units.size()-1){
					unitId = units.get(position+1).get(0).getId();
				}else{
					unitId = -1;
				}
				if (free4 == 0) {
					startCourse(lessons.get(3).getId(), unitId);
					saveProgressIds(stageId, lessons.get(3).getLevel_id(), lessons.get(3).getId());
				} else if (is_buy4_f == 1) {
					startCourse(lessons.get(3).getId(), unitId);
					saveProgressIds(stageId, lessons.get(3).getLevel_id(), lessons.get(3).getId());
				} else {
					purchaseDialog.show();
				}
			}
		});

		return convertView;
	}

	/**
	 * Starting an activity from the application context rather than from an activity needs
	 * FLAG_ACTIVITY_NEW_TASK; CourseActivity gets the lesson id under LESSON_ID and the follow-on
	 * id under NEXT_LESSON_ID.
	 */
	private void startCourse(int lessonId,int unitId) {
		Intent intent = new Intent(App.getAppContext(), CourseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("LESSON_ID", lessonId);
		intent.putExtra("NEXT_LESSON_ID", unitId);
		App.getAppContext().startActivity(intent);
	}

	/**
	 * Commits after each put, so each of the three values is written synchronously. The unitId
	 * parameter receives the tapped lesson's id, so CURRENT_UNIT_ID holds a lesson id.
	 */
	private void saveProgressIds(int stageId, int levelId, int unitId) {
		App.sharedPreferencesEditor.putInt("CURRENT_STAGE_ID", stageId).commit();
		App.sharedPreferencesEditor.putInt("CURRENT_LEVEL_ID", levelId).commit();
		App.sharedPreferencesEditor.putInt("CURRENT_UNIT_ID", unitId).commit();
	}

	/**
	 * Status 10 swaps in the locked image and disables the layout, and a disabled view does not
	 * fire its click listener on touch; any other status restores the selector image and enables
	 * the layout.
	 */
	private void updateLessonStates(ViewHolder holder, int lesson1State,
			int lesson2State, int lesson3State, int lesson4State) {
		if (lesson1State == 10) {
			holder.lesson1Image
					.setImageResource(R.drawable.bg_lesson1_locked);
			holder.lesson1Layout.setEnabled(false);
		} else {
			holder.lesson1Image.setImageResource(R.drawable.sl_lesson1);
			holder.lesson1Layout.setEnabled(true);
		}

		if (lesson2State == 10) {
			holder.lesson2Image
					.setImageResource(R.drawable.bg_lesson2_locked);
			holder.lesson2Layout.setEnabled(false);
		} else {
			holder.lesson2Image.setImageResource(R.drawable.sl_lesson2);
			holder.lesson2Layout.setEnabled(true);
		}

		if (lesson3State == 10) {
			holder.lesson3Image
					.setImageResource(R.drawable.bg_lesson3_locked);
			holder.lesson3Layout.setEnabled(false);
		} else {
			holder.lesson3Image.setImageResource(R.drawable.sl_lesson3);
			holder.lesson3Layout.setEnabled(true);
		}

		if (lesson4State == 10) {
			holder.lesson4Image
					.setImageResource(R.drawable.bg_lesson4_locked);
			holder.lesson4Layout.setEnabled(false);
		} else {
			holder.lesson4Image.setImageResource(R.drawable.sl_lesson4);
			holder.lesson4Layout.setEnabled(true);
		}
	}

	/**
	 * Runs once per inflated row; the views it finds are cached in the holder, so rebinding a
	 * recycled row skips findViewById.
	 */
	private void bindViews(View view, ViewHolder holder) {
		holder.unitText = (TextView) view.findViewById(R.id.tv_unit);
		holder.free1Label = (TextView) view.findViewById(R.id.tv_free1);
		holder.free2Label = (TextView) view.findViewById(R.id.tv_free2);
		holder.free3Label = (TextView) view.findViewById(R.id.tv_free3);
		holder.free4Label = (TextView) view.findViewById(R.id.tv_free4);
		holder.lesson1Image = (ImageView) view.findViewById(R.id.iv_lesson1);
		holder.lesson2Image = (ImageView) view.findViewById(R.id.iv_lesson2);
		holder.lesson3Image = (ImageView) view.findViewById(R.id.iv_lesson3);
		holder.lesson4Image = (ImageView) view.findViewById(R.id.iv_lesson4);
		holder.lesson1Text = (TextView) view.findViewById(R.id.tv_lesson1);
		holder.lesson2Text = (TextView) view.findViewById(R.id.tv_lesson2);
		holder.lesson3Text = (TextView) view.findViewById(R.id.tv_lesson3);
		holder.lesson4Text = (TextView) view.findViewById(R.id.tv_lesson4);
		holder.lesson1Layout = (LinearLayout) view.findViewById(R.id.ll_lesson1);
		holder.lesson2Layout = (LinearLayout) view.findViewById(R.id.ll_lesson2);
		holder.lesson3Layout = (LinearLayout) view.findViewById(R.id.ll_lesson3);
		holder.lesson4Layout = (LinearLayout) view.findViewById(R.id.ll_lesson4);
	}

	private class ViewHolder {
		private TextView unitText, free1Label, free2Label, free3Label, free4Label, lesson1Text, lesson2Text, lesson3Text, lesson4Text;
		private ImageView lesson1Image, lesson2Image, lesson3Image,
				lesson4Image;
		private LinearLayout lesson1Layout, lesson2Layout, lesson3Layout,
				lesson4Layout;
	}
}
