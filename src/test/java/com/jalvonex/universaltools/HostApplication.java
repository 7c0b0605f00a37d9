package com.jalvonex.universaltools;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.jalvonex.universaltools.application.MyApplication;

/**
 * The host's part (robolectric.properties names it): the app's own MyApplication, with two device rules that
 * Robolectric lacks, for the push SDK's service binds. Robolectric answers a bind with a connection that has no
 * component (the SDK reads that name and throws on the main looper) and calls onServiceDisconnected on unbind
 * (the SDK unbinds again there, without end). Here a bind gets a component and no binder, which the SDK logs as
 * a failed dispatch, and unbinding disconnects nothing, as on a device.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, "unbound"), null);
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false);
        super.onCreate();
    }
}
