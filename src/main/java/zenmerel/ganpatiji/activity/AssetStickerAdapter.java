/*
 * Shows a grid of stickers stored as app assets, one cell per path in the given array, and reports
 * taps. Cells are plain ImageViews built in code, and each bind opens and decodes its asset on the
 * calling thread. The listener can be set or replaced after the adapter is attached, because each
 * click reads the field at that moment.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sticker picker's grid: one image per asset path, decoded from the app's assets. A tap hands
 * the item's path to the OnStickerSelectedListener.
 */
public class AssetStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Gets the asset path of the tapped sticker. */
    public interface OnStickerSelectedListener {
        void onStickerSelected(View view, String path);
    }

    private final String[] assetPaths;
    private final Context context;
    private OnStickerSelectedListener listener;

    public AssetStickerAdapter(String[] assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // 72dp in pixels: at density 2.0 this is 144 px high, with 18 px of padding on each side
        // from size / 8.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = size / 8;
        image.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final String path = assetPaths[position];
        ImageView image = (ImageView) holder.itemView;
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream in = context.getAssets().open(path)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Clearing the image keeps a recycled cell from still showing an earlier sticker when
            // this asset cannot be opened.
            image.setImageBitmap(null);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStickerSelected(v, path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty grid.
        return assetPaths == null ? 0 : assetPaths.length;
    }
}
