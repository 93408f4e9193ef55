/*
 * Wraps an audio string under a request ID and nests AudioEntity, a chainable record of lesson IDs
 * holding a list of StemEntity answers. Setters on both nested types return the object, so a
 * caller can build a record in one chain. Each StemEntity keeps one answer's state, where
 * is_correct stays -1, meaning unanswered, until a grading setter changes it.
 */
package com.meldelin.protocol.RequestBean;

import java.util.List;

public class AudioRequest extends BaseRequest {
	private String audio;

	public AudioRequest(int requestID, String audio) {
		super(requestID);
		this.audio = audio;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public static class AudioEntity {

		public static class StemEntity {
			private String answer_id;//单选 多选题 顺序题目的答案id
			private int is_correct = -1; //0错误、1正确，-1表示未作答
			private int learntime;//当前时间-开始时间
			private String right_id; //听写题正确答案id
			private int score;
			private int stem_id;
			private String audio_url;//音频地址

			public StemEntity() {
			}

			/**
			 * Sets every field except audio_url, which stays null until setAudio_url runs; passing
			 * -1 for is_correct keeps the stem unanswered.
			 */
			public StemEntity(String answer_id, int is_correct, int learntime, String right_id, int score, int stem_id) {
				this.answer_id = answer_id;
				this.is_correct = is_correct;
				this.learntime = learntime;
				this.right_id = right_id;
				this.score = score;
				this.stem_id = stem_id;
			}

			public String getAnswer_id() {
				return answer_id;
			}

			public StemEntity setAnswer_id(String answer_id) {
				this.answer_id = answer_id;
				return this;
			}

			/**
			 * True for any is_correct other than -1, so a wrong answer (0) counts as completed
			 * just like a right one (1).
			 */
			public boolean isCompleted(){
				return is_correct != -1;
			}

			/**
			 * Marks correct only strictly above 55: a score of 56 sets 1, while 55 sets 0. The
			 * argument is not stored in the score field; setScore does that separately.
			 */
			public StemEntity setCorrectByToneScore(int score) {
				setIs_correct(score > 55 ? 1 : 0);
				return this;
			}

			public StemEntity setCorrectByResult(boolean isSuccess) {
				is_correct = isSuccess ? 1 : 0;
				return this;
			}

			public int getIs_correct() {
				return is_correct;
			}

			/**
			 * Accepts any int; a value such as 2 also makes isCompleted() true, since only -1
			 * means unanswered.
			 */
			public StemEntity setIs_correct(int is_correct) {
				this.is_correct = is_correct;
				return this;
			}

			public int getLearntime() {
				return learntime;
			}

			public StemEntity setLearntime(int learntime) {
				this.learntime = learntime;
				return this;
			}

			public String getRight_id() {
				return right_id;
			}

			public StemEntity setRight_id(String right_id) {
				this.right_id = right_id;
				return this;
			}

			public int getScore() {
				return score;
			}

			public StemEntity setScore(int score) {
				this.score = score;
				return this;
			}

			public int getStem_id() {
				return stem_id;
			}

			public StemEntity setStem_id(int stem_id) {
				this.stem_id = stem_id;
				return this;
			}

			public String getAudio_url() {
				return audio_url;
			}

			/**
			 * Returns void, unlike the other setters, so it can only end a builder chain.
			 */
			public void setAudio_url(String audio_url) {
				this.audio_url = audio_url;
			}
		}

		private List<StemEntity> stems;
		private int type;
		private int user_id;//用户id
		private int lesson_category_id;//单元下每节课程id
		private int lesson_id;//课程下面专项段落课程id
		private int level_id;//阶段id
		private int question_category_id;
		private int unit_id;

		public int getUser_id() {
			return user_id;
		}

		public AudioEntity setUser_id(int user_id) {
			this.user_id = user_id;
			return this;
		}

		public int getLesson_category_id() {
			return lesson_category_id;
		}

		public AudioEntity setLesson_category_id(int lesson_category_id) {
			this.lesson_category_id = lesson_category_id;
			return this;
		}

		public int getLesson_id() {
			return lesson_id;
		}

		public AudioEntity setLesson_id(int lesson_id) {
			this.lesson_id = lesson_id;
			return this;
		}

		public int getLevel_id() {
			return level_id;
		}

		public AudioEntity setLevel_id(int level_id) {
			this.level_id = level_id;
			return this;
		}

		public int getQuestion_category_id() {
			return question_category_id;
		}

		public AudioEntity setQuestion_category_id(int question_category_id) {
			this.question_category_id = question_category_id;
			return this;
		}

		public int getType() {
			return type;
		}

		public AudioEntity setType(int type) {
			this.type = type;
			return this;
		}

		public int getUnit_id() {
			return unit_id;
		}

		public AudioEntity setUnit_id(int unit_id) {
			this.unit_id = unit_id;
			return this;
		}

		public List<StemEntity> getStems() {
			return stems;
		}

		/**
		 * Stores the given list reference without copying, so later changes to the caller's list
		 * show through getStems; stems is null until this is called.
		 */
		public AudioEntity setStem(List<StemEntity> stem) {
			this.stems = stem;
			return this;
		}
	}
}
