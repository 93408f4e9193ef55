/*
 * Serializable bean for one question card inside a group. It holds a title, option texts, Boolean
 * answer flags, option IDs, a group ID shared by the cards of one unit, the question's stored ID,
 * and an isLast flag for the group's final card. Each collection is set on its own, and the bean
 * never checks that options, answer and optionIDList have matching sizes.
 */
package com.meldelin.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 每组题目的Bean
 */

public class GroupCardBean implements Serializable {

	private String graoupName; //标题
	private String[] options; //题目
	/**
	 * Serializing the bean succeeds only if the List objects set here and in optionIDList are
	 * themselves serializable.
	 */
	private List<Boolean> answer; //答案
	private int group; //描述同一个group的题目的ID,用来标识是同一个单元
	private List<String> optionIDList;//选项对应的ID
	private int stem_id;//每道题存在数据库的ID

	public int getStem_id() {
		return stem_id;
	}

	public void setStem_id(int stem_id) {
		this.stem_id = stem_id;
	}

	private boolean isLast = false; //每组是否为最后一道

	public void setLast(boolean last) {
		isLast = last;
	}

	public boolean isLast() {
		return isLast;
	}

	public String getGraoupName() {
		return graoupName;
	}

	public String[] getOptions() {
		return options;
	}

	public List<Boolean> getAnswer() {
		return answer;
	}

	public void setGraoupName(String graoupName) {
		this.graoupName = graoupName;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public void setAnswer(List<Boolean> answer) {
		this.answer = answer;
	}

	public List<String> getOptionIDList() {
		return optionIDList;
	}

	public void setOptionIDList(List<String> optionIDList) {
		this.optionIDList = optionIDList;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	@Override
	public String toString() {
		// Leaves out group, optionIDList and stem_id, and prints the answer list wrapped in single
		// quotes.
		return "GroupCardBean{" +
				"graoupName='" + graoupName + '\'' +
				", options=" + Arrays.toString(options) +
				", answer='" + answer + '\'' +
				", isLast=" + isLast +
				'}';
	}
}
