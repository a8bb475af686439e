package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Airship's autopilot: the app names its subclass in the manifest's application
 * meta-data "com.urbanairship.autopilot"; automaticTakeOff (called as the application starts)
 * creates it, takes off with the options it builds and tells it that Airship is ready.
 */
public abstract class Autopilot {

    public static final String AUTOPILOT_META_DATA = "com.urbanairship.autopilot";

    public static void automaticTakeOff(Application application) {
        String name;
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            name = metaData == null ? null : metaData.getString(AUTOPILOT_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            name = null;
        }
        if (name == null) {
            Log.e(UAirship.TAG, "No autopilot in the manifest (" + AUTOPILOT_META_DATA + "): Airship did not take off");
            return;
        }
        Autopilot autopilot;
        try {
            autopilot = (Autopilot) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Autopilot " + name + " cannot be created", e);
        }
        UAirship airship = UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application));
        autopilot.onAirshipReady(airship);
    }

    public abstract AirshipConfigOptions createAirshipConfigOptions(Context context);

    public abstract void onAirshipReady(UAirship airship);
}
