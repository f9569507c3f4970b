/*
 * Looks up the package's launcher intent and builds whichever activity it names. It then drains
 * the main looper every 100 ms until the time is up, so messages the app posts, including those
 * from its own threads, get handled as on a device.
 */
package plus.H5F6DE202;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start in its host, Robolectric (not a test; the test run leaves it out): opens the launcher's
 * activity, runs it for -Dseconds=N (default 12) while printing the app's log, then closes it.
 * mvn test -Dtest=AppStart -Dseconds=15 -Dais.device.file=stubs/ais-device.json
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // This must be set before the activity is built, or log lines from its creation are not
        // printed.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package without a launcher entry makes launch null, and this line then throws.
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, launch).setup();
        WebView webView = controller.get().findViewById(R.id.wv_gis_content);
        System.out.println("WebView loads " + shadowOf(webView).getLastLoadedUrl());
        // Long.getLong reads the system property seconds; with -Dseconds=15 the loop ends 15000 ms
        // after this point.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 12) * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Each idle() runs the main-looper messages that are due now, so work posted from
            // background threads is picked up on the next pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }
}
