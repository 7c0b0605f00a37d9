/*
 * Groups tools under a title; each ToolsBean carries an integer id, an icon and a name.
 */
package com.jalvonex.universaltools.bean;

import java.util.List;

public class ToolsItemBean {

    public ToolsItemBean() {
    }

    public ToolsItemBean(String title, List<ToolsBean> toolsList) {
        this.title = title;
        this.toolsList = toolsList;
    }

    public String title;
    public List<ToolsBean> toolsList;


    /**
     * Static nested class, so a ToolsBean can be created without an enclosing ToolsItemBean.
     */
    public static class ToolsBean {
        public int id;
        public int icon;
        public String name;

        public ToolsBean() {
        }

        public ToolsBean(int id, int icon, String name) {
            this.id = id;
            this.icon = icon;
            this.name = name;
        }
    }
}
