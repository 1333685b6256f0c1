package com.flask.colorpicker;

/** Stand-in for the colour picker's OnColorSelectedListener: a swatch was tapped. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
