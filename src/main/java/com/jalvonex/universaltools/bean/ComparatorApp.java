/*
 * Orders AppProcessInfo entries by uid ascending, and entries with the same uid by memory
 * descending.
 */
package com.jalvonex.universaltools.bean;

import java.util.Comparator;

public class ComparatorApp implements Comparator<AppProcessInfo> {
    public int compare(AppProcessInfo lhs, AppProcessInfo rhs) {
        if (lhs.getUid() == rhs.getUid()) {
            // Example: with the same uid, memory 200 against 100 gives -1, so the 200 entry sorts
            // first.
            return lhs.getMemory() < rhs.getMemory() ? 1 : ((lhs.getMemory() == rhs.getMemory()) ? 0 : -1);
        }
        return lhs.getUid() - rhs.getUid();
    }
}
