/*
 * Stores a list scroll spot as an item position plus a top offset, both defaulting to 0.
 */
package com.jalvonex.universaltools.bean;

/**
 * 记录坐标位置
 */
public class PositionBean {

    public PositionBean() {
    }


    public PositionBean(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    /**
     * recyclerview的位置
     */
    public int position = 0;
    /**
     * recyclerview上边距
     */
    public int offset = 0;
}
