/*
 * Creates the typeface from assets/fonts/app.ttf on the first call and returns that same cached
 * instance on every later call, whatever context is passed.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's own typeface, loaded once from assets/fonts/app.ttf.
 */
public class FontLoader {

    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/app.ttf");
        }
        return typeface;
    }
}
