/*
 * Fills the text editor's font grid with one "Abc" sample per font asset path and reports taps to
 * GetEffect. Each bind creates the typeface from that position's asset. A tap first saves the
 * position in the shared "positionPref" preferences, then calls GetEffect.applyFont with it;
 * PatternAdapter writes the same preferences file under a different key.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The text editor's font grid: a sample "Abc" in each font file from the assets. A tap keeps the
 * position under "posOfFontStyle" in the "positionPref" preferences and applies the font.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final GetEffect activity;
    private final String[] fontFiles;
    /**
     * Public, and opened on the activity's "positionPref" file in the constructor.
     */
    public SharedPreferences preferences;

    public FontAdapter(GetEffect activity, String[] fontFiles) {
        this.activity = activity;
        this.fontFiles = fontFiles;
        preferences = activity.getSharedPreferences("positionPref", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView sample = new TextView(activity);
        // 56dp in pixels: 168 px at density 3.0.
        int height = (int) (56 * activity.getResources().getDisplayMetrics().density);
        sample.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        sample.setGravity(Gravity.CENTER);
        // The one-argument setTextSize takes scaled pixels.
        sample.setTextSize(24);
        sample.setTextColor(Color.BLACK);
        sample.setText("Abc");
        return new RecyclerView.ViewHolder(sample) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Copied to a final local so the anonymous click listener can use it.
        final int pos = position;
        TextView sample = (TextView) holder.itemView;
        sample.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFiles[position]));
        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk asynchronously, but in-memory reads see the new position at
                // once, before applyFont runs.
                preferences.edit().putInt("posOfFontStyle", pos).apply();
                activity.applyFont(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }
}
