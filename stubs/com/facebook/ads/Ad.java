package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's {@code com.facebook.ads.Ad}: the type every ad is passed
 * to its listener as. The app only uses it as a type.
 */
public interface Ad {
}
