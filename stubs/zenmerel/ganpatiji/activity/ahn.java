package zenmerel.ganpatiji.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Stand-in for the colour picker's ColorPickerDialogBuilder (named ahn in the shrunk app). a() builds
 * an AlertDialog of {@code density} swatches: the initial colour, then hues spread around the colour
 * wheel. Each swatch's tag is its colour. The initial colour starts selected; a tap selects a swatch
 * (and tells the ahj listener); OK hands the selected colour and all swatch colours to the ahm listener.
 */
public class ahn {
    private final Context context;
    private String title;
    private int selected = Color.WHITE;
    private int density = 8;
    private ahj selectedListener;
    private String okText;
    private ahm okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private ahn(Context context) {
        this.context = context;
    }

    public static ahn a(Context context) {
        return new ahn(context);
    }

    public ahn a(String title) {
        this.title = title;
        return this;
    }

    public ahn a(int initialColor) {
        selected = initialColor;
        return this;
    }

    /** A grid of swatches has no wheel, so the wheel type changes nothing. */
    public ahn a(ahh.a wheelType) {
        return this;
    }

    public ahn b(int density) {
        this.density = density;
        return this;
    }

    public ahn a(ahj listener) {
        selectedListener = listener;
        return this;
    }

    public ahn a(String text, ahm listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public ahn a(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    public AlertDialog a() {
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
                    selectedListener.a(selected);
                }
            });
        }
        mark(grid);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.a(dialog, selected, colors);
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
