/*
 * Shows a final task's dialogue as a vertical list of lines. The task arrives as JSON in the
 * intent extra "z_final_task". initData parses it and turns each detail into up to two
 * DialogDetail entries, each carrying Chinese, traditional and English text, then hands them to
 * the adapter that initViews attached to the RecyclerView. initViews must therefore run before
 * initData, since initData calls that adapter. The back icon finishes the activity.
 */
package com.meldelin.ui.learn.finalTask;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.adapter.FinalTaskDialogueAdapter;
import com.meldelin.protocol.ResponseBean.FinalTaskResponse;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FinalTaskDialogActivity extends BaseActivity {

	@BindView(R.id.ll_title)
	LinearLayout llTitle;
	@BindView(R.id.iv_back_title_common)
	ImageView ivBack;
	@BindView(R.id.iv_arrow)
	ImageView ivArrow;
	@BindView(R.id.tv_title_tile_common)
	TextView tvTitle;
	@BindView(R.id.rl_normal_title)
	RelativeLayout rlNormalTitle;
	@BindView(R.id.rv_final_task_dialog)
	RecyclerView rvFinalTaskDialog;

	/**
	 * Raw JSON taken from the intent; it is used only for parsing and logging.
	 */
	private String taskJson;
	private FinalTaskDialogueAdapter adapter;
	/**
	 * Flattened dialogue lines in display order, with each detail's prompt before its answer.
	 */
	private List<DialogDetail> dialogDetails;
	private List<FinalTaskResponse.DataEntity.DetailEntity> details;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_final_task_dialog;
	}

	@Override
	protected void initViews() {
		super.initViews();
		tvTitle.setText("Dialogue");

		adapter = new FinalTaskDialogueAdapter(this);
		rvFinalTaskDialog.setLayoutManager(new LinearLayoutManager(this));
		rvFinalTaskDialog.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		super.initData();
		dialogDetails = new ArrayList<>();

		taskJson = getIntent().getStringExtra("z_final_task");
		LogUtil.debugForObject(this, "finalDialog: " + taskJson);

		FinalTaskResponse finalTaskResponse = JsonUtil.fromJson(taskJson, FinalTaskResponse.class);
		// With no data section nothing is collected and the adapter keeps whatever it held when
		// created.
		if (finalTaskResponse.getData() != null) {
			details = finalTaskResponse.getData().getDetail();

			// Each detail gives up to two dialogue lines: the prompt and the answer
			for (FinalTaskResponse.DataEntity.DetailEntity detail : details) {

				String audio_chinese = detail.getAudio_chinese();
				String audio_traditional = detail.getAudio_traditional();
				String audio_english = detail.getAudio_english();
				// Only the Chinese text decides whether a line is added, so the traditional and
				// English texts may still be empty or null.
				if (!TextUtils.isEmpty(audio_chinese)) {
					dialogDetails.add(new DialogDetail(audio_chinese, audio_traditional, audio_english));
				}

				String chinese_answer = detail.getChinese_answer();
				String traditional_answer = detail.getTraditional_answer();
				String english_answer = detail.getEnglish_answer();

				// A date_note of -1 suppresses the answer line even when answer text exists.
				// Example: detail A (prompt, answer, note 0) and detail B (prompt, answer, note
				// -1) give three lines: A prompt, A answer, B prompt.
				if (detail.getDate_note() != -1 && !TextUtils.isEmpty(chinese_answer)) {
					dialogDetails.add(new DialogDetail(chinese_answer, traditional_answer, english_answer));
				}
			}

			// The adapter receives a list only when at least one line was collected.
			if (dialogDetails.size() != 0) {
				adapter.setItems(dialogDetails);
			}

		}

	}

	@Override
	protected void initListeners() {
		super.initListeners();
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * One dialogue line in three text forms, read by the adapter through its getters. As a
	 * non-static inner class, each instance keeps a reference to the activity.
	 */
	public class DialogDetail {
		private String chinese;
		private String traditional;
		private String english;

		public DialogDetail(String chinese, String traditional, String english) {
			this.chinese = chinese;
			this.traditional = traditional;
			this.english = english;
		}

		public String getChinese() {
			return chinese;
		}

		public String getTraditional() {
			return traditional;
		}

		public String getEnglish() {
			return english;
		}
	}
}
