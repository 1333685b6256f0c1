/*
 * Polls on the main thread every second whether CreateVideoService or ImageCreatorService is still
 * running, using MyApplication.isServiceRunning. While either runs, the check reposts itself; once
 * both have stopped, it opens VideoAlbumActivity and finishes. The first check runs one interval
 * after onCreate.
 */
package zenmerel.ganpatiji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.my.foldergallery.MyApplication;

import zenmerel.video.christams.R;
import zenmerel.video.christams.service.CreateVideoService;
import zenmerel.video.christams.service.ImageCreatorService;

/**
 * Says that a video is being made while CreateVideoService or ImageCreatorService runs, checking
 * every second; once neither runs, it opens the album and closes.
 */
public class ProgressActivity extends Activity {
    private static final long CHECK_INTERVAL_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (MyApplication.isServiceRunning(ProgressActivity.this, CreateVideoService.class)
                    || MyApplication.isServiceRunning(ProgressActivity.this, ImageCreatorService.class)) {
                // Here this is the Runnable, so the same check is scheduled again.
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            } else {
                startActivity(new Intent(ProgressActivity.this, VideoAlbumActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    @Override
    protected void onDestroy() {
        // Stops the polling so no pending check starts an activity after this screen is gone.
        handler.removeCallbacks(check);
        super.onDestroy();
    }
}
