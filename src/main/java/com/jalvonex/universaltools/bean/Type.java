/*
 * Three kinds of list entry: PARENT, DIR and DOC.
 */
package com.jalvonex.universaltools.bean;

public enum Type {
    PARENT(),
    /**
     * 文件夹
     */
    DIR(),

    /**
     * 文件
     */
    DOC();

    Type() {
    }

}
