/*
 * Builds GetEffect under Robolectric on a 200x100 image filled with (100, 50, 20), each test
 * opening the activity itself so ad and crop setup can differ. Checks read the bitmap in imgView1
 * and compare it with SharedBitmapHolder, confirming that every effect, slider, crop and save
 * starts from the opening image and publishes its result through the holder. The ad tests toggle
 * StandIn.fill and subclass the editor to record which interstitial path was taken.
 */
package zenmerel.ganpatiji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.StandIn;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zenmerel.video.christams.R;

/** The photo editor, opened on a 200x100 image of colour (100, 50, 20). */
@RunWith(RobolectricTestRunner.class)
public class GetEffectTest {
    private Bitmap image;
    private GetEffect activity;

    @Before
    public void setUp() {
        image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(100, 50, 20));
        // Set before each test, because the editor reads the holder when it is created and every
        // test builds it afterwards.
        SharedBitmapHolder.bitmap = image;
    }

    @After
    public void tearDown() {
        // Reset so a test that set it true does not change ad loading in later tests.
        StandIn.fill = false;
    }

    private <T extends GetEffect> T open(ActivityController<T> controller) {
        T a = controller.setup().get();
        // setup() takes the activity through create, start and resume; idling then lets posted
        // work finish.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Bitmap shown() {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable would fail the cast.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView1)).getDrawable()).getBitmap();
    }

    private int shownPixel() {
        return shown().getPixel(10, 10);
    }

    private void slide(int value) {
        ((NegativeSeekBar) activity.findViewById(R.id.otherSeekBar)).setProgress(value);
        // Every slider change must leave the shown bitmap and the holder as the same object.
        assertSame(shown(), SharedBitmapHolder.bitmap);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share a down time and the up comes 50 ms later, so views see a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void opensOnTheImageWithToolbarOkAndAdMobBannerWhenFacebookFails() {
        activity = open(Robolectric.buildActivity(GetEffect.class));
        assertSame(image, shown());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotEquals(0, toolbar.getNavigationContentDescription().length());
        assertEquals(null, toolbar.getMenu().findItem(R.id.menu_clear));
        TextView ok = (TextView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_done));
        assertEquals(" Ok ", ok.getText().toString());
        assertTrue(ok.isShown());
        RelativeLayout banner = activity.findViewById(R.id.bnr_layout);
        // Two children and hidden: the Facebook banner did not fill and the AdMob AdView was added
        // as the second child.
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        // No ad has loaded, so the area stays hidden.
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** Records the AdMob interstitial fallback. */
    public static class AdTrackingEditor extends GetEffect {
        /**
         * Ad unit ids passed to loadAdForPlacement, in call order.
         */
        final List<String> admobInterstitials = new ArrayList<>();

        @Override
        public void loadAdForPlacement(Context con, String adId) {
            admobInterstitials.add(adId);
            super.loadAdForPlacement(con, adId);
        }
    }

    private AdTrackingEditor openTracking() {
        ActivityController<AdTrackingEditor> c = Robolectric.buildActivity(AdTrackingEditor.class);
        // Set on the unstarted activity, before setup creates it.
        c.get().setTheme(R.style.AppTheme_NoActionBar);
        return open(c);
    }

    @Test
    public void facebookAdsShowWhenFilledElseAdMobInterstitialIsTried() {
        AdTrackingEditor failed = openTracking();
        // With StandIn.fill false the interstitial does not load, and AdMob is asked exactly once
        // with its interstitial id.
        assertEquals(List.of(AdUnitIds.admobInterstitialId), failed.admobInterstitials);
        assertFalse(failed.interstitialAd.isAdLoaded());

        StandIn.fill = true;
        AdTrackingEditor filled = openTracking();
        assertTrue(filled.admobInterstitials.isEmpty());
        assertTrue(filled.interstitialAd.isAdLoaded());
        RelativeLayout banner = filled.findViewById(R.id.bnr_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // When filled, the Facebook banner is the only child and the AdMob banner is never added.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void tappedEffectIsAppliedToTheOpeningImage() {
        activity = open(Robolectric.buildActivity(GetEffect.class));
        click(R.id.effectgpu);
        RecyclerView strip = activity.findViewById(R.id.holist2);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(new EffectProvider(activity).getEffects().size(), strip.getAdapter().getItemCount());
        View grayscale = strip.getChildAt(1);
        // Tapping 5 px inside the cell's corner dispatches through the RecyclerView the way a
        // finger would.
        tap(strip, grayscale.getLeft() + 5, grayscale.getTop() + 5);
        int gray = shownPixel();
        // Equal channels show a grayscale result.
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        assertSame(shown(), SharedBitmapHolder.bitmap);

        // A second effect replaces the first rather than layering on it.
        View invert = strip.getChildAt(3);
        tap(strip, invert.getLeft() + 5, invert.getTop() + 5);
        // 155, 205, 235 is 255 minus each channel of (100, 50, 20): the inversion of the original,
        // not of the gray result.
        assertEquals(Color.rgb(155, 205, 235), shownPixel());
        // The effects left the source bitmap untouched.
        assertEquals(Color.rgb(100, 50, 20), image.getPixel(10, 10));
    }

    @Test
    public void eachSliderPreviewsThenFollowsItsValueFromTheOpeningImage() {
        activity = open(Robolectric.buildActivity(GetEffect.class));
        click(R.id.opacity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otherSeekBar).getVisibility());
        // Opening the opacity tool applies its initial value at once, giving alpha 86.
        assertEquals(86, Color.alpha(shownPixel()));
        slide(200);
        assertEquals(200, Color.alpha(shownPixel()));
        View bar = activity.findViewById(R.id.otherSeekBar);
        tap(bar, bar.getWidth() - 1, bar.getHeight() / 2f);
        // Taps at the bar's ends give the extremes; the low end yields alpha 1, not 0.
        assertEquals(255, Color.alpha(shownPixel()));
        tap(bar, 0, bar.getHeight() / 2f);
        assertEquals(1, Color.alpha(shownPixel()));

        // Each value is applied to the opening image, not to the last result.
        click(R.id.brightness);
        assertEquals(Color.rgb(180, 130, 100), shownPixel());
        slide(10);
        // Brightness adds its value to each channel of the opening image: 10 turns (100, 50, 20)
        // into (110, 60, 30), not into (190, 140, 110) from the earlier result.
        assertEquals(Color.rgb(110, 60, 30), shownPixel());

        click(R.id.contrast);
        assertEquals(Color.rgb(201, 101, 41), shownPixel());
        // The holder is updated together with the view.
        assertEquals(shownPixel(), SharedBitmapHolder.bitmap.getPixel(10, 10));
        slide(15);
        // Contrast 15 gives about 1.5 times each channel of the opening image: 100 becomes 151,
        // whereas the brightened 110 would give more.
        assertEquals(Color.rgb(151, 76, 31), shownPixel());

        click(R.id.blur);
        // The blurred bitmap is 198x99 rather than 200x100, so its size identifies the blur result
        // in both the view and the holder.
        assertEquals(198, shown().getWidth());
        assertEquals(99, shown().getHeight());
        slide(25);
        assertEquals(198, SharedBitmapHolder.bitmap.getWidth());
    }

    /** Replaces Robolectric's MediaStore.Images.Media.getBitmap (a blank 100x100) by the real one. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
    }

    @Test
    @Config(shadows = RealMedia.class)
    public void cropBringsTheCentredSquareBackIntoTheEditor() {
        TestMediaProvider.register();
        activity = open(Robolectric.buildActivity(GetEffect.class));
        click(R.id.mcrop);
        ShadowActivity shadow = shadowOf(activity);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // Building UCropActivity with the editor's intent runs the crop and records its result
        // with no user input.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());

        // Hands the crop result back to the editor as if UCropActivity had finished.
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        idle();
        // A centred square of the 200x100 image is 100x100; the width is confirmed below once a
        // tool reloads the image.
        assertEquals(100, SharedBitmapHolder.bitmap.getHeight());
        assertSame(SharedBitmapHolder.bitmap, shown());
        int p = shownPixel();
        // Colour is checked within 4 per channel, allowing small loss in the crop round trip.
        assertTrue(Math.abs(Color.red(p) - 100) < 4 && Math.abs(Color.blue(p) - 20) < 4);
        // the sliders start from the cropped image
        click(R.id.contrast);
        assertEquals(100, shown().getWidth());
    }

    @Test
    public void okSavesTheWholeEditorAreaAsJpegAndReturnsItsPath() throws Exception {
        // Runs AsyncTasks inline on the calling thread, so the save completes within performClick
        // plus idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = open(Robolectric.buildActivity(GetEffect.class));
        View area = activity.findViewById(R.id.mRelative);
        assertEquals(200, area.getWidth());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View ok = MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_done));
        // a failed save keeps the editor open
        File dir = StorageDirs.outputDir;
        // createTempFile makes a plain file, so a folder inside it can never be created and the
        // save must fail.
        StorageDirs.outputDir = new File(File.createTempFile("save", ""), "out");
        ok.performClick();
        idle();
        // Restored before asserting, so a failing assert cannot leave the broken folder set for
        // other tests.
        StorageDirs.outputDir = dir;
        assertFalse(activity.isFinishing());
        ok.performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("ImgPath"));
        assertEquals(StorageDirs.outputDir, saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding only the bounds reads the file's type and size without loading its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        // The JPEG matches the editor area's size, so the whole layout is captured rather than
        // only the image.
        assertEquals(area.getWidth(), size.outWidth);
        assertEquals(area.getHeight(), size.outHeight);
    }

    @Test
    public void upArrowClosesTheEditor() {
        activity = open(Robolectric.buildActivity(GetEffect.class));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton child; every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
