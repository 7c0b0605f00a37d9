/*
 * Callbacks that AutoStartHelp delivers through its handler for each open or close outcome;
 * onCloseFail may receive null after a failed batch close.
 */
package com.jalvonex.universaltools.autostart;

import com.jalvonex.universaltools.bean.AutoStartInfo;

public interface AutoStartListener {
    void onOpenComplete (AutoStartInfo item);
    void onCloseComplete(AutoStartInfo item);
    void onOpenAllComplete();
    void onOpenFail(AutoStartInfo item);
    void onCloseFail(AutoStartInfo item);
}
