/*
 * Drives the photo editor GetEffect under Robolectric on a 240x240 gray image; each helper clicks
 * or dispatches and then drains the main looper, so posted work has run before checks. Sticker
 * tests pick assets through the picker dialog and judge the editor by drawing it into a bitmap and
 * reading pixels. The text test walks the text dialog from empty input to a saved sticker filled
 * with a pattern.
 */
package zenmerel.ganpatiji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenmerel.video.christams.R;

/** The photo editor's asset stickers and text stickers. */
@RunWith(RobolectricTestRunner.class)
public class GetEffectStickerTest {
    private GetEffect activity;
    private RelativeLayout editor;

    @Before
    public void setUp() {
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GRAY);
        // The editor opens on whatever the holder has, so it must be set before the activity is
        // built.
        SharedBitmapHolder.bitmap = image;
        activity = Robolectric.buildActivity(GetEffect.class).setup().get();
        editor = activity.findViewById(R.id.mRelative);
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper, so clicks and touches have settled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private void touch(int action, float x, float y) {
        // Touches go to the editor layout, which offers them to its children from the top one
        // down, as on a real screen.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        editor.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    private int pixel(float x, float y) {
        Bitmap shot = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(shot));
        // Renders the whole editor, stickers included, so a pixel shows whatever is on top at that
        // point.
        return shot.getPixel((int) x, (int) y);
    }

    private int assetColour(String path) throws Exception {
        // Pixel (32, 32) stands for the asset's colour, so each s1.png must be at least 33 px wide
        // and high.
        return BitmapFactory.decodeStream(activity.getAssets().open(path)).getPixel(32, 32);
    }

    private static View item(Dialog d, int listId, int position) {
        // The RecyclerView must already have bound that position; findViewHolderForAdapterPosition
        // returns null otherwise.
        return ((RecyclerView) d.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the first sticker of the folder behind the given icon and returns the view it added. */
    private StickerView addSticker(int iconId) {
        click(activity.findViewById(R.id.btnSticker));
        Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.findViewById(iconId));
        int before = editor.getChildCount();
        click(item(picker, R.id.gvStickerList, 0));
        assertFalse(picker.isShowing());
        assertEquals(before + 1, editor.getChildCount());
        return (StickerView) editor.getChildAt(before);
    }

    @Test
    public void stickerPickedSelectedMovedRaisedAndDeleted() throws Exception {
        click(activity.findViewById(R.id.btnSticker));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The six folder icons in order, paired with the asset folder each should list.
        int[] icons = {R.id.imgC1, R.id.imgC2, R.id.imgC3, R.id.imgC4, R.id.imgC5, R.id.imgC6};
        String[] folders = {"emojistickers", "bdaystickers", "mixstickers", "soundstickers", "lovestickers", "weddingstickers"};
        for (int i = 0; i < 6; i++) {
            click(picker.findViewById(icons[i]));
            View first = item(picker, R.id.gvStickerList, 0);
            Bitmap shown = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
            first.draw(new Canvas(shown));
            // The first cell's centre must show its folder's s1.png, proving the icon switched the
            // list.
            assertEquals(folders[i], assetColour(folders[i] + "/s1.png"), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
        picker.dismiss();

        int a = assetColour("bdaystickers/s1.png"), b = assetColour("lovestickers/s1.png");
        StickerView first = addSticker(R.id.imgC2);
        StickerView second = addSticker(R.id.imgC5);
        float cx = editor.getWidth() / 2f, cy = editor.getHeight() / 2f;
        // Both stickers sit centred; the later one is drawn on top, so the centre shows b.
        assertEquals(b, pixel(cx, cy));
        // the newest sticker is selected: its delete handle shows at its top-left corner
        assertEquals(Color.RED, pixel(cx - 32, cy - 32));

        // drag the selected (top) sticker 40 px right
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        // The two 20 px moves add up through lastX, so the sticker ends 40 px right.
        touch(MotionEvent.ACTION_MOVE, cx + 20, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 40, cy);
        touch(MotionEvent.ACTION_UP, cx + 40, cy);
        // The top sticker now spans about cx+8 to cx+72, uncovering the first at cx-10 while still
        // covering cx+20 and cx+60.
        assertEquals(a, pixel(cx - 10, cy));
        assertEquals(b, pixel(cx + 20, cy));
        assertEquals(b, pixel(cx + 60, cy));

        // a touch on the lower sticker passes the top one, selects the lower one and raises it
        touch(MotionEvent.ACTION_DOWN, cx - 10, cy);
        touch(MotionEvent.ACTION_UP, cx - 10, cy);
        // The touch missed the top sticker's bitmap, so it declined and the lower one took it and
        // called bringToFront.
        assertSame(first, editor.getChildAt(editor.getChildCount() - 1));
        assertEquals(Color.RED, pixel(cx - 32, cy - 32));
        // Eight px above the second sticker's moved top-left corner: gray means its delete handle
        // is no longer drawn, so it left edit mode.
        assertEquals(Color.GRAY, pixel(cx + 8, cy - 40));
        // The raised first sticker now covers cx+20, where the other one showed before.
        assertEquals(a, pixel(cx + 20, cy));

        // its delete handle removes it
        touch(MotionEvent.ACTION_DOWN, cx - 32, cy - 32);
        touch(MotionEvent.ACTION_UP, cx - 32, cy - 32);
        // A null parent shows the delete handler removed the view from the editor.
        assertEquals(null, first.getParent());
        assertSame(second, editor.getChildAt(editor.getChildCount() - 1));
    }

    @Test
    public void textTypedStyledAndSavedAsSticker() {
        click(activity.findViewById(R.id.btnText));
        Dialog d = ShadowDialog.getLatestDialog();
        View input = d.findViewById(R.id.rlAddText);
        TextView text = d.findViewById(R.id.tvMainText);
        assertEquals(View.VISIBLE, input.getVisibility());

        // nothing works before a text exists; an empty text is refused
        for (int id : new int[]{R.id.imgTextSizeBtn, R.id.imgColorBtn, R.id.imgPatternBtn, R.id.imgStyleBtn}) {
            // Clearing earlier toasts ties each message to the button just clicked.
            ShadowToast.reset();
            click(d.findViewById(id));
            assertEquals(activity.getString(R.string.please_add_text_first), ShadowToast.getTextOfLatestToast());
        }
        click(d.findViewById(R.id.imgSave));
        assertEquals(activity.getString(R.string.add_text_first_to_continue), ShadowToast.getTextOfLatestToast());
        click(d.findViewById(R.id.imgBtnAddTextDone));
        // This message is a literal string rather than a resource, unlike the two above.
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.edtText)).setText("Hello");
        click(d.findViewById(R.id.imgBtnAddTextDone));
        assertEquals("Hello", text.getText().toString());
        // Done copies the typed text to the preview and hides the input panel.
        assertEquals(View.GONE, input.getVisibility());

        click(d.findViewById(R.id.imgTextSizeBtn));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rlTextSize).getVisibility());
        ((android.widget.SeekBar) d.findViewById(R.id.skbTextSize)).setProgress(20);
        // getTextSize is in pixels, so the expected sp value is multiplied by scaledDensity.
        assertEquals(50 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);

        click(d.findViewById(R.id.imgColorBtn));
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        click(colours.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming without changing anything yields white.
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        click(d.findViewById(R.id.imgStyleBtn));
        Typeface before = text.getTypeface();
        click(item(d, R.id.gvFontstyle, 6));
        // assertNotSame only shows the typeface object changed after picking font 6.
        assertNotSame(before, text.getTypeface());

        click(d.findViewById(R.id.imgPatternBtn));
        click(item(d, R.id.gvTextPattern, 3));
        // A pattern is applied as a BitmapShader on the preview's paint.
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);

        int children = editor.getChildCount();
        // Cleared first so the bitmap read below must come from this save.
        GetEffect.textBitmap = null;
        click(d.findViewById(R.id.imgSave));
        assertFalse(d.isShowing());
        assertEquals(children + 1, editor.getChildCount());
        assertTrue(editor.getChildAt(children) instanceof StickerView);
        // the sticker holds the text filled with pattern 3
        int patternColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.patt_03).getPixel(0, 0);
        Bitmap saved = GetEffect.textBitmap;
        int hits = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                // Counts pixels equal to the pattern's top-left pixel; more than 20 shows the
                // saved text carries the pattern rather than a plain colour.
                hits += saved.getPixel(x, y) == patternColour ? 1 : 0;
            }
        }
        assertTrue(hits > 20);
    }

    @Test
    public void backClosesTextDialog() {
        click(activity.findViewById(R.id.btnText));
        Dialog d = ShadowDialog.getLatestDialog();
        // Back on key down alone leaves the dialog up; it closes only on key up.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
    }
}
