/*
 * Holds one grammar point: a Chinese title, an English title, an explanation and a list of example
 * sentences. Each example carries Chinese, pinyin and English text. addExample builds a
 * GrammarExample tied to this item and appends it to the list that getExampleList returns.
 */
package com.meldelin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 语法lists bean
 */
public class GrammarItem {
	private String chineseTitle;
	private String englishTitle;
	private String explanation;
	/**
	 * Starts as an empty ArrayList so addExample can append without an earlier setExampleList
	 * call; passing null to setExampleList would make later addExample calls throw.
	 */
	private List<GrammarExample> exampleList = new ArrayList<>();

	public void setChineseTitle(String chineseTitle) {
		this.chineseTitle = chineseTitle;
	}

	public void setEnglishTitle(String englishTitle) {
		this.englishTitle = englishTitle;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public void setExampleList(List<GrammarExample> exampleList) {
		this.exampleList = exampleList;
	}

	public String getChineseTitle() {
		return chineseTitle;
	}

	public String getExplanation() {
		return explanation;
	}

	public List<GrammarExample> getExampleList() {
		return exampleList;
	}

	/**
	 * This is a non-static inner class, so every instance needs an enclosing GrammarItem;
	 * addExample supplies the current one.
	 */
	public class GrammarExample {
		private String chinese, pinyin, english;

		public void setChinese(String chinese) {
			this.chinese = chinese;
		}

		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}

		public void setEnglish(String english) {
			this.english = english;
		}

		public String getChinese() {
			return chinese;
		}

		public String getPinyin() {
			return pinyin;
		}

		public String getEnglish() {
			return english;
		}
	}

	public void addExample(String chinese, String pinyin, String english) {
		GrammarExample example = new GrammarExample();
		example.setChinese(chinese);
		example.setPinyin(pinyin);
		example.setEnglish(english);
		exampleList.add(example);
	}
}
