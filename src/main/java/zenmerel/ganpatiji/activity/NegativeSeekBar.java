/*
 * Shifts a SeekBar's range by a stored min so callers can use negative values. Only setMin,
 * setMax, setProgress and the change listener translate; getProgress and getMax still return the
 * underlying 0-based values.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The editor's adjust slider. Its range runs from setMin to setMax on every API level: the
 * underlying SeekBar runs from 0 to max - min, and setProgress and the change listener work in
 * the min..max range.
 */
public class NegativeSeekBar extends SeekBar {

    /**
     * Offset between caller values and the underlying 0..getMax() range; it is 0 until setMin is
     * called.
     */
    private int min;

    public NegativeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the current upper end of the range.
     */
    @Override
    public synchronized void setMin(int min) {
        // Rebuilds the caller's max from the old min first: with max 100 and min 0, setMin(-100)
        // keeps 100 as the top and sets the underlying max to 200.
        int max = getMax() + this.min;
        this.min = min;
        super.setMax(max - min);
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max - min);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // With min -100, setProgress(0) puts the thumb at 100, the middle of 0..200.
        super.setProgress(progress - min);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the min back, so an underlying 100 reaches the listener as 0; min is read
                // at each change, not when the listener is set.
                listener.onProgressChanged(seekBar, progress + min, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }
}
