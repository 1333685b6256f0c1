/*
 * Binds effect names to TextView items inflated from effect_item_gr; the layout's root must be a
 * TextView because it is cast directly. The adapter has no click handling, and when the list comes
 * from EffectProvider.getEffects its positions are the indexes applyEffect takes.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zenmerel.video.christams.R;

/**
 * The effect strip's adapter: one item per effect, showing its name.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    private final Context context;
    private final List<String> effects;

    public EffectAdapter(Context context, List<String> effects) {
        this.context = context;
        // Kept by reference, so later changes to the list show only after the adapter is notified.
        this.effects = effects;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.effect_item_gr, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(effects.get(position));
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
