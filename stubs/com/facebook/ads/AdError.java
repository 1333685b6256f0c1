package com.facebook.ads;

/**
 * Stand-in for Audience Network's {@code com.facebook.ads.AdError}: the error a failed load reports.
 * The stand-in ads only ever report {@link #NO_FILL}.
 */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    /** The service's "no fill" answer: no ad to show for this request. */
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
