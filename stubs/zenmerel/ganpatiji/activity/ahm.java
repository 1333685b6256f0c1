package zenmerel.ganpatiji.activity;

import android.content.DialogInterface;

/** Stand-in for the colour picker's ColorPickerClickListener (named ahm in the shrunk app): OK was pressed. */
public interface ahm {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
