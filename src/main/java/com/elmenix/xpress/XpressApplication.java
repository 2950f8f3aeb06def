/*
 * Runs once per process before any screen opens. It creates the database folder so the file can be
 * opened at that path, stores the path, sets up Fresco for image loading and starts the beacon
 * service.
 */
package com.elmenix.xpress;

import android.app.Application;
import android.content.Intent;

import com.elmenix.xpress.beacon.EddyBeaconService;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class XpressApplication extends Application {

    /**
     * Absolute path of the app's SQLite file, which LocalExpressDatabase opens.
     */
    public static String mPath;

    @Override
    public void onCreate() {
        super.onCreate();
        File database = getDatabasePath("expressDatabase.db");
        database.getParentFile().mkdirs();
        mPath = database.getAbsolutePath();
        Fresco.initialize(this);
        startService(new Intent(this, EddyBeaconService.class));
    }
}
