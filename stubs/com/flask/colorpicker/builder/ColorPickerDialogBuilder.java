package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Stand-in for the colour picker's ColorPickerDialogBuilder. build() makes
 * an AlertDialog of {@code density} swatches: the initial colour, then hues spread around the colour
 * wheel. Each swatch's tag is its colour. The initial colour starts selected; a tap selects a swatch
 * (and tells the OnColorSelectedListener); OK hands the selected colour and all swatch colours to the
 * ColorPickerClickListener.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int selected = Color.WHITE;
    private int density = 8;
    private OnColorSelectedListener selectedListener;
    private String okText;
    private ColorPickerClickListener okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selected = initialColor;
        return this;
    }

    /** A grid of swatches has no wheel, so the wheel type changes nothing. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /**
     * Here density is the number of swatches, at least one, counting the initial colour; in the
     * library it sets how densely the wheel is filled with colour circles.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[Math.max(density, 1)];
        colors[0] = selected;
        for (int i = 1; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * (i - 1) / (colors.length - 1), 1f, 1f});
        }
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (Integer color : colors) {
            View swatch = new View(context);
            swatch.setTag(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, params);
            swatch.setOnClickListener(v -> {
                selected = (Integer) v.getTag();
                mark(grid);
                if (selectedListener != null) {
                    selectedListener.onColorSelected(selected);
                }
            });
        }
        mark(grid);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.onClick(dialog, selected, colors);
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }

    /** Paints each swatch in its colour, the selected one outlined. */
    private void mark(GridLayout grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View swatch = grid.getChildAt(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor((Integer) swatch.getTag());
            shape.setStroke(selected == (Integer) swatch.getTag() ? 6 : 1, Color.DKGRAY);
            swatch.setBackground(shape);
        }
    }
}
