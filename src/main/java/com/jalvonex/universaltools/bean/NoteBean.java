/*
 * A greenDAO entity for one note, with its creation time kept as a formatted string; the boxed
 * Long id may stay null until the row is inserted.
 */
package com.jalvonex.universaltools.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 记事本的一条记录
 */
@Entity
public class NoteBean implements Serializable {
    @Id
    public Long id;
    public String content;
    /** yyyy-MM-dd HH:mm */
    public String createTime;
}
