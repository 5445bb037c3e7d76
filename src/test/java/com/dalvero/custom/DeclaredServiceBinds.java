package com.dalvero.custom;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Binds only a service the manifest declares, as Android does (bindService answers false for another and calls no
 * connection); Robolectric alone connects any, with no name. The push SDK (ACCS), which the SDKs' init starts once a
 * JVM, binds its services, not in this manifest, from its own thread some two minutes later, in whichever test runs
 * then, and its connection throws on the nameless binding. Listed in robolectric.properties, so for every test.
 */
@Implements(className = "android.app.ContextImpl")
public class DeclaredServiceBinds extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0) == null) return false;
        return super.bindService(service, connection, flags);
    }
}
