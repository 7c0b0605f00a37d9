/*
 * Serializable pair of an image path and its size, so it can travel wherever Java serialization is
 * used.
 */
package com.jalvonex.universaltools.bean;

import java.io.Serializable;

public class SamePictureBean implements Serializable{

    public SamePictureBean() {
    }

    public SamePictureBean(String imagePath, long imageSize) {
        this.imagePath = imagePath;
        this.imageSize = imageSize;
    }

    /**
     * 图片路径
     */
    public  String imagePath;
    /**
     * 图片大小
     */
    public  long imageSize;
}
