/*
 * Turns components on or off by running pm enable or pm disable through a root shell, then reports
 * each outcome to an AutoStartListener. Each public open or close method starts a worker thread
 * and checks root. It then builds one pm command for each semicolon-separated entry in an item's
 * package-receiver string and runs the commands. Results are posted as messages to MyHander, which
 * calls the listener on the thread that built this helper. On success the item's enable flag is
 * updated in place, so the listener sees the new state.
 */
package com.jalvonex.universaltools.autostart;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.AutoStartInfo;
import com.jalvonex.universaltools.utils.ShellUtils;
import com.jalvonex.universaltools.utils.ThreadUtils;
import com.jalvonex.universaltools.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AutoStartHelp {

    /**
     * Message codes passed from worker threads to MyHander; each code maps to one listener method.
     */
    public static final int REFRESH_OPEN_COMPLETE = 111;
    public static final int REFRESH_CLOSE_COMPLETE = 112;
    public static final int REFRESH_OPEN_FAIL = 113;
    public static final int REFRESH_CLOSE_FAIL = 114;

    public static final int REFRESH_OPEN_ALL_COMPLETE = 115;

    /**
     * Built through Handler's no-Looper constructor, so the helper must be created on a thread
     * that has a Looper, and listener calls run on that thread.
     */
    private MyHander mHandler;
    public AutoStartListener mListener;
    /**
     * The no-root path casts this to Activity, so it must be an Activity for that toast to show.
     */
    public Context context;

    public AutoStartHelp(Context context, AutoStartListener listener){
        this.context = context;
        this.mListener = listener;
        mHandler = new MyHander(this);
    }

    /**
     * Skips a null or empty list. Only items now disabled are enabled, and each one gets its own
     * enableApp shell run, so the listener gets one call per such item. Without root, only a toast
     * is shown and the listener is never called.
     */
    public void openAutoStart(final List<AutoStartInfo> infoList) {
        if (infoList ==null || infoList.isEmpty()) {
            return;
        }
        ThreadUtils.startThread(() -> {
            if (!ShellUtils.checkRootPermission()) {
                ((Activity)context).runOnUiThread(() -> ToastUtils.showLong(context, R.string.root_toast));
            } else {
                for (AutoStartInfo info:infoList) {
                    if (!info.isEnable()) {
                        enableApp(info);
                    }
                }
            }
        });
    }

    public void closeAutoStart(List<AutoStartInfo> infoList) {
        if (infoList ==null || infoList.isEmpty()) {
            return;
        }
        ThreadUtils.startThread(() -> {
            if (!ShellUtils.checkRootPermission()) {
                ((Activity)context).runOnUiThread(() -> ToastUtils.showLong(context, R.string.root_toast));
            } else {
                // Every enabled item's components go into one command list, which runs in a single
                // shell call, so success or failure covers the whole batch. Example: enabled items
                // with strings 'a/.R1;a/.R2' and 'b/.R' give three pm disable commands.
                List<String> commands = new ArrayList<>();
                for (AutoStartInfo auto:infoList) {
                    if (!auto.isEnable()) {
                        continue;
                    }
                    String[] packageReceiverList = auto.getPackageReceiver().split(";");
                    for (int j = 0; j < packageReceiverList.length; j++) {
                        // Each dollar sign is wrapped in double quotes so the shell passes it
                        // literally instead of expanding it; 'a/.B$R' becomes pm disable a/.B"$"R.
                        String cmd = ("pm disable " + packageReceiverList[j]).replace("$", "\"$\"");
                        commands.add(cmd);
                    }
                }
                ShellUtils.CommandResult mCommandResult = ShellUtils.execCommand(commands, true, true);
                // A result of 0 counts as success. Each item still flagged enabled is then flagged
                // disabled and gets its own close-complete message.
                if (mCommandResult.result == 0) {
                    for (AutoStartInfo auto:infoList) {
                        if (auto.isEnable()) {
                            auto.setEnable(false);
                            if (mHandler !=null) {
                                Message message = mHandler.obtainMessage();
                                message.what = REFRESH_CLOSE_COMPLETE;
                                message.obj = auto;
                                mHandler.sendMessage(message);
                            }
                        }
                    }


                } else {
                    // A failed batch yields just one close-fail message with a null item, so
                    // onCloseFail must accept null here.
                    if (mHandler !=null) {
                        Message message = mHandler.obtainMessage();
                        message.what = REFRESH_CLOSE_FAIL;
                        message.obj = null;
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }


    /**
     * Single-item variant with no null check and no check of the current state. Unlike the list
     * version, it reports the no-root case to the listener with the item.
     */
    public void openAutoStart(final AutoStartInfo item) {
        ThreadUtils.startThread(() -> {
            if (!ShellUtils.checkRootPermission()) {
                ((Activity)context).runOnUiThread(() -> ToastUtils.showLong(context, R.string.root_toast));
                // Without root the row's spinner is cleared through the fail callback.
                mHandler.obtainMessage(REFRESH_OPEN_FAIL, item).sendToTarget();
            } else {
                enableApp(item);
            }
        });
    }

    /**
     * Single-item close; it has the same shape as the single-item open but calls diasableApp.
     */
    public void closeAutoStart(final AutoStartInfo item) {
        ThreadUtils.startThread(() -> {
            if (!ShellUtils.checkRootPermission()) {
                ((Activity)context).runOnUiThread(() -> ToastUtils.showLong(context, R.string.root_toast));
                // Without root the row's spinner is cleared through the fail callback.
                mHandler.obtainMessage(REFRESH_CLOSE_FAIL, item).sendToTarget();
            } else {
                diasableApp(item);
            }
        });
    }

    /**
     * Runs on the worker thread and runs all pm enable commands together. On result 0 it sets the
     * item enabled before posting open-complete. Otherwise it posts open-fail and leaves the
     * item's flag unchanged.
     */
    private void enableApp(AutoStartInfo item) {
        String[] packageReceiverList = item.getPackageReceiver().split(";");
        List<String> commands = new ArrayList<>();
        for (int j = 0; j < packageReceiverList.length; j++) {
            String cmd = ("pm enable " + packageReceiverList[j]).replace("$", "\"$\"");
            commands.add(cmd);
        }
        ShellUtils.CommandResult mCommandResult = ShellUtils.execCommand(commands, true, true);
        if (mCommandResult.result == 0) {
            item.setEnable(true);
            if (mHandler !=null) {
                Message message = mHandler.obtainMessage();
                message.what = REFRESH_OPEN_COMPLETE;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        } else {
            if (mHandler !=null) {
                Message message = mHandler.obtainMessage();
                message.what = REFRESH_OPEN_FAIL;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        }
    }


    /**
     * Mirror of enableApp using pm disable. On result 0 the item is flagged disabled and
     * close-complete is posted; otherwise close-fail is posted with the item.
     */
    private void diasableApp(AutoStartInfo item) {
        String[] packageReceiverList = item.getPackageReceiver().split(";");
        List<String> commands = new ArrayList<>();
        for (int j = 0; j < packageReceiverList.length; j++) {
            String cmd = ("pm disable " + packageReceiverList[j]).replace("$", "\"$\"");
            commands.add(cmd);
        }
        ShellUtils.CommandResult mCommandResult = ShellUtils.execCommand(commands, true, true);
        if (mCommandResult.result == 0) {
            item.setEnable(false);
            if (mHandler !=null) {
                Message message = mHandler.obtainMessage();
                message.what = REFRESH_CLOSE_COMPLETE;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        } else {
            if (mHandler !=null) {
                Message message = mHandler.obtainMessage();
                message.what = REFRESH_CLOSE_FAIL;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Holds the helper only through a weak reference, so queued messages do not keep it alive. A
     * message is dropped if the helper has been collected or no listener is set.
     */
    static class MyHander extends Handler {
        private WeakReference<AutoStartHelp> reference;

        public MyHander(AutoStartHelp help) {
            reference = new WeakReference<AutoStartHelp>(help);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoStartHelp help = reference.get();
            if (help!=null && help.mListener != null) {
                // msg.obj is cast back to AutoStartInfo for the four item codes;
                // REFRESH_OPEN_ALL_COMPLETE ignores obj.
                switch (msg.what) {
                    case REFRESH_OPEN_COMPLETE:
                        help.mListener.onOpenComplete((AutoStartInfo) msg.obj);
                        break;
                    case REFRESH_CLOSE_COMPLETE:
                        help.mListener.onCloseComplete((AutoStartInfo) msg.obj);
                        break;
                    case REFRESH_OPEN_FAIL:
                        help.mListener.onOpenFail((AutoStartInfo) msg.obj);
                        break;
                    case REFRESH_CLOSE_FAIL:
                        help.mListener.onCloseFail((AutoStartInfo) msg.obj);
                        break;
                    case REFRESH_OPEN_ALL_COMPLETE:
                        help.mListener.onOpenAllComplete();
                        break;

                }
            }
        }
    }

}
