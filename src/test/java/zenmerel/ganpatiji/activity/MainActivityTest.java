/*
 * Drives the home activity under Robolectric and checks what it shows, which intents it starts,
 * and which permission requests and dialogs it raises after clicks, permission results, back
 * presses and lifecycle changes. Each test builds a fresh activity through start, which stores it
 * in the shared activity field. The next, click, dialog and text helpers all read that field, so
 * start must run before any of them. dialog and text always read the latest dialog Robolectric
 * saw, so a test checks a dialog right after the call that opens it. tearDown resets the static
 * StandIn.fill flag and stops the local HTTP server, because both outlive a single test.
 */
package zenmerel.ganpatiji.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.StandIn;
import com.my.foldergallery.MyApplication;
import com.sun.net.httpserver.HttpServer;

import extra.com.Exit_Activity;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenmerel.video.christams.R;
import zenmerel.video.christams.service.ImageCreatorService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The storage pair in the order the activity is expected to request it; assertArrayEquals
     * compares order, so swapping the two entries fails the first-start test.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private static final String STORE = "details?id=zenmerel.video.christams";
    private MainActivity activity;
    private HttpServer server;

    /** The home screen with its server address pointed at a local test server. */
    public static class LocalMain extends MainActivity {
        static String url;

        @Override
        protected String decrypt(String encryptedData) {
            return url;
        }
    }

    @After
    public void tearDown() {
        StandIn.fill = false;
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * setup runs create, start, resume and visible, so views and resume-time work exist before any
     * assertion. The controller is returned for tests that drive later lifecycle steps such as
     * pause and resume.
     */
    private ActivityController<? extends MainActivity> start(Class<? extends MainActivity> type) {
        ActivityController<? extends MainActivity> controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        return controller;
    }

    /**
     * Each call takes the intent off Robolectric's queue, so a second call after a single click
     * returns null.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Assumes the view with this id in the latest dialog is a TextView; an id the dialog lacks
     * throws NullPointerException.
     */
    private String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void clickDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    @Test
    public void firstStartShowsButtonsAndAsksForStorage() {
        start(MainActivity.class);
        // ids and texts are paired by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.btnCreateVideo, R.id.btnViewVideo, R.id.imgPrivacy, R.id.imgRate, R.id.imgMore, R.id.imgShare};
        String[] texts = {"Create Video", "My Videos", "Privacy", "Rate", "More", "Share"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        // gridView1 is looked up inside addgrid, which shows the grid is nested in that container
        // and not merely present somewhere in the layout.
        assertNotNull(activity.findViewById(R.id.addgrid).findViewById(R.id.gridView1));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 123 is the request code that the grant and denial tests later feed back into
        // onRequestPermissionsResult.
        assertEquals(123, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    @Test
    public void createVideoNeedsFoldersThatAGrantLoads() {
        start(MainActivity.class);
        // Clears intents queued during setup, so the null below proves the click itself started
        // nothing while the folder list is empty.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.btnCreateVideo);
        assertNull(next());
        // Registers the media provider with one Camera image before the grant, so the folder load
        // the grant triggers finds it.
        TestMediaProvider.register().addImage("Camera", new File("/sdcard/DCIM/a.jpg"));
        // Set to true so the test can show that the Create Video path resets it to false.
        MyApplication.isEditMode = true;
        // 0 is PERMISSION_GRANTED for both entries; code 123 with both granted triggers the folder
        // load that the next assertion reads.
        activity.onRequestPermissionsResult(123, STORAGE, new int[]{0, 0});
        assertEquals("Camera", MyApplication.getInstance().getFolderList().get(0).name);
        click(R.id.btnCreateVideo);
        assertEquals(ImageSelectionActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(MyApplication.isEditMode);
    }

    @Test
    public void storageDenialShowsRationaleElseToastAndSettings() {
        start(MainActivity.class);
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // With a rationale flagged for both permissions, the denial is expected to open the
        // rationale dialog instead of the toast.
        for (String permission : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // -1 is PERMISSION_DENIED for both entries.
        activity.onRequestPermissionsResult(123, STORAGE, new int[]{-1, -1});
        assertEquals(activity.getString(R.string.permission_rationale), text(R.id.dialog_message));
        clickDialog(R.id.dialog_positive);
        // assertNotSame shows that the positive button issued a new request rather than leaving
        // the one from setup as the latest.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Turning the rationale off models a permanent denial, which the activity should answer
        // with a toast and a dialog whose positive button opens the app's settings.
        for (String permission : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        activity.onRequestPermissionsResult(123, STORAGE, new int[]{-1, -1});
        assertEquals("Go to settings->Apps->permission and enable Storage permission", ShadowToast.getTextOfLatestToast());
        clickDialog(R.id.dialog_positive);
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:zenmerel.video.christams", settings.getDataString());
    }

    @Test
    public void code111DenialsAskAgainOrPointToSettings() {
        start(MainActivity.class);
        String[] all = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
        // Storage denied while the camera is granted is expected to produce the storage message.
        activity.onRequestPermissionsResult(111, all, new int[]{-1, -1, 0});
        assertEquals("Go to permission and enable Storage permission", text(R.id.dialog_message));

        // With only the camera denied and its rationale on, the camera message is expected, and
        // its positive button re-requests all three permissions under code 111 in the same order.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(111, all, new int[]{0, 0, -1});
        assertEquals("Camera Permission is needed for Capture Image", text(R.id.dialog_message));
        clickDialog(R.id.dialog_positive);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(all, request.requestedPermissions);
    }

    @Test
    public void buttonsOpenAlbumPagesAndShareSheet() {
        start(MainActivity.class);
        click(R.id.btnViewVideo);
        assertEquals(VideoAlbumActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.imgPrivacy);
        assertEquals("https://example.com/privacy", next().getDataString());
        click(R.id.imgRate);
        assertEquals("market://" + STORE, next().getDataString());
        click(R.id.imgMore);
        assertEquals("market://search?q=pub:DeveloperName", next().getDataString());
        click(R.id.imgShare);
        // Share goes through a chooser, so the send intent is the EXTRA_INTENT extra of the
        // started intent, not the started intent itself.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        // Without a store app, Rate falls back to the store's web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + STORE));
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(R.id.imgRate);
        assertEquals(web.getData(), next().getData());
    }

    @Test
    public void backOpensExitScreenOnlyWithNetworkAndApps() {
        start(MainActivity.class);
        // appList only needs to be non-empty here, so a single empty map is enough.
        MainActivity.appList.add(new HashMap<String, String>());
        activity.onBackPressed();
        Intent exit = next();
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
        // CLEAR_TASK on the exit intent means the home activity is not left beneath the exit
        // screen.
        assertNotEquals(0, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A null active network stands for no connection, so back should show the exit dialog
        // instead of the exit screen.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertEquals("Do You Want To Exit???", text(R.id.dialog_title));
        clickDialog(R.id.dialog_negative);
        assertFalse(dialog().isShowing());
        // A third back press reopens the dialog so that its Yes button can be tested.
        activity.onBackPressed();
        // The security manager turns System.exit into a SecurityException that carries the status,
        // so the test JVM keeps running. checkPermission is left empty so every other check
        // passes, including removing this manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            clickDialog(R.id.dialog_positive);
            // Reached only if Yes did not call System.exit.
            fail("Yes should quit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void ratePromptShowsOnceOnResume() {
        // The static flag is set to 1 before the activity is built, so the prompt is expected on
        // the first resume.
        MainActivity.showRatePrompt = 1;
        ActivityController<? extends MainActivity> controller = start(MainActivity.class);
        // The prompt is posted to the main looper, so 10 ms of idle time runs it before the dialog
        // check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        Dialog rate = dialog();
        assertTrue(rate.isShowing());
        clickDialog(R.id.dialog_positive);
        assertEquals("market://" + STORE, next().getDataString());
        // After a pause and resume cycle, the latest dialog is still the same object, which shows
        // that a second resume opens no new prompt.
        controller.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertSame(rate, dialog());
    }

    @Test
    public void runningVideoServiceRedirectsToProgress() {
        // The service is reported as running before the activity starts, so the check made during
        // creation already sees it.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ImageCreatorService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));
        start(MainActivity.class);
        assertEquals(ProgressActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The activity finishes and redirects before its layout is inflated, so btnCreateVideo is
        // absent.
        assertNull(activity.findViewById(R.id.btnCreateVideo));
    }

    @Test
    public void nativeAdFallsBackToImageOrFillsArea() {
        // With StandIn.fill false, which tearDown restores, no ad loads and the area keeps a
        // single ImageView.
        start(MainActivity.class);
        ViewGroup area = activity.findViewById(R.id.native_layout);
        assertEquals(1, area.getChildCount());
        assertTrue(area.getChildAt(0) instanceof ImageView);

        // The native ad fails, then the native banner loads.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        StandIn.fill = true;
        shadowOf(getMainLooper()).idle();
        area = activity.findViewById(R.id.native_layout);
        assertEquals("Test advertiser", ((TextView) area.findViewById(R.id.native_ad_title)).getText().toString());
        assertNotNull(area.findViewById(R.id.native_icon_view));

        // With fill still true, a full setup gives the complete native ad, with a body as well as
        // a title.
        start(MainActivity.class);
        area = activity.findViewById(R.id.native_layout);
        assertEquals("Test advertiser", ((TextView) area.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Test ad body", ((TextView) area.findViewById(R.id.native_ad_body)).getText().toString());
    }

    /**
     * Builds one appinfo entry holding every field the grid reads. The third entry in the test
     * carries only a name, and the expected count of 2 shows that such entries are dropped.
     */
    private static String app(String name, String link) {
        return "{\"app_name\":\"" + name + "\",\"app_link\":\"" + link + "\",\"download_count\":\"1\","
                + "\"app_icon\":\"x\",\"is_new_for_grid\":\"0\",\"downloadbutton\":\"1\"}";
    }

    @Test
    public void gridFilledFromServerAndStartupReported() throws Exception {
        // Synchronized because the handler runs on the server's threads while the test thread
        // reads the list.
        List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        String apps = "{\"result\":{\"appinfo\":[" + app("One", "com.example.one") + ","
                + app("Two", "com.example.two") + ",{\"app_name\":\"Three\"}]}}";
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            // Records the method and the decoded query. Only a query containing "1" in quotes (the
            // type 1 request) gets the app list; every other request gets an empty object.
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            queries.add(exchange.getRequestMethod() + " " + query);
            byte[] body = (query.contains("\"1\"") ? apps : "{}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The trailing ? makes whatever the activity appends arrive as the raw query.
        LocalMain.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?";
        start(LocalMain.class);
        GridView grid = activity.findViewById(R.id.gridView1);
        // Polls for up to 10 seconds, idling the main looper so responses posted from background
        // threads are delivered, until the adapter exists and both requests have arrived.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (grid.getAdapter() == null || queries.size() < 2); ) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        String packageName = "\"package\":\"zenmerel.video.christams\"}";
        assertTrue(queries.contains("POST str={\"type\":\"1\"," + packageName));
        assertTrue(queries.contains("POST str={\"type\":\"2\"," + packageName));
        // Two of the three entries survive.
        assertEquals(2, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Two", ((TextView) item.findViewById(R.id.appname)).getText().toString());
        // Clicking position 1 should open the store details for the second entry's app_link.
        grid.performItemClick(item, 1, 0);
        assertEquals("market://details?id=com.example.two", next().getDataString());
    }
}
