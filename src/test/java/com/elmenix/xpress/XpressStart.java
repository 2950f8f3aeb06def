/*
 * Captures the screen reached by a real launch rather than asserting on it. The launcher Intent
 * opens UpdatesActivity, and the test waits for it to finish and takes the HomeActivity it
 * started. Once that activity has rows, the test draws its window's decor view into a bitmap and
 * writes the bitmap out as a PNG.
 */
package com.elmenix.xpress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on the Robolectric device against the server named by -Dxpress.server, runs the
 * start-up sync and saves the screen it reaches as target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XpressStart {

    @Test
    public void start() throws Exception {
        AppDevice.useServer(System.getProperty("xpress.server", "http://127.0.0.1:8080/V1"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final UpdatesActivity splash = AppDevice.launch(UpdatesActivity.class, launcher);
        AppDevice.waitFor(() -> splash.isFinishing());
        final HomeActivity home = AppDevice.next(HomeActivity.class);
        final ViewGroup rows = (ViewGroup) home.findViewById(R.id.recycleViewContainer);
        AppDevice.waitFor(() -> rows.getChildCount() > 0);
        AppDevice.waitFor(() -> true);
        System.out.println("Reached " + home.getClass().getSimpleName() + " after the sync");

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode lets the view draw real pixels here, and the size of the window
        // sets the size of the image.
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing folders, so they are made first; the result is
        // ignored, since the folder may already exist.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
