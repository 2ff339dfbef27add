package com.telrania.mothersday.photoframes;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.Shadows;

/**
 * The app as Robolectric hosts it: MyApplication itself, plus what a phone does at start-up that
 * Robolectric does not: start the manifest's Picasso provider and report OpenGL ES 2 (GPUImage).
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }
}
