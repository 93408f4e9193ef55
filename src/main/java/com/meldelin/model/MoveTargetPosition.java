package com.meldelin.model;

/**
 * Home position of a draggable view, and the goal slot it now sits in (-1 none).
 */
public class MoveTargetPosition {

    private int x;
    private int y;
    private int belong;
    private int id;

    public MoveTargetPosition(int x, int y, int belong, int id) {
        this.x = x;
        this.y = y;
        this.belong = belong;
        this.id = id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getId() {
        return id;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }
}
