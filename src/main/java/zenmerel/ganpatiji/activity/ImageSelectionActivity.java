/*
 * Lets the user pick an image: a spinner lists the folder names from MyApplication's folder list,
 * and choosing one refills the grid adapter with that folder's image paths. The names list and the
 * folder list share indexes, so a spinner position picks the matching folder. Grid cells are
 * square ImageViews loaded by Picasso, and a tap starts ImageEditActivity with the tapped path.
 */
package zenmerel.ganpatiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.my.foldergallery.MyApplication;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import zenmerel.video.christams.R;

/**
 * Image selection: a spinner of the folders MyApplication loaded over a grid of the chosen folder's
 * images; tapping an image opens ImageEditActivity on it.
 */
public class ImageSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        setTitle(R.string.select_image);
        // The same list MyApplication fills; when it is empty, the spinner and the grid stay
        // empty.
        final ArrayList<MyApplication.ImageFolder> folders = MyApplication.getInstance().getFolderList();
        ArrayList<String> names = new ArrayList<>();
        for (MyApplication.ImageFolder folder : folders) {
            names.add(folder.name);
        }
        // Thumbnail edge in pixels, used both for the cell size and for Picasso's resize.
        final int size = getResources().getDimensionPixelSize(R.dimen.thumb_size);
        // Starts empty; resource 0 is unused because getView builds its own ImageView.
        final ArrayAdapter<String> images = new ArrayAdapter<String>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(getContext());
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                // resize then centerCrop fills the square cell by cropping the longer side;
                // reusing a cell makes Picasso drop its earlier request.
                Picasso.with(getContext()).load(new File(getItem(position))).resize(size, size).centerCrop().into(view);
                return view;
            }
        };
        Spinner spinner = findViewById(R.id.folderSpinner);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first item on initial layout, so the grid fills without
                // a user choice; clear and addAll each notify the grid.
                images.clear();
                images.addAll(folders.get(position).imagePaths);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        GridView grid = findViewById(R.id.imageGrid);
        grid.setAdapter(images);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path is read from the adapter, so it belongs to the folder selected when the
                // tap happens.
                startActivity(new Intent(ImageSelectionActivity.this, ImageEditActivity.class)
                        .putExtra(ImageEditActivity.EXTRA_PATH, images.getItem(position)));
            }
        });
    }
}
