/*
 * Lists the preset effect names and renders one of them onto a new bitmap. A position in the name
 * list is the index applyEffect expects: 1 grayscale, 2 sepia, 3 invert, 4 warm, 5 cool, and 0 or
 * any other value an unchanged copy.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

/**
 * The editor's preset effects: their names for the effect strip, and each applied through a
 * colour matrix.
 */
public class EffectProvider {

    /**
     * A fixed-size list shared by every instance; its order defines the effect indexes.
     */
    private static final List<String> EFFECTS = Arrays.asList("Original", "Grayscale", "Sepia", "Invert", "Warm", "Cool");

    public EffectProvider(Context context) {
    }

    public List<String> getEffects() {
        return EFFECTS;
    }

    /**
     * Returns a new ARGB_8888 bitmap holding the source drawn with the preset at position.
     */
    public Bitmap applyEffect(int position, Bitmap source) {
        ColorMatrix matrix = new ColorMatrix();
        if (position == 1 || position == 2) {
            matrix.setSaturation(0);
            if (position == 2) {
                ColorMatrix tint = new ColorMatrix();
                // Applied after desaturation, so a gray value of 200 becomes red 200, green 178
                // and blue 142.
                tint.setScale(1f, 0.89f, 0.71f, 1f);
                matrix.postConcat(tint);
            }
        } else if (position == 3) {
            // Each colour channel becomes 255 minus itself while alpha stays: a red of 30 becomes
            // 225.
            matrix.set(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0
            });
        } else if (position == 4) {
            // Red up by a fifth and blue down by a fifth: (100, 100, 100) becomes (120, 100, 80);
            // the cool preset below is the mirror image.
            matrix.setScale(1.2f, 1f, 0.8f, 1f);
        } else if (position == 5) {
            matrix.setScale(0.8f, 1f, 1.2f, 1f);
        }
        // The source is never changed; the caller owns the returned bitmap.
        Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(resultBitmap).drawBitmap(source, 0, 0, paint);
        return resultBitmap;
    }
}
