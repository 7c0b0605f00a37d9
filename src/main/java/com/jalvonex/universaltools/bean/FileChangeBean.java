/*
 * Carries a single FileType value, set through the constructor or the public field.
 */
package com.jalvonex.universaltools.bean;

import com.jalvonex.universaltools.filemanager.FileType;

public class FileChangeBean {

    public FileChangeBean() {
    }

    public FileChangeBean(FileType type) {
        this.type = type;
    }

    public FileType type;
}
