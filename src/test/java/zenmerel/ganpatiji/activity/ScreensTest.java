/*
 * Exercises the app's other screens under Robolectric: picking and editing images from media
 * folders, listing saved output, waiting on the video services, and the exit screen. Tests write
 * real PNG files into a JUnit temporary folder and register TestMediaProvider, so the screens read
 * those files through the media store. StorageDirs.outputDir and MainActivity.appList are static
 * and shared by all tests. The outputDir field therefore captures the directory when the instance
 * is created, and restoreStatics puts it back and clears appList after each test.
 */
package zenmerel.ganpatiji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.foldergallery.MyApplication;

import extra.com.Exit_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import zenmerel.video.christams.R;
import zenmerel.video.christams.service.CreateVideoService;
import zenmerel.video.christams.service.ImageCreatorService;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured when JUnit creates the test instance, before the test body changes it.
     */
    private final File outputDir = StorageDirs.outputDir;

    @After
    public void restoreStatics() {
        StorageDirs.outputDir = outputDir;
        MainActivity.appList = null;
    }

    /**
     * Writes a solid square of one color, so a test can check the size and a pixel after the file
     * has passed through the screens.
     */
    private static File png(File dir, String name, int size, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * idle(0) runs only tasks that are already due; a larger value advances the clock so delayed
     * posts fire.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Throws NullPointerException when the activity started nothing.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void imagesOfTwoFoldersAreSelectedAndEdited() throws Exception {
        File camera = png(tmp.newFolder("Camera"), "a.png", 40, Color.RED);
        File download = png(tmp.newFolder("Download"), "b.png", 30, Color.BLUE);
        TestMediaProvider provider = TestMediaProvider.register();
        provider.addImage("Camera", camera);
        provider.addImage("Download", download);
        // Loads the folders directly, because no permission result triggers the load in this test.
        MyApplication.getInstance().loadFolders();

        ImageSelectionActivity selection = Robolectric.setupActivity(ImageSelectionActivity.class);
        idle(0);
        Spinner folders = selection.findViewById(R.id.folderSpinner);
        AdapterView<?> grid = selection.findViewById(R.id.imageGrid);
        // The provider returns the newest rows first, so Download, added last, leads the spinner;
        // each folder holds one image.
        assertEquals(Arrays.asList("Download", "Camera"), Arrays.asList(folders.getItemAtPosition(0), folders.getItemAtPosition(1)));
        assertEquals(1, grid.getCount());
        assertEquals(download.getPath(), grid.getItemAtPosition(0));
        folders.setSelection(1);
        idle(0);
        assertEquals(1, grid.getCount());
        // After the switch to Camera, position 0 is the red 40 px image, which the editor later
        // receives.
        grid.performItemClick(null, 0, 0);
        Intent edit = shadowOf(selection).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());

        // The edit intent is passed on so the editor opens the chosen file; its bitmap ends up in
        // SharedBitmapHolder.
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        assertEquals(40, SharedBitmapHolder.bitmap.getWidth());
        assertEquals(Color.RED, SharedBitmapHolder.bitmap.getPixel(0, 0));
        // The editor is expected to start GetEffect for a result as soon as it opens. The reply's
        // ImgPath, a green 20 px file, must replace the shown image.
        ShadowActivity.IntentForResult effect = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GetEffect.class.getName(), effect.intent.getComponent().getClassName());
        File saved = png(tmp.getRoot(), "saved.png", 20, Color.GREEN);
        shadowOf(editor).receiveResult(effect.intent, Activity.RESULT_OK, new Intent().putExtra("ImgPath", saved.getPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editedImage)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(Color.GREEN, shown.getPixel(0, 0));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void albumSaysWhenEmptyThenListsNewestFirstAndOpensViewer() throws Exception {
        // Points at a directory that does not exist yet, so the album must show its empty view.
        StorageDirs.outputDir = new File(Environment.getExternalStorageDirectory(), "Saved");
        VideoAlbumActivity album = Robolectric.setupActivity(VideoAlbumActivity.class);
        assertEquals(View.VISIBLE, album.findViewById(R.id.albumEmpty).getVisibility());

        assertTrue(StorageDirs.outputDir.mkdirs());
        // The PNG is older (1,000,000 ms) than the video (2,000,000 ms), so a newest-first list
        // puts the video at position 0.
        png(StorageDirs.outputDir, "edit.png", 10, Color.RED).setLastModified(1_000_000L);
        File video = new File(StorageDirs.outputDir, "video.mp4");
        assertTrue(video.createNewFile() && video.setLastModified(2_000_000L));
        album = Robolectric.setupActivity(VideoAlbumActivity.class);
        assertEquals(View.GONE, album.findViewById(R.id.albumEmpty).getVisibility());
        AdapterView<?> list = album.findViewById(R.id.albumList);
        assertEquals(Arrays.asList("video.mp4", "edit.png"), Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
        // Position 1 is edit.png; the viewer intent must carry its MIME type and a uri whose last
        // segment is the file name.
        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals("edit.png", view.getData().getLastPathSegment());
        // Reading through the content resolver checks that the uri resolves to the file's full
        // contents.
        try (var in = album.getContentResolver().openInputStream(view.getData())) {
            assertEquals(new File(StorageDirs.outputDir, "edit.png").length(), in.readAllBytes().length);
        }
    }

    @Test
    public void progressWaitsWhileEitherServiceRunsThenOpensAlbum() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ProgressActivity progress = null;
        // Each service in turn is the only one running. The activity is created only once, during
        // the first pass, which shows it keeps waiting when the running service changes.
        for (Class<?> service : Arrays.asList(CreateVideoService.class, ImageCreatorService.class)) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            shadowOf(manager).setServices(Arrays.asList(info));
            if (progress == null) {
                progress = Robolectric.setupActivity(ProgressActivity.class);
            }
            // Three seconds of clock time with a service running must neither finish the activity
            // nor start anything.
            idle(3);
            assertFalse(progress.isFinishing());
            assertNull(shadowOf(progress).getNextStartedActivity());
        }
        // With no services running, one second is expected to be enough for the activity to finish
        // and open the album.
        shadowOf(manager).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
        idle(1);
        assertTrue(progress.isFinishing());
        assertEquals(VideoAlbumActivity.class.getName(), started(progress));
    }

    @Test
    public void exitShowsPromotedAppsAndBothAnswers() {
        MainActivity.appList = new ArrayList<>();
        for (String name : Arrays.asList("One", "Two")) {
            HashMap<String, String> app = new HashMap<>();
            app.put(MainActivity.appNameKey, name);
            app.put(MainActivity.appLinkKey, "com.example." + name.toLowerCase());
            MainActivity.appList.add(app);
        }
        Exit_Activity exit = Robolectric.setupActivity(Exit_Activity.class);
        AdapterView<?> grid = exit.findViewById(R.id.exitGrid);
        // setupActivity lays out the grid, so both entries exist as child views.
        assertEquals(2, grid.getChildCount());
        assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.appname)).getText().toString());
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.two", shadowOf(exit).getNextStartedActivity().getDataString());
        // Yes finishes without starting anything, while No, on a fresh instance, finishes and
        // returns to MainActivity.
        exit.findViewById(R.id.btnExitYes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        exit = Robolectric.setupActivity(Exit_Activity.class);
        exit.findViewById(R.id.btnExitNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(MainActivity.class.getName(), started(exit));
    }
}
