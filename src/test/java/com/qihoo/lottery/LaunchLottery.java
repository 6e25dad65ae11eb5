/*
 * Runs one scripted session on Robolectric's paused main looper, where time moves only when
 * idleMainLooper advances it: setup, 5 s, a refresh tap, 20 s more, then a report. Each idle runs
 * the tasks whose delay has come due, so the splash task and the upload at 10 s both happen inside
 * the 25 s. The report then reads back the WebView shadow, the title view and the latest dialog.
 */
package com.qihoo.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start under Robolectric, its host here: run by the README's start command, not by
 * `mvn test` on its own. It plays the host's part only: starts the activity, taps refresh, lets 25 s pass, prints
 * what a user would see and saves the screen to target/lottery-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchLottery
{
    @Test
    public void launch() throws Exception
    {
        // Background work runs as it is handed over, so its results come back in time order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A launcher knows the manifest's icon; Robolectric's package manager is told it here.
        Application app = RuntimeEnvironment.getApplication();
        // Shadow.extract returns Robolectric's shadow behind the real package manager, whose icon
        // table can then be set.
        ShadowApplicationPackageManager packageManager = Shadow.extract(app.getPackageManager());
        packageManager.setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.icon));
        // Runs create, start, resume and show, so the first page load and the delayed splash task
        // are already queued.
        LotteryActivityLight activity = Robolectric.setupActivity(LotteryActivityLight.class);
        // A user's tap on refresh gives the statistics upload at 10 s a count to send.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        activity.findViewById(R.id.refresh).performClick();
        // Brings the clock to 25 s in all, well past the 10 s upload.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        System.out.println("Loaded URL: " + shadowOf(activity.getWebView()).getLastLoadedUrl());
        System.out.println("Top bar title: " + activity.titleView.getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null if no dialog was ever shown, and isShowing leaves out one
        // already closed.
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.title)).getText());
            System.out.println("Dialog text: " + ((TextView) dialog.findViewById(R.id.content)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; with NATIVE graphics, drawing produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target/ must already exist; FileOutputStream doesn't create folders.
        try (FileOutputStream out = new FileOutputStream("target/lottery-screen.png"))
        {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/lottery-screen.png");
    }
}
