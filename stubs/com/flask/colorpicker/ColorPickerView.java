package com.flask.colorpicker;

/** Stand-in for the colour picker's ColorPickerView; holds only its wheel types. */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
