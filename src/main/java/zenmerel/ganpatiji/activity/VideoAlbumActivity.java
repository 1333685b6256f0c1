/*
 * Lists the output folder once in onCreate, sorts it by modification time, shows the names in a
 * ListView and maps a tapped row back to its File, which is opened through a content URI.
 */
package zenmerel.ganpatiji.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import zenmerel.video.christams.R;

/**
 * The album: the files saved in StorageDirs.outputDir, newest first; a tap opens one in the
 * system viewer through the app's FileProvider.
 */
public class VideoAlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        setTitle(R.string.my_videos);
        File[] found = StorageDirs.outputDir.listFiles();
        // listFiles returns null when the folder is missing or unreadable; that becomes an empty
        // list and the empty view shows.
        final ArrayList<File> files = new ArrayList<>(found == null ? Collections.<File>emptyList() : Arrays.asList(found));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b before a gives descending order; Long.compare avoids the overflow that a
                // subtraction cast to int could hit.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = findViewById(R.id.albumList);
        list.setEmptyView(findViewById(R.id.albumEmpty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names was built from the same sorted list, so a row position indexes files
                // directly.
                open(files.get(position));
            }
        });
    }

    private void open(File file) {
        String name = file.getName();
        // A name without a dot gives lastIndexOf -1, so the whole name is used; an unknown
        // extension yields a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        // The authority must match the provider declared for the app; the read-permission flag
        // lets the viewer open the URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
