package com.jalvonex.universaltools;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part (robolectric.properties names it): a device rule that Robolectric lacks. On a device, binding a
 * service that no manifest declares fails; Robolectric reports a connection with no component instead. The push
 * SDK binds its own services, which this build's manifest leaves out, and throws on that empty connection.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostContextShadow extends ShadowContextImpl {
    @Implementation
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0) != null
                && super.bindService(service, conn, flags);
    }
}
