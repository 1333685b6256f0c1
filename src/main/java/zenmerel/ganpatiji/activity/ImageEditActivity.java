/*
 * Starts the edit flow for the image path in EXTRA_PATH: decodes it into the static
 * SharedBitmapHolder.bitmap for GetEffect and launches GetEffect for a result. An OK result with
 * data shows the saved file named by its "ImgPath" extra; any other result closes this screen.
 */
package zenmerel.ganpatiji.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import zenmerel.video.christams.R;

/**
 * The editor's start: puts the chosen image into SharedBitmapHolder, opens GetEffect on it and
 * shows the image GetEffect saved; when the editor is left without saving, this screen closes too.
 */
public class ImageEditActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "path";
    private static final int REQUEST_EDIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        setTitle(R.string.edited_image);
        // Only on first creation, so a recreated screen does not launch the editor a second time.
        if (savedInstanceState == null) {
            // The bitmap goes through a static field, not the intent; decodeFile yields null when
            // the file cannot be decoded.
            SharedBitmapHolder.bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH));
            startActivityForResult(new Intent(this, GetEffect.class), REQUEST_EDIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, as this screen starts only one activity for a result.
        if (resultCode == RESULT_OK && data != null) {
            ((ImageView) findViewById(R.id.editedImage)).setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("ImgPath")));
        } else {
            finish();
        }
    }
}
