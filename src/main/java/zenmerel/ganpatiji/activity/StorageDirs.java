/*
 * Set at class load to PhotoVideoMaker under the shared Pictures directory; not final, so callers
 * may reassign it.
 */
package zenmerel.ganpatiji.activity;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its work.
 */
public class StorageDirs {
    public static File outputDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoVideoMaker");
}
