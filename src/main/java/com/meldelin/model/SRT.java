/*
 * Mutable value object filled one field at a time through setters. No checks are made, so an
 * endTime before beginTime or a null line is kept exactly as given.
 */
package com.meldelin.model;

/**
 * One subtitle cue: begin and end in ms, and up to two text lines.
 */
public class SRT {

    /**
     * Both times are 0 until set.
     */
    private int beginTime;
    private int endTime;
    private String srt1;
    private String srt2;

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSrt1() {
        return srt1;
    }

    public void setSrt1(String srt1) {
        this.srt1 = srt1;
    }

    public String getSrt2() {
        return srt2;
    }

    public void setSrt2(String srt2) {
        this.srt2 = srt2;
    }
}
