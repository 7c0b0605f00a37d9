/*
 * One row of storage data: an integer type, a drawable icon resource, a name and notice text.
 */
package com.jalvonex.universaltools.bean;

import android.support.annotation.DrawableRes;

public class StorageItemBean {

    public StorageItemBean() {
    }

    /**
     * itemIcon takes a drawable resource id; type is stored as given and not checked.
     */
    public StorageItemBean(int type, @DrawableRes int itemIcon, String itemName, String itemNotice) {
        this.type = type;
        this.itemIcon = itemIcon;
        this.itemName = itemName;
        this.itemNotice = itemNotice;
    }

    public int type;
    public int itemIcon;
    public String itemName;
    public String itemNotice;
}
