/*
 * Fills the text editor's pattern grid with one stretched tile per drawable id and reports taps to
 * GetEffect. A tap first saves the position under "position" in the "positionPref" preferences,
 * which FontAdapter also writes under its own key, then calls GetEffect.applyTextPattern with it.
 * Positions index patternResIds.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The text editor's pattern grid: each pattern drawable as a tile. A tap keeps the position under
 * "position" in the "positionPref" preferences and fills the text with that pattern.
 */
public class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final GetEffect activity;
    private final int[] patternResIds;
    public SharedPreferences preferences;

    public PatternAdapter(GetEffect activity, int[] patternResIds) {
        this.activity = activity;
        this.patternResIds = patternResIds;
        preferences = activity.getSharedPreferences("positionPref", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView tile = new ImageView(activity);
        // 48dp in pixels: at density 3.0 that is 144 px, with 12 px of padding from size / 12.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // FIT_XY stretches the drawable to fill the tile, ignoring its aspect ratio.
        tile.setScaleType(ImageView.ScaleType.FIT_XY);
        int pad = size / 12;
        tile.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final copy for the click listener, holding the position at bind time.
        final int pos = position;
        ImageView tile = (ImageView) holder.itemView;
        tile.setImageResource(patternResIds[position]);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putInt("position", pos).apply();
                activity.applyTextPattern(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return patternResIds.length;
    }
}
