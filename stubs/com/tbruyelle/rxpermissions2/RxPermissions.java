// Replacement for the unserved library RxPermissions: runtime permission requests as an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits one Permission named after all the permissions (", "-joined): granted at once when every
     * one is held, else after the system dialog, granted only when every one was granted; the
     * rationale flag is set when any denied one should be explained. Call on the main thread.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            String name = TextUtils.join(", ", permissions);
            if (missing.isEmpty()) {
                emitter.onNext(new Permission(name, true, false));
                emitter.onComplete();
                return;
            }
            requestFragment().request(missing.toArray(new String[0]), () -> {
                boolean granted = true;
                boolean rationale = false;
                for (String permission : missing) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        rationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                    }
                }
                emitter.onNext(new Permission(name, granted, rationale));
                emitter.onComplete();
            });
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that asks the system and runs the waiting callback when it answers. */
    @TargetApi(Build.VERSION_CODES.M)
    public static class RequestFragment extends Fragment {
        private final SparseArray<Runnable> mPending = new SparseArray<>();
        private int mNextCode;

        void request(String[] permissions, Runnable onResult) {
            int code = ++mNextCode & 0xff;
            mPending.put(code, onResult);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Runnable onResult = mPending.get(requestCode);
            mPending.remove(requestCode);
            if (onResult != null) {
                onResult.run();
            }
        }
    }
}
