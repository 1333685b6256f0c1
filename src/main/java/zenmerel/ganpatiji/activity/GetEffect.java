/*
 * Edits the bitmap shared through SharedBitmapHolder.bitmap. The screen previews preset effects
 * and opacity, brightness, blur and contrast on one slider, crops through uCrop, and layers
 * sticker views and rendered text over the image. Sliders always work from originalBitmap and
 * effects from baseBitmap, and each result is written back to SharedBitmapHolder.bitmap; a
 * successful crop resets both sources. Text is built in a full-screen dialog, snapshotted from the
 * TextView's drawing cache, trimmed to its visible pixels and added as one more sticker. The Ok
 * menu action runs SaveImageTask, which snapshots editorLayout, trims its transparent margins,
 * writes a JPEG and returns the file path as the activity result.
 */
package zenmerel.ganpatiji.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.KeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zenmerel.video.christams.R;

public class GetEffect extends AppCompatActivity {

    /**
     * Latest text snapshot made by the text dialog's save button after cropToContent trims it. It
     * is null when the snapshot had no pixel with nonzero alpha.
     */
    public static Bitmap textBitmap;


    ImageView blurButton, opacityButton, brightnessButton, contrastButton, textButton, stickerButton;
    ImageView patternButton, colorButton, styleButton, textSizeButton, backButton, saveButton;
    RecyclerView stickerList, fontList, patternList;

    /**
     * Untrimmed snapshot of editorLayout, stored by captureEditorBitmap before it trims the
     * margins.
     */
    public static Bitmap layoutBitmap;
    ImageView mainImageView, gpuEffectButton;
    RecyclerView toolList, effectList;
    SeekBar mainSeekBar;
    /**
     * One slider serves opacity, brightness, blur and contrast; adjustMode decides which of them a
     * move re-renders.
     */
    NegativeSeekBar adjustSeekBar;
    ImageView cropButton;
    String savedImagePath;
    LinearLayout toolContainer;
    RelativeLayout editorLayout;
    Bitmap baseBitmap;
    /**
     * Last contrast slider value, divided by 10 to get the contrast factor.
     */
    int progressValue;
    /**
     * 1 opacity, 2 brightness, 3 blur, 4 contrast. With any other value a slider move redraws
     * nothing, but the shown bitmap is still copied into SharedBitmapHolder.bitmap.
     */
    int adjustMode;
    LinearLayoutManager toolLayoutManager;
    LinearLayoutManager effectLayoutManager;
    /**
     * MediaStore URI of the copy of the shared bitmap that is handed to uCrop as its input.
     */
    Uri cropUri;
    int gpuMode;
    int selectedPosition;
    // text editor panels
    RelativeLayout drawTextLayout, textSizeLayout, addTextLayout, patternLayout, textStyleLayout;
    public SharedPreferences prefs;
    /**
     * The activity itself, used wherever a Context is needed inside listeners and dialogs.
     */
    Context appContext = this;

    EffectAdapter effectAdapter;
    EffectProvider effectProvider;

    Dialog stickerDialog;
    SeekBar textSizeSeekBar;
    Typeface currentTypeface;


    /**
     * viewBitmap and viewCanvas are static and are replaced on each captureView call, so they only
     * hold the latest capture.
     */
    private static Bitmap viewBitmap;
    private static Canvas viewCanvas;
    /**
     * Sticker views in the order they were added. onDeleteClick removes each one from this list
     * and from editorLayout together.
     */
    private ArrayList<View> overlays;
    /**
     * The one sticker in edit mode. It is null until the first sticker is added; selectSticker
     * switches it.
     */
    private StickerView selectedSticker;
    /**
     * Source for the four slider adjustments. Each slider move starts again from it, so
     * adjustments never compound.
     */
    private Bitmap originalBitmap;
    private int defaultTextColor = 0xff1e8d24;
    private Dialog textDialog;
    private EditText textInput;
    private boolean isTextEditing = false;
    private TextView mainText;
    private boolean isImageLoaded = false;
    /**
     * Last text confirmed with the done button. updateText re-applies it after each color, pattern
     * or font change.
     */
    private String overlayText = "";
    /**
     * Text size in sp, set to 30 plus the size slider's progress.
     */
    private int textSize = 0;

    InterstitialAd interstitialAd;

    int selectedTab = 0;

    float textScale = 0;
    /**
     * Blurs a slightly shrunk copy with RenderScript's intrinsic blur, which accepts radii above 0
     * up to 25; the blur slider's range of 1..25 matches that. On any exception it returns
     * SharedBitmapHolder.bitmap instead, so the caller shows the current shared image unchanged.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radiusValue) {
        try {
            // Example: a 1000x800 input becomes 990x792, since 1000*0.99 and 800*0.99 round to
            // those sizes.
            float scaleRatio = 0.99f;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scaleRatio), Math.round(bitmap.getHeight() * scaleRatio), false);
            // Output buffer with the same size and config as the scaled input; the blur overwrites
            // its pixels.
            Bitmap resultBitmap = Bitmap.createBitmap(scaledBitmap);
            final RenderScript rsContext = RenderScript.create(context);

            // Create an Intrinsic Blur Script using the Renderscript
            final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext));

            // Allocate the script and in and out buffers
            final Allocation inputAlloc = Allocation.createFromBitmap(rsContext, scaledBitmap);
            final Allocation outputAlloc = Allocation.createFromBitmap(rsContext, resultBitmap);
            // Radius in pixels. The blur slider passes its progress here directly, and the blur
            // button passes 8.
            blurScript.setRadius(radiusValue);
            blurScript.setInput(inputAlloc);
            blurScript.forEach(outputAlloc);

            // Copy the output to the blurred bitmap
            outputAlloc.copyTo(resultBitmap);
            // The RenderScript context is released once the result has been copied out of the
            // allocation.
            rsContext.destroy();
            return resultBitmap;
        }catch (Exception e){
            // Fallback when RenderScript fails: the shared bitmap goes back unblurred.
            return SharedBitmapHolder.bitmap;
        }
    }

    final Context activityContext = this;

    float shadowDx = 0f, shadowDy = 0f, shadowRadius = 0f;

    /**
     * Scales each RGB channel by contrastValue and adds 1 on the 0..255 scale, leaving alpha as it
     * is. Example with contrast 2: red 100 becomes 201, and red 200 becomes 401, which is clamped
     * to 255.
     */
    public static Bitmap applyContrast(Bitmap source, float contrastValue) {
        ColorMatrix matrix = new ColorMatrix(new float[]{
            contrastValue, 0, 0, 0, 1,
            0, contrastValue, 0, 0, 1,
            0, 0, contrastValue, 0, 1,
            0, 0, 0, 1, 0
        });

        // The result keeps the source's size and config, and the filtered source is drawn into it
        // once.
        Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        return resultBitmap;
    }



    /**
     * Scales RGB by contrastValue and adds brightnessValue on the 0..255 scale. Callers pass 1 and
     * the slider value, so at 80 a red of 100 becomes 180 and a red of 200 clamps to 255.
     */
    public static Bitmap applyBrightness(Bitmap source, float contrastValue, float brightnessValue) {
        ColorMatrix matrix = new ColorMatrix(new float[]{
            contrastValue, 0, 0, 0, brightnessValue,
            0, contrastValue, 0, 0, brightnessValue,
            0, 0, contrastValue, 0, brightnessValue,
            0, 0, 0, 1, 0
        });

        Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Redraws the source with paint alpha opacityValue (0..255). Example: 86 keeps about 34%
     * opacity, since 86/255 is about 0.337. The result is always ARGB_8888, so the reduced alpha
     * survives.
     */
    public static Bitmap applyOpacity(Bitmap source, int opacityValue) {
        Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setAlpha(opacityValue);
        canvas.drawBitmap(source, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Decodes a bitmap through a read-only file descriptor from the content resolver. It returns
     * null when opening fails with IOException, or when the data cannot be decoded.
     */
    private Bitmap loadBitmapFromUri(Uri imageUri) {
        Bitmap resultBitmap = null;
        try {
            // Resolve a URI and Retrieve uri Bitmap
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            resultBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            // The descriptor is closed only after decoding, because decodeFileDescriptor reads
            // from it.
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Setup order: layout, ads, view lookups, the two source bitmaps, the two horizontal lists,
     * the toolbar, then one listener per control.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_effect_gr);

        // The banner container is inferred as a RelativeLayout from the parameter type of
        // loadFacebookBanner.
        loadFacebookBanner(findViewById(R.id.bnr_layout), appContext);
        loadInterstitialAd(appContext);

        toolContainer = findViewById(R.id.linearLayout);
        mainImageView = findViewById(R.id.imgView1);
        gpuEffectButton = findViewById(R.id.effectgpu);
        opacityButton = findViewById(R.id.opacity);
        brightnessButton = findViewById(R.id.brightness);
        blurButton = findViewById(R.id.blur);
        contrastButton = findViewById(R.id.contrast);
        stickerButton = findViewById(R.id.btnSticker);
        textButton = findViewById(R.id.btnText);
        Toolbar toolbar = findViewById(R.id.toolbar);
        cropButton = findViewById(R.id.mcrop);
        mainSeekBar = findViewById(R.id.seekBar);
        adjustSeekBar = findViewById(R.id.otherSeekBar);
        editorLayout = findViewById(R.id.mRelative);
        toolList = findViewById(R.id.holist);
        effectList = findViewById(R.id.holist2);

        // baseBitmap feeds the effect list and originalBitmap feeds the four sliders. Both are the
        // shared bitmap as it was when the screen opened, or as the last crop left it.
        overlays = new ArrayList<>();
        //get the original bitmap
        baseBitmap = SharedBitmapHolder.bitmap;
        //fill the initial image container
        mainImageView.setImageBitmap(SharedBitmapHolder.bitmap);
        //source for the opacity, brightness, blur and contrast adjustments
        originalBitmap = SharedBitmapHolder.bitmap;

        // One slide-up animation is reused for the tool list, the effect list and the adjustment
        // slider whenever they appear.
        final Animation toolsIn = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        toolLayoutManager
                = new LinearLayoutManager(GetEffect.this, LinearLayoutManager.HORIZONTAL, false);
        toolList.setHasFixedSize(true);
        toolList.setLayoutManager(toolLayoutManager);
        toolList.setItemAnimator(new DefaultItemAnimator());
        toolList.setVisibility(View.VISIBLE);
        toolList.startAnimation(toolsIn);



        // Created only for its constructor's effect; the instance is not kept.
        new ThemeInitializer(this);
        effectProvider = new EffectProvider(appContext);
        // Effect positions tapped in this adapter go back to effectProvider.applyEffect, so both
        // must use the same order of effects.
        effectAdapter = new EffectAdapter(appContext, effectProvider.getEffects());
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Gives every TextView already inside the toolbar, which includes its title view, the
        // typeface from FontLoader.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(FontLoader.getTypeface(this));
            }
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here, because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        effectLayoutManager
                = new LinearLayoutManager(GetEffect.this, LinearLayoutManager.HORIZONTAL, false);
        // Setting LayoutManager on Recycler View
        effectList.setHasFixedSize(true);
        effectList.setLayoutManager(effectLayoutManager);
        effectList.setItemAnimator(new DefaultItemAnimator());
        effectList.setAdapter(effectAdapter);

        // Hides both sliders and the tool list and shows the effect list with its adapter.
        gpuEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpuMode = 1;
                adjustSeekBar.setVisibility(View.GONE);
                mainSeekBar.setVisibility(View.GONE);
                toolList.setVisibility(View.GONE);
                effectList.setVisibility(View.VISIBLE);
                effectList.startAnimation(toolsIn);
                effectList.setAdapter(effectAdapter);
            }
        });

        // adjustMode is set before the slider is configured, so any progress callback raised by
        // the setup already renders opacity. The preview at 86 matches the slider's starting
        // value.
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustMode = 1;
                mainSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                toolList.setVisibility(View.GONE);
                adjustSeekBar.setVisibility(View.VISIBLE);
                adjustSeekBar.startAnimation(toolsIn);
                adjustSeekBar.setMin(1);
                adjustSeekBar.setMax(255);
                adjustSeekBar.setProgress(86);
                //main image
                mainImageView.setImageBitmap(applyOpacity(originalBitmap, 86));
            }
        });
        // Brightness uses a slider range of 0..255 and starts at 80. The preview adds 80 to every
        // channel at contrast 1, matching the slider.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustMode = 2;
                mainSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                toolList.setVisibility(View.GONE);
                adjustSeekBar.setVisibility(View.VISIBLE);
                adjustSeekBar.startAnimation(toolsIn);
                adjustSeekBar.setMin(0);
                adjustSeekBar.setMax(255);
                adjustSeekBar.setProgress(80);
                mainImageView.setImageBitmap(applyBrightness(originalBitmap, 1, 80));
            }
        });
        // Blur uses a slider range of 1..25, which is the radius range RenderScript accepts, and
        // starts at radius 8.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustMode = 3;
                mainSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                toolList.setVisibility(View.GONE);
                adjustSeekBar.setVisibility(View.VISIBLE);
                adjustSeekBar.startAnimation(toolsIn);
                adjustSeekBar.setMin(1);
                adjustSeekBar.setMax(25);
                adjustSeekBar.setProgress(8);
                mainImageView.setImageBitmap(blurBitmap(appContext, originalBitmap, 8));
            }
        });
        // Contrast slider range is 1..100 and its value is divided by 10 when moved. It starts at
        // 20, contrast 2, matching the preview drawn right after.
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustMode = 4;
                mainSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                toolList.setVisibility(View.GONE);
                adjustSeekBar.setVisibility(View.VISIBLE);
                adjustSeekBar.startAnimation(toolsIn);
                adjustSeekBar.setMin(1);
                adjustSeekBar.setMax(100);
                adjustSeekBar.setProgress(20);
                mainImageView.setImageBitmap(applyContrast(originalBitmap, 2));
            }
        });

        // Closes an open sticker dialog and hides the adjustment controls before the text editor
        // dialog opens.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerDialog != null && stickerDialog.isShowing()) {
                    stickerDialog.dismiss();
                }
                mainSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                toolList.setVisibility(View.GONE);
                adjustSeekBar.setVisibility(View.GONE);
                showTextEditor();
            }
        });

        // Hides all adjustment controls, then opens the sticker picker dialog.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                toolList.setVisibility(View.GONE);
                adjustSeekBar.setVisibility(View.GONE);
                showStickerDialog();
            }
        });

        // A tap on the editor area outside any sticker's handling takes the selected sticker out
        // of edit mode.
        editorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
            }
        });
        // uCrop needs a URI, so the shared bitmap is first inserted into MediaStore. The crop is
        // written to a fixed cache file that each crop overwrites, and the result comes back in
        // onActivityResult.
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uriSample = "SampleCropImage" + ".jpg";
                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(ContextCompat.getColor(activityContext, R.color.black));
                options.setStatusBarColor(ContextCompat.getColor(activityContext, R.color.black));
                cropUri = saveBitmapToUri(appContext, SharedBitmapHolder.bitmap);
                UCrop.of(cropUri, Uri.fromFile(new File(getCacheDir(), uriSample)))
                        .withOptions(options)
                        .start(GetEffect.this);
            }
        });
        // Each move recomputes the preview from originalBitmap for the current adjustMode.
        // Contrast example: progress 35 gives a factor of 3.5.
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjustMode == 1) {
                    mainImageView.setImageBitmap(applyOpacity(originalBitmap, progress));
                } else if (adjustMode == 2) {
                    mainImageView.setImageBitmap(applyBrightness(originalBitmap, 1, progress));
                } else if (adjustMode == 3) {
                    mainImageView.setImageBitmap(blurBitmap(appContext, originalBitmap, progress));
                } else if (adjustMode == 4) {
                    progressValue = progress;

                    mainImageView.setImageBitmap(applyContrast(originalBitmap, progressValue / 10.0f));
                }
                // Copies whatever bitmap the ImageView now shows into the shared holder, so the
                // crop, effects and later screens see the adjusted image.
                SharedBitmapHolder.bitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //setup the listener for the filter options
        effectList.addOnItemTouchListener(new EffectTouchListener(this, new EffectTouchListener.OnEffectTappedListener() {
            // Each effect is applied to baseBitmap, the bitmap present when the screen opened or
            // after the last crop, so tapping a second effect replaces the first instead of
            // layering on it.
            @Override
            public void onEffectTapped(View view, int position) {
                // The tapped position must index the same effect in effectProvider as in
                // effectAdapter.
                Bitmap bitmap = effectProvider.applyEffect(position, baseBitmap);
                mainImageView.setImageBitmap(bitmap);
                SharedBitmapHolder.bitmap = bitmap;
            }
        }));




    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. A view never measured (height 0 or less) is
     * measured and laid out at the origin at its measured size; otherwise its current size and
     * position are kept. The unattached ImageView built by the text save button always takes the
     * first branch.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(viewCanvas);
        return viewBitmap;
    }

    /**
     * Asset paths of the sticker folder last listed, each in the form "folder/file".
     */
    private String[] assetList;

    /**
     * Parameter order is (text, dx, radius, dy), while setShadowLayer takes (radius, dx, dy). All
     * callers pass shadowDx, shadowRadius, shadowDy in that order. A radius of 0 removes the
     * shadow layer.
     */
    private void updateText(String enteredText, float dx, float shadowRadius, float dy) {
        mainText.setText(enteredText);
        mainText.setShadowLayer(shadowRadius, dx, dy, textShadowColor);
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one is released before the target is
     * marked.
     */
    private void selectSticker(StickerView targetSticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = targetSticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Wraps a bitmap in a StickerView that fills editorLayout, wires delete, edit and top
     * callbacks, records it in overlays and selects it.
     */
    private void addStickerBitmap(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing from both overlays and editorLayout keeps the list in step with the
                // views on screen.
                overlays.remove(sticker);
                editorLayout.removeView(sticker);
            }

            // Moves edit mode from the current selection to the sticker that was touched.
            @Override
            public void onEdit(StickerView s) {
                selectedSticker.setInEdit(false);
                selectedSticker = s;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView s) {
                int index = overlays.indexOf(s);
                if (index != overlays.size() - 1) {
                    overlays.add(overlays.size() - 1, overlays.remove(index));
                }
            }
        });
        // MATCH_PARENT makes the sticker view cover the whole editor area, so it can draw and take
        // touches anywhere over the image.
        editorLayout.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlays.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Same as addStickerBitmap, but the bitmap is decoded from an asset path. If opening the asset
     * fails, bitmap is still null when it is handed to the sticker.
     */
    private void addStickerAsset(String assetPath) {
        Bitmap bitmap = null;
        try {
            InputStream in = getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDeleteClick() {
                overlays.remove(sticker);
                editorLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView s) {
                selectedSticker.setInEdit(false);
                selectedSticker = s;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView s) {
                int index = overlays.indexOf(s);
                if (index != overlays.size() - 1) {
                    overlays.add(overlays.size() - 1, overlays.remove(index));
                }
            }
        });
        editorLayout.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlays.add(sticker);
        selectSticker(sticker);
    }



    /**
     * Copies editorLayout's drawing cache, stores the full copy in layoutBitmap and returns it
     * trimmed of fully empty rows and columns. Only pixels whose whole ARGB value is 0 count as
     * empty. Example: 100x50 with content in x 10..89 and y 5..44 gives left 10, right 10, top 5,
     * bottom 5, and so an 80x40 crop.
     */
    private Bitmap captureEditorBitmap() {
        // The cache is turned on only for this copy and turned off again right after it.
        editorLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(editorLayout.getDrawingCache());
        // setConfig exists from KitKat on; on older versions the copy keeps the cache's config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        editorLayout.setDrawingCacheEnabled(false);
        layoutBitmap = bitmap;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int top = height;
        int bottom = top;
        int left = width;
        int right = left;
        // measure the fully transparent margin on each side
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // left and top keep the smallest x and y seen. right and bottom keep the smallest
                // distance from the far edge, width - 1 - x and height - 1 - y.
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < left) left = x;
                    if (width - 1 - x < right) right = width - 1 - x;
                    if (y < top) top = y;
                    if (height - 1 - y < bottom) bottom = height - 1 - y;
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // The crop width is the full width minus both margins, and the height likewise.
        return Bitmap.createBitmap(bitmap, left, top, width - left - right, height - top - bottom);
    }

    /**
     * The keyboard is hidden 100 ms later, through the view's message queue.
     */
    public static void closeInput(View view) {
        view.postDelayed(new HideKeyboardRunnable(view), 100);
    }

    /**
     * Holds the view whose window token is needed to hide the soft keyboard.
     */
    static class HideKeyboardRunnable implements Runnable {

        private final View v;

        HideKeyboardRunnable(View v) {
            this.v = v;
        }

        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Crops to the bounding box of the pixels with nonzero alpha and returns null when there is
     * none. Example: visible pixels in x 3..7 and y 2..4 give a 5x3 crop taken at (3,2).
     */
    Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;

        // bounds of the pixels that are not fully transparent
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                if (((bmp.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < smallX) smallX = x;
                    if (x > largeX) largeX = x;
                    if (y < smallY) smallY = y;
                    if (y > largeY) largeY = y;
                }
            }
        }
        // The bounds are valid only when at least one pixel updated them; otherwise largeX stays
        // -1, which is below smallX.
        if (largeX >= smallX && largeY >= smallY) {
            bmp = Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
        } else {
            return null;
        }
        return bmp;
    }

    /**
     * Inserts the bitmap into the device's image collection and returns the content URI that
     * insertImage reports, or null when the insert fails.
     */
    public Uri saveBitmapToUri(Context c, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(c.getContentResolver(), bitmap, "Title", null);
        return path == null ? null : Uri.parse(path);
    }


    /**
     * Builds a new picker dialog on each call, with six category buttons. Each button reloads the
     * four-column grid from its asset folder, and the first category is shown on opening.
     */
    public void showStickerDialog() {
        stickerDialog = new Dialog(GetEffect.this);
        stickerDialog.setContentView(R.layout.dialog_sticker_gr);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.setCanceledOnTouchOutside(true);



        ImageView imgC1 = stickerDialog.findViewById(R.id.imgC1);
        ImageView imgC2 = stickerDialog.findViewById(R.id.imgC2);
        ImageView imgC3 = stickerDialog.findViewById(R.id.imgC3);
        ImageView imgC4 = stickerDialog.findViewById(R.id.imgC4);
        ImageView imgC5 = stickerDialog.findViewById(R.id.imgC5);
        ImageView imgC6 = stickerDialog.findViewById(R.id.imgC6);
        stickerList = stickerDialog.findViewById(R.id.gvStickerList);
        // Four stickers per row.
        stickerList.setLayoutManager(new GridLayoutManager(this, 4));
        loadStickers("emojistickers");
        imgC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers("emojistickers");
            }
        });
        imgC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers("bdaystickers");
            }
        });
        imgC3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers("mixstickers");
            }
        });
        imgC4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers("soundstickers");
            }
        });
        imgC5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers("lovestickers");
            }
        });
        imgC6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickers("weddingstickers");
            }
        });
        stickerDialog.show();
    }

    /**
     * Captures the editor on the UI thread, writes it as a JPEG into StorageDirs.outputDir and
     * returns its path to the caller. The progress dialog cannot be cancelled, so the screen stays
     * blocked until the write ends; a failed write keeps the editor open.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shown before the write starts and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The editor is captured here, on the UI thread, because it reads view drawing caches;
            // doInBackground only writes the result.
            bitmap = captureEditorBitmap();
            progressDialog = new ProgressDialog(appContext);
            progressDialog.setMessage("Saving image");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected Void doInBackground(Void... params) {
            Log.v("TAG", "saveImageInCache is called");
            // StorageDirs.outputDir is created, with any missing parents, when it does not exist
            // yet.
            File root = StorageDirs.outputDir;
            if (!root.exists()) {
                root.mkdirs();
            }

            // The file name follows the pattern yyyyMMdd_HHmmss plus ".jpeg", so it changes once
            // per second.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imgName = timeStamp + ".jpeg";
            File newFile = new File(root, imgName);
            // Stored in the field so onPostExecute can read it; it is set to null on failure.
            savedImagePath = root + "/" + imgName;
            Log.d("cache uri=", savedImagePath);

            try {

                FileOutputStream fos = new FileOutputStream(newFile);
                try {
                    // JPEG at quality 100; JPEG has no alpha channel, so transparent pixels are
                    // not kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }

                // Asks the media scanner to index the new file so gallery apps can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedImagePath)));
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // A null path tells onPostExecute that the write failed.
                savedImagePath = null;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure a toast is shown and the activity stays open, so the user can try again.
            if (savedImagePath == null) {
                Toast.makeText(appContext, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The result intent carries the saved path under "ImgPath"; setResult and finish hand
            // it to the calling screen.
            Intent imageIntent = new Intent(appContext, ImageEditActivity.class);
            Log.d("TAG", "Image AddText Path :- " + savedImagePath);
            imageIntent.putExtra("ImgPath", savedImagePath);
            setResult(RESULT_OK, imageIntent);
            finish();
        }
    }

    /**
     * Font asset names, 25 in all, so valid positions are 0..24. FontAdapter gets this same array,
     * and applyFont(pos) indexes it.
     */
    String[] fontFiles = {"Amadeus.ttf", "BuffaloScript.otf", "Butch.otf", "CFMidnight.ttf", "8.ttf", "1.otf", "ALGER.TTF", "14.ttf", "15.ttf", "ahellyaitalic.ttf", "Arabella.ttf", "Badhead.otf", "Baffled.otf", "2.ttf", "3.ttf", "4.ttf", "7.ttf", "BAUHS93.TTF", "BlackJack.ttf", "BRUSHSCI.TTF", "GreatVibes.otf", "Olesia.otf", "Sybil.otf", "Synsis.otf", "WhitePine.otf"};
    FontAdapter fontAdapter;

    /**
     * Lists the asset folder, prefixes each name with the folder and swaps in a new grid adapter.
     * Picking a sticker adds it to the editor and closes the dialog. If listing fails, the adapter
     * gets null.
     */
    public void loadStickers(String foldername) {
        assetList = null;
        try {
            assetList = getAssets().list(foldername);
            for (int i = 0; i < assetList.length; i++) {
                assetList[i] = foldername + "/" + assetList[i];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AssetStickerAdapter stickerAdapter = new AssetStickerAdapter(assetList, this);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.setOnStickerSelectedListener(new AssetStickerAdapter.OnStickerSelectedListener() {
            @Override
            public void onStickerSelected(View view, String path) {
                addStickerAsset(path);
                stickerDialog.dismiss();
            }
        });
    }

    /**
     * Shadow color that updateText passes to setShadowLayer.
     */
    private int textShadowColor = Color.BLACK;
    PatternAdapter patternAdapter;

    /**
     * Pattern drawables, 60 entries: plain at index 0, then patt_01 to patt_59. PatternAdapter
     * gets this same array, and applyTextPattern(pos) indexes it.
     */
    int[] patternResIds = {
        R.drawable.plain,
        R.drawable.patt_01,
        R.drawable.patt_02,
        R.drawable.patt_03,
        R.drawable.patt_04,
        R.drawable.patt_05,
        R.drawable.patt_06,
        R.drawable.patt_07,
        R.drawable.patt_08,
        R.drawable.patt_09,
        R.drawable.patt_10,
        R.drawable.patt_11,
        R.drawable.patt_12,
        R.drawable.patt_13,
        R.drawable.patt_14,
        R.drawable.patt_15,
        R.drawable.patt_16,
        R.drawable.patt_17,
        R.drawable.patt_18,
        R.drawable.patt_19,
        R.drawable.patt_20,
        R.drawable.patt_21,
        R.drawable.patt_22,
        R.drawable.patt_23,
        R.drawable.patt_24,
        R.drawable.patt_25,
        R.drawable.patt_26,
        R.drawable.patt_27,
        R.drawable.patt_28,
        R.drawable.patt_29,
        R.drawable.patt_30,
        R.drawable.patt_31,
        R.drawable.patt_32,
        R.drawable.patt_33,
        R.drawable.patt_34,
        R.drawable.patt_35,
        R.drawable.patt_36,
        R.drawable.patt_37,
        R.drawable.patt_38,
        R.drawable.patt_39,
        R.drawable.patt_40,
        R.drawable.patt_41,
        R.drawable.patt_42,
        R.drawable.patt_43,
        R.drawable.patt_44,
        R.drawable.patt_45,
        R.drawable.patt_46,
        R.drawable.patt_47,
        R.drawable.patt_48,
        R.drawable.patt_49,
        R.drawable.patt_50,
        R.drawable.patt_51,
        R.drawable.patt_52,
        R.drawable.patt_53,
        R.drawable.patt_54,
        R.drawable.patt_55,
        R.drawable.patt_56,
        R.drawable.patt_57,
        R.drawable.patt_58,
        R.drawable.patt_59};

    /**
     * Builds a new full-screen text dialog on each call. The user types text and confirms it with
     * done, can then change its size, color, font or pattern, and save turns the rendered text
     * into a sticker. Back dismisses it without adding anything.
     */
    protected void showTextEditor() {

        textDialog = new Dialog(GetEffect.this, R.style.AppTheme);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_PAN moves the window up instead of resizing it, so the keyboard does not cover
        // the input field.
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        textDialog.setContentView(R.layout.dialog_text_gr);
        // The dialog gets its own banner, loaded the same way as the activity's.
        loadFacebookBanner(textDialog.findViewById(R.id.bnr_layout), appContext);

        TextView navTextView = textDialog.findViewById(R.id.tvNavText);
        navTextView.setTypeface(FontLoader.getTypeface(this));
        mainText = textDialog.findViewById(R.id.tvMainText);
        // The text starts black and keeps that color until a color is picked or a pattern shader
        // is set.
        mainText.setTextColor(getResources().getColor(R.color.black));
        ImageView addTextDoneButton = textDialog.findViewById(R.id.imgBtnAddTextDone);
        drawTextLayout = textDialog.findViewById(R.id.rlAllDrawText);
        textSizeLayout = textDialog.findViewById(R.id.rlTextSize);
        patternLayout = textDialog.findViewById(R.id.rlTextPattern);
        textStyleLayout = textDialog.findViewById(R.id.rlTextStyle);
        addTextLayout = textDialog.findViewById(R.id.rlAddText);


        textSizeButton = textDialog.findViewById(R.id.imgTextSizeBtn);
        colorButton = textDialog.findViewById(R.id.imgColorBtn);
        patternButton = textDialog.findViewById(R.id.imgPatternBtn);
        styleButton = textDialog.findViewById(R.id.imgStyleBtn);
        backButton = textDialog.findViewById(R.id.imgBack);
        saveButton = textDialog.findViewById(R.id.imgSave);

        textSizeSeekBar = textDialog.findViewById(R.id.skbTextSize);

        patternList = textDialog.findViewById(R.id.gvTextPattern);
        fontList = textDialog.findViewById(R.id.gvFontstyle);


        textInput = textDialog.findViewById(R.id.edtText);

        // Shared with the pattern and font adapters; positions are read from it under "position"
        // and "posOfFontStyle".
        prefs = activityContext.getSharedPreferences("positionPref", MODE_PRIVATE);


        // Closes the dialog without adding a sticker. The adapters' preferences are cleared only
        // when a stored position is below -1.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
                int patternPosition = prefs.getInt("position", 0);
                int fontPosition = prefs.getInt("posOfFontStyle", 0);
                if (patternPosition < -1) {
                    patternAdapter.preferences.edit().clear().commit();
                }
                if (fontPosition < -1) {
                    fontAdapter.preferences.edit().clear().commit();
                }
            }
        });

        // Shows the text entry panel, seeded with the current text, and hides the other three
        // panels, so typing comes first.
        if (addTextLayout.getVisibility() == View.GONE) {
            addTextLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_up_out));
            addTextLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_up_in));
            addTextLayout.setVisibility(View.VISIBLE);
            textInput.setText(mainText.getText());
            textSizeLayout.setVisibility(View.GONE);
            patternLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.GONE);
        }

        // Touches on mainText are passed to this detector; its listener claims only double taps.
        GestureDetector gesturedetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
        {
            public boolean onDoubleTap(MotionEvent motionevent)
            {
                return true;
            }

        });

        mainText.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionevent)
            {
                return gesturedetector.onTouchEvent(motionevent);
            }
        });

        // Hides the keyboard, then either warns that the input is empty or takes the input as
        // overlayText and closes the entry panel. The input is cleared in both cases.
        addTextDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("tag1", "Done Click It...");
                closeInput(textInput);


                if (textInput.getText().toString().equals("")) {
                    Toast.makeText(activityContext, "add text first", Toast.LENGTH_SHORT).show();
                } else {
                    overlayText = textInput.getText().toString();
                    updateText(overlayText, shadowDx, shadowRadius, shadowDy);
                    addTextLayout.setVisibility(View.GONE);
                    addTextLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    addTextLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

                }
                textInput.setText("");


            }
        });

        // Each panel button works only when text exists and the entry panel is hidden. It toggles
        // its own panel and closes the other two.
        textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mainText.getText().toString().equalsIgnoreCase("") && addTextLayout.getVisibility() == View.GONE) {
                    if (textSizeLayout.getVisibility() == View.GONE) {
                        textSizeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        textSizeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        textSizeLayout.setVisibility(View.VISIBLE);
                    } else {
                        textSizeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        textSizeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        textSizeLayout.setVisibility(View.GONE);
                    }
                    textStyleLayout.setVisibility(View.GONE);
                    patternLayout.setVisibility(View.GONE);

                } else {
                    Toast.makeText(activityContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Opens a color wheel starting at white. Only the ok button changes the text.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mainText.getText().toString().equalsIgnoreCase("") && addTextLayout.getVisibility() == View.GONE) {
                    ColorPickerDialogBuilder
                        .with(activityContext)
                        .setTitle("Choose color")
                        .initialColor(getResources().getColor(R.color.white))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                                // A shader on the paint overrides its color, so any pattern is
                                // removed for the picked color to show.
                                mainText.getPaint().setShader(null);
                                mainText.setTextColor(selectedColor);
                                updateText(overlayText, shadowDx, shadowRadius, shadowDy);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();

                } else {
                    Toast.makeText(activityContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                }
                // Closes all three panels whether or not the picker opened.
                textSizeLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                patternLayout.setVisibility(View.GONE);

            }
        });
        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mainText.getText().toString().equalsIgnoreCase("") && addTextLayout.getVisibility() == View.GONE) {
                    if (textStyleLayout.getVisibility() == View.GONE) {
                        textStyleLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        textStyleLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        textStyleLayout.setVisibility(View.VISIBLE);
                    } else {
                        textStyleLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        textStyleLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        textStyleLayout.setVisibility(View.GONE);
                    }
                    textSizeLayout.setVisibility(View.GONE);
                    patternLayout.setVisibility(View.GONE);
                    // A new font adapter is attached, three fonts per row, each time the style
                    // button runs with text present.
                    fontAdapter = new FontAdapter(GetEffect.this, fontFiles);
                    fontList.setLayoutManager(new GridLayoutManager(GetEffect.this, 3));
                    fontList.setAdapter(fontAdapter);
                } else {
                    Toast.makeText(activityContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                }

            }
        });
        patternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mainText.getText().toString().equalsIgnoreCase("") && addTextLayout.getVisibility() == View.GONE) {
                    if (patternLayout.getVisibility() == View.GONE) {
                        patternLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        patternLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        patternLayout.setVisibility(View.VISIBLE);
                    } else {
                        patternLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        patternLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        patternLayout.setVisibility(View.GONE);
                    }
                    textSizeLayout.setVisibility(View.GONE);
                    textStyleLayout.setVisibility(View.GONE);

                    // A new pattern adapter is attached, five patterns per row, each time the
                    // pattern button runs with text present.
                    patternAdapter = new PatternAdapter(GetEffect.this, patternResIds);
                    patternList.setLayoutManager(new GridLayoutManager(GetEffect.this, 5));
                    patternList.setAdapter(patternAdapter);
                } else {
                    Toast.makeText(activityContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Set before the listener is attached, so it does not resize mainText. Once the listener
        // is set, progress 10 gives 40 sp.
        textSizeSeekBar.setProgress(10);

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Text size in sp starts at the minimum and grows with the progress
                int minTextSize = 30;

                textSize = progress + minTextSize;

                // TextView.setTextSize with one argument uses sp units.
                mainText.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Needed for the save button to read the rendered text from getDrawingCache.
        mainText.setDrawingCacheEnabled(true);
        // Requires text. The drawing cache goes into an unattached ImageView, captureView renders
        // it at its measured size, cropToContent trims the transparent margins, and the result is
        // added as a sticker before the dialog closes.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mainText.getText().toString().equals("")) {
                    Toast.makeText(activityContext, R.string.add_text_first_to_continue, Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageView textImage = new ImageView(getApplicationContext());
                mainText.buildDrawingCache();
                Bitmap bitmap = mainText.getDrawingCache();
                textImage.setImageBitmap(bitmap);
                textImage.setVisibility(View.GONE);
                textBitmap = captureView(textImage);
                textBitmap = cropToContent(textBitmap);
                addStickerBitmap(textBitmap);


                textDialog.dismiss();
                int patternPosition = prefs.getInt("position", 0);
                int fontPosition = prefs.getInt("posOfFontStyle", 0);
                if (patternPosition < -1) {
                    patternAdapter.preferences.edit().clear().commit();
                }
                if (fontPosition < -1) {
                    fontAdapter.preferences.edit().clear().commit();
                }
            }
        });
        textDialog.show();

        // A back key release that was not canceled dismisses the dialog and is consumed; other
        // keys pass through.
        textDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    textDialog.dismiss();
                    return true;
                }
                return false;

            }
        });

        KeyListener keyListener = textInput.getKeyListener();
        textInput.setKeyListener(null);
        textInput.setKeyListener(keyListener);
        // Focuses the input and asks for the keyboard, so the user can type as soon as the dialog
        // appears.
        textInput.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Tiles the chosen drawable across the text with a repeating BitmapShader, then re-applies the
     * text. pos must be in 0..59.
     */
    public void applyTextPattern(int pos) {
        Shader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), patternResIds[pos]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mainText.getPaint().setShader(shader);
        updateText(overlayText, shadowDx, shadowRadius, shadowDy);
    }


    /**
     * Loads the chosen font from assets on each call and re-applies the text; pos must be in
     * 0..24.
     */
    public void applyFont(int pos) {
        currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[pos]);
        mainText.setTypeface(currentTypeface);
        updateText(overlayText, shadowDx, shadowRadius, shadowDy);
    }

    /**
     * Loads a com.facebook.ads interstitial and shows it as soon as it loads. On an error it loads
     * the Google Mobile Ads interstitial instead. Exceptions during setup are swallowed, so the
     * screen opens without an ad.
     */
    public void loadInterstitialAd(final Context context) {

        try {
            interstitialAd = new InterstitialAd(context, AdUnitIds.facebookInterstitialId.trim());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // fall back to the AdMob interstitial
                    loadAdForPlacement(appContext, AdUnitIds.admobInterstitialId);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            interstitialAd.loadAd();
        } catch (
            Exception e) {
        }

    }
    /**
     * Loads a Google Mobile Ads interstitial for the given unit and shows it when it loads;
     * exceptions are swallowed.
     */
    public void loadAdForPlacement(final Context context, String adUnitId) {

        try {

            AdRequest adRequest = new AdRequest.Builder().build();

            final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(adUnitId);
            admobInterstitial.loadAd(adRequest);

            // The listener is attached right after loadAd is requested; onAdLoaded shows the ad.
            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                    admobInterstitial.show();
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

            });

        } catch (Exception e) {

        }
    }
    /**
     * Adds a Google Mobile Ads banner to bannerLayout and makes the layout visible only once an ad
     * loads.
     */
    public void loadBannerAd(final RelativeLayout bannerLayout, final Context context) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(AdUnitIds.admobBannerId);
            adView.loadAd(adRequest);
            bannerLayout.addView(adView);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    bannerLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Adds a com.facebook.ads banner to bannerLayout and shows the layout on load. On an error it
     * calls loadBannerAd for the same layout.
     */
    public void loadFacebookBanner(final RelativeLayout bannerLayout, final Context context) {

        try {
            com.facebook.ads.AdView fbBannerView = new AdView(context, AdUnitIds.facebookBannerId.trim(), AdSize.BANNER_HEIGHT_50);
            bannerLayout.addView(fbBannerView);
            fbBannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    loadBannerAd(bannerLayout, context);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            fbBannerView.loadAd();
        } catch (Exception e) {

        }

    }

    /**
     * Only a successful uCrop result replaces the shared bitmap, and the sliders and effects then
     * start from it. If MediaStore cannot read the output, it is decoded straight from a file
     * descriptor instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                SharedBitmapHolder.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                mainImageView.setImageBitmap(SharedBitmapHolder.bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                SharedBitmapHolder.bitmap = loadBitmapFromUri(resultUri);
                mainImageView.setImageBitmap(SharedBitmapHolder.bitmap);
            }
            // Both sources move to the cropped bitmap, so later slider moves and effect taps start
            // from the crop.
            originalBitmap = baseBitmap = SharedBitmapHolder.bitmap;
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    /**
     * Replaces the done item's action view text with "Ok", styled to match the toolbar, and drops
     * the clear item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);

        menu.removeItem(R.id.menu_clear);
        MenuItem doneMenu = menu.findItem(R.id.menu_done);
        final AppCompatTextView button = (AppCompatTextView) MenuItemCompat.getActionView(doneMenu);
        button.setText(" Ok ");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setGravity(Gravity.CENTER);
        // Padding only at the end side, sized from the dp_4 dimension.
        int paddingEnd = (int) getResources().getDimension(R.dimen.dp_4);
        button.setPadding(0, 0, paddingEnd, 0);
        button.setTextColor(ContextCompat.getColor(this, R.color.white));
        button.setTypeface(FontLoader.getTypeface(this));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected sticker leaves edit mode before the editor is captured.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                new SaveImageTask().execute();
            }
        });



        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

}
