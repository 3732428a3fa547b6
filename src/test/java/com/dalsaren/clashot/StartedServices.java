package com.dalsaren.clashot;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of Android that Robolectric leaves out: a service that the app starts with
 * startService is created and run on the main looper, as Android does, where Robolectric only
 * notes the intent (it still does). Applied to every run by src/test/resources/robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class StartedServices extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName started = super.startService(service);
        Class<? extends Service> type = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                service.getComponent().getClassName()).asSubclass(Service.class);
        new Handler(Looper.getMainLooper()).post(() -> Robolectric.buildService(type, service).create().startCommand(0, 1));
        return started;
    }
}
