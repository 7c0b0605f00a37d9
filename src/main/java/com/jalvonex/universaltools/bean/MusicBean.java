/*
 * Holds one music file's metadata along with its selection and checkbox state. The constructor
 * fills every metadata field and derives pinyin from the name through PinyinUtils.
 */
package com.jalvonex.universaltools.bean;

import com.jalvonex.universaltools.utils.PinyinUtils;

/**
 * 实体仅有些许信息
 */

public class MusicBean {

    /**
     * 音乐名称
     */
    public String name;
    /**
     * 文件路径
     */
    public String path;
    /**
     * 专辑名称
     */
    public String album;
    /**
     * 艺术家名
     */
    public String artist;
    /**
     * 音乐文件大小
     */
    public long size;
    /**
     * 音乐时长,使用时进行处理
     */
    public int duration;
    /**
     * 最后更新时间
     */
    public long time;
    /**
     * 是否为选中，默认false
     */
    public boolean isChecked = false;

    /**
     * 是否显示checkbox,默认false
     */
    public boolean showCheckbox = false;

    /**
     * 名字的拼音
     */
    public String pinyin;

    public MusicBean(String name, String path, String album, String artist, long size, int duration, long time) {
        this.name = name;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.size = size;
        this.duration = duration;
        this.time = time;
        // Computed once here, so assigning name later leaves pinyin matching the old name.
        this.pinyin = PinyinUtils.getPinyin(name);
    }
}
