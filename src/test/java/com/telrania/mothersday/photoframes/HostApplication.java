package com.telrania.mothersday.photoframes;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.support.v4.content.FileProvider;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as Robolectric hosts it: MyApplication itself, plus what a phone does at start-up that
 * Robolectric does not: start the manifest's Picasso provider, report OpenGL ES 2 (GPUImage), and
 * start with FileProvider's static cache of roots empty, as a new process does (each test has new
 * folders).
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        // MyApplication's own start-up runs first, and the Robolectric-only additions follow it.
        super.onCreate();
        try {
            // Reads a private field by name. If that field is missing, every test's application
            // fails to start with IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Acquiring and then closing the client makes the provider get created. A null client
        // (authority not in the manifest) throws NullPointerException here.
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
        ConfigurationInfo gl = new ConfigurationInfo();
        // The major version is in the upper 16 bits, so 0x20000 means ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }
}
