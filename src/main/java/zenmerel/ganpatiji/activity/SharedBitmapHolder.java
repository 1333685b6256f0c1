/*
 * A single static slot: the last writer replaces the bitmap every reader sees.
 */
package zenmerel.ganpatiji.activity;

import android.graphics.Bitmap;

/**
 * The bitmap the photo editor works on, shared between the edit screen and the editor.
 */
public class SharedBitmapHolder {
    public static Bitmap bitmap;
}
