package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for uCrop's {@code com.yalantis.ucrop.UCrop}: starts {@link UCropActivity}, which cuts
 * the largest centred square of the source image and writes it to the destination as JPEG.
 */
public class UCrop {
    /**
     * uCrop's own values are 69 for REQUEST_CROP and 96 for RESULT_ERROR, so callers must compare
     * with these constants, not numbers.
     */
    public static final int REQUEST_CROP = 4301;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 7;

    static final String EXTRA_INPUT_URI = "ucrop.stub.InputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.stub.OutputUri";
    static final String EXTRA_ERROR = "ucrop.stub.Error";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The options only colour a toolbar the stand-in does not have, so they are not passed on. */
    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** Stand-in for UCrop.Options: the crop screen's colours. */
    public static class Options {
        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }
    }
}
