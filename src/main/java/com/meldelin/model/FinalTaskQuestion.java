/*
 * Describes one final-test item: a number, its pinyin, its Chinese text and a flag saying whether
 * it is the answer. The constructor sets all four, and setters can change any of them later.
 * Equality and hashing look at num, chinese and isAnswer only, so two items that differ only in
 * pinyin count as equal and share a hash.
 */
package com.meldelin.model;

/**
 * 期末测试题目
 * num:序号
 * pinyin:拼音
 * chinese:汉字
 * isAnswer:是否为答案
 */
public class FinalTaskQuestion {
    private int num;
    private String pinyin;
    private String chinese;
    private boolean isAnswer;

    public FinalTaskQuestion(int num, String pinyin, String chinese, boolean isAnswer) {
        this.num = num;
        this.pinyin = pinyin;
        this.chinese = chinese;
        this.isAnswer = isAnswer;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getChinese() {
        return chinese;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    @Override
    public String toString() {
        return "FinalTaskQuestion{" +
                "num=" + num +
                ", pinyin='" + pinyin + '\'' +
                ", chinese='" + chinese + '\'' +
                ", isAnswer=" + isAnswer +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FinalTaskQuestion that = (FinalTaskQuestion) o;

        // chinese is dereferenced directly, so calling equals on an item whose chinese is null
        // throws NullPointerException; pinyin takes no part in the comparison.
        return num == that.num && isAnswer == that.isAnswer && chinese.equals(that.chinese);
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal items always get equal
        // hashes. For example, num 2, a chinese hash h and isAnswer true give (31·2 + h)·31 + 1,
        // with int overflow wrapping around.
        int result = num;
        result = 31 * result + chinese.hashCode();
        result = 31 * result + (isAnswer ? 1 : 0);
        return result;
    }
}
