/*
 * Drives the launcher activity, CommonWebActivity, inside Robolectric and checks what the user and
 * the web page see. Most tests call start() first, and close() tears the activity down after each
 * one. The JVM-wide property ais.device.file decides whether the AIS SDK answers a query, so tests
 * that set it depend on close() clearing it. Work done on background threads, such as uploads,
 * timers and log copying, is awaited with await(), which keeps idling the main looper until a
 * condition holds.
 */
package plus.H5F6DE202;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import plus.H5F6DE202.ui.CommonWebActivity;
import plus.H5F6DE202.util.FileUtils;
import shipdata.ShipDataServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Setting ais.device.file to this JSON file makes the SDK's device query succeed with the ship
     * data it holds.
     */
    private static final String DEVICE_FILE = "stubs/ais-device.json";
    private ActivityController<CommonWebActivity> controller;
    private CommonWebActivity activity;

    /** Opens the app as the launcher does. */
    private void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops naming CommonWebActivity, since every
        // test casts to it.
        assertEquals(CommonWebActivity.class, Class.forName(launch.getComponent().getClassName()));
        controller = Robolectric.buildActivity(CommonWebActivity.class, launch).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // The property is global to the JVM, so clearing it keeps one test's device answer from
        // leaking into the next.
        System.clearProperty("ais.device.file");
        // controller is null when a test never called start(), as mainScreenOpens does. The
        // isDestroyed check skips tests that already destroyed the activity, as the log-capture
        // test does.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
    }

    private static boolean logged(String text) {
        // Matches by substring against every captured log line, at any level.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    private static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Sleeping lets background threads make progress, while idle() runs what they posted to
        // the main thread. With 5000 ms and 50 ms sleeps, that gives about 100 passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that turns true on the last pass still
        // counts.
        return condition.getAsBoolean();
    }

    private ShadowWebView webView() {
        return shadowOf((WebView) activity.findViewById(R.id.wv_gis_content));
    }

    @Test
    public void startOpensTheGisPage() throws Exception {
        start();
        // App.onCreate must have run before the activity, so the stored context is the Robolectric
        // application object itself.
        assertSame(RuntimeEnvironment.getApplication(), App.getContext());
        WebView webView = activity.findViewById(R.id.wv_gis_content);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.supportZoom());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertTrue(webView().getJavascriptInterface("listener") instanceof CommonWebActivity.WebJsInterface);
        assertEquals("http://203.0.113.10:8096/", webView().getLastLoadedUrl());
        // the page with the bridge stays on the GIS server
        assertFalse(webView().getWebViewClient().shouldOverrideUrlLoading(webView, "http://203.0.113.10:8096/map"));
        // true means the web view does not load the URL itself, so other hosts are kept out of the
        // page.
        assertTrue(webView().getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/"));
        // A progress dialog is expected to be showing right after setup, before any page event
        // arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((Button) activity.findViewById(R.id.bt_device)).getText().toString().isEmpty());
    }

    @Test
    public void storagePermissionIsAskedThenGrantedOrSentToSettings() throws Exception {
        start();
        // setup() is expected to have asked for storage permission; its request code is reused for
        // both answers below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(perms[0], request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(request.requestCode, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // The expected log line ends in 1, matching the single permission granted.
        assertTrue(logged("onPermissionsGranted:" + request.requestCode + ":1"));

        activity.onRequestPermissionsResult(request.requestCode, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial is expected to start another activity for a result; building it below creates
        // the dialog it shows.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(Class.forName(settings.getComponent().getClassName()).asSubclass(Activity.class), settings).setup();
        // alertTitle is the title view of an AppCompat alert dialog, so that screen is expected to
        // use one.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.request_permission), title.getText().toString());
    }

    @Test
    public void deviceInfoIsReadFromConfigYaml() throws Exception {
        // The file is written before start() because the activity is expected to read it during
        // setup.
        File config = new File(FileUtils.getAvailableFilePath(RuntimeEnvironment.getApplication()), "pontos/config.yaml");
        config.getParentFile().mkdirs();
        // CRLF line endings and a JSON value on the ship line are what the reader must handle; the
        // expected message adds deviceSn to the ship object.
        Files.write(config.toPath(), "deviceSn: SN-42\r\nship: {\"shipId\":\"7\"}\r\n".getBytes(StandardCharsets.UTF_8));
        start();
        assertEquals("SN-42", activity.getDeviceId_yuan());
        String json = "{\"shipId\":\"7\",\"deviceSn\":\"SN-42\"}";
        assertEquals(json, activity.getDeviceMessage());
        // Deleting the file here means the button click below finds nothing to read.
        Files.delete(config.toPath());
        // the page keeps what was read at the start
        assertEquals(json, ((CommonWebActivity.WebJsInterface) webView().getJavascriptInterface("listener")).getDeviceId());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stdout is swapped only around the click and restored in finally, so a failing click
        // cannot leave System.out captured for later tests.
        System.setOut(new PrintStream(printed, true));
        try {
            activity.findViewById(R.id.bt_device).performClick();
        } finally {
            System.setOut(out);
        }
        // With the file gone, the click is expected to print and store {} in place of the serial
        // number.
        assertTrue(printed.toString().contains("{}"));
        assertEquals("{}", activity.getDeviceId_yuan());
    }

    @Test
    public void shipInfoReachesThePageOnceTheDeviceHasAnswered() throws Exception {
        start();
        CommonWebActivity.WebJsInterface listener = (CommonWebActivity.WebJsInterface) webView().getJavascriptInterface("listener");
        assertNull(listener.getXnSupportInfo());
        System.setProperty("ais.device.file", DEVICE_FILE);
        // Setting the property is not enough on its own: this call only starts a new query, and
        // the next call sees its answer.
        assertNull(listener.getXnSupportInfo()); // asks the device again
        assertTrue(listener.getXnSupportInfo().contains("\"mmsi\":\"413000001\""));
    }

    @Test
    public void deviceConnectsAtStartAndIsQueried() throws Exception {
        // Set before start() so the query made during setup already finds the file.
        System.setProperty("ais.device.file", DEVICE_FILE);
        start();
        assertTrue(logged("XnSupport isQueryParamSuccess() {"));
        assertTrue(logged("XnSupport onConnected()"));
    }

    @Test
    public void shipDataIsUploadedToTheServer() throws Exception {
        // A fresh temp file means the shipName check only sees this run's upload.
        File records = File.createTempFile("ships", ".jsonl");
        // The server listens on the port of ship.server.url, the same URL the app is expected to
        // post to, so that property must be set for the run.
        HttpServer server = ShipDataServer.start(URI.create(System.getProperty("ship.server.url")).getPort(), records);
        try {
            System.setProperty("ais.device.file", DEVICE_FILE);
            start();
            // Waits up to 10 s for the app to log the server's answer; record 1 means this upload
            // was the first record saved.
            assertTrue(await(() -> logged("uploadInformation msg:saved record 1 of MMSI 413000001"), 10000));
            assertTrue(logged("POST " + System.getProperty("ship.server.url") + "shiprealtimedata/saveShipRealTimeData"));
            assertTrue(Files.readString(records.toPath()).contains("\"shipName\":\"TEST ONE\""));
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges, so a later
            // run can bind the port again.
            server.stop(0);
        }
    }

    @Test
    public void withoutTheDeviceAnswerTheUploadAsksTheDeviceAgain() throws Exception {
        start();
        // Without the property the SDK never answers, so the periodic work is expected to ask the
        // device again instead of uploading.
        assertTrue(await(() -> logged("handleMessage queryAisDeviceParam()"), 5000));
        assertFalse(logged("handleMessage uploadInformation()"));
    }

    @Test
    public void pageLoadShowsProgressAndTimesOut() throws Exception {
        start();
        WebViewClient client = webView().getWebViewClient();
        WebView webView = activity.findViewById(R.id.wv_gis_content);
        Dialog progress = ShadowDialog.getLatestDialog();
        client.onPageStarted(webView, "http://203.0.113.10:8096/", null);
        client.onPageStarted(webView, "http://203.0.113.10:8096/", null); // a redirect starts the page again
        assertTrue(progress.isShowing());
        // One finish hides the dialog even after two starts.
        client.onPageFinished(webView, "http://203.0.113.10:8096/");
        assertFalse(progress.isShowing());

        // A start with no finish is left to time out; await allows up to 25 s of real time for the
        // timeout toast.
        client.onPageStarted(webView, "http://203.0.113.10:8096/", null);
        int toasts = ShadowToast.shownToastCount();
        assertTrue(await(() -> "加载超时,请检查网络".equals(ShadowToast.getTextOfLatestToast()), 25000));
        assertFalse(progress.isShowing());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // After a further pass the toast count has grown by exactly one, so the timeout fired once
        // and did not repeat.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void backKeyGoesBackThenAsksForASecondPress() throws Exception {
        start();
        // When the page has history, back is expected to call goBack and consume the key, without
        // counting toward exit.
        webView().setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, webView().getGoBackInvocations());

        webView().setCanGoBack(false);
        pressBack();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Moving the looper clock on by 2.1 s is expected to let the first press expire. The next
        // press then only shows the toast again, and the one after that finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        pressBack();
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // A full press is a down event and then an up event, as a real key gives; idle() runs
        // whatever the press posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileChooserHandsThePickedImageOrNullToThePage() throws Exception {
        start();
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        Uri picked = Uri.parse("content://media/external/images/1");
        // Checks a picked image first, then a cancel, which must hand null to the page.
        for (Uri expected : new Uri[]{picked, null}) {
            // Reset to an empty array each round, so a callback that never ran is told apart from
            // one that passed null.
            received[0] = new Uri[0];
            assertTrue(webView().getWebChromeClient().onShowFileChooser(null, callback, null));
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The chooser carries the real GET_CONTENT intent as EXTRA_INTENT, as
            // Intent.createChooser does.
            Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
            assertEquals("image/*", content.getType());
            // A cancel is sent as RESULT_CANCELED with an intent that has no data.
            shadowOf(activity).receiveResult(chooser, expected == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    new Intent().setData(expected));
            // A null in received[0] means the page got null; otherwise its first Uri must be the
            // one picked.
            assertEquals(expected, received[0] == null ? null : received[0][0]);
        }
    }

    @Test
    public void loadingDialogShowsTheTurningImageAndHides() throws Exception {
        start();
        activity.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A non-null animation on the image shows that one was set when the dialog opened.
        assertNotNull(loading.findViewById(R.id.iv_loading).getAnimation());
        activity.hideLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void logIsCapturedUntilTheScreenCloses() throws Exception {
        start();
        // This is the same folder LogcatHelper uses, built from the same root.
        File dir = new File(FileUtils.getAvailableFilePath(activity), "logcat");
        assertTrue(await(() -> {
            File[] files = dir.listFiles();
            try {
                // Exactly one file must exist and already hold text containing --pid=, showing
                // that log copying has started and reached disk.
                return files != null && files.length == 1 && Files.readString(files[0].toPath()).contains("--pid=");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        // A live child process of the JVM shows the logcat command is running.
        assertTrue(ProcessHandle.current().children().anyMatch(ProcessHandle::isAlive));
        controller.pause().stop().destroy();
        // Counts the periodic handler's log lines at close; any later increase would mean the
        // timer outlived the screen.
        long ticks = ShadowLog.getLogs().stream().filter(l -> l.msg.equals("handler sendMessage")).count();
        // Destroying the screen is expected to end the child process within 5 s.
        assertTrue(await(() -> ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive), 5000));
        Thread.sleep(1500);
        // Another 1.5 s with no new handler line shows that nothing keeps posting after destroy.
        assertEquals(ticks, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("handler sendMessage")).count());
    }

    @Test
    public void mainScreenOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content frame must hold exactly one child, the screen's layout.
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void baseHelpersTellEmptyStringsAndJson() throws Exception {
        start();
        // isNull maps null and empty to "" and passes other text through; isJson gives null for
        // text that does not parse.
        assertEquals("", activity.isNull(null));
        assertEquals("", activity.isNull(""));
        assertEquals("a", activity.isNull("a"));
        assertTrue(activity.notNull("a") && !activity.notNull(""));
        assertTrue(activity.checkNull(null) && !activity.checkNull("a"));
        assertEquals(1, activity.isJson("{\"a\":1}").getInt("a"));
        assertNull(activity.isJson("not json"));
    }
}
