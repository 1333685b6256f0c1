/*
 * Builds the exit screen from MainActivity's static app list: a grid whose cells show each app's
 * name and icon, a tap that opens that app's store page through AppActions, and Yes/No buttons.
 * Each list entry is a map read with MainActivity's appNameKey, appIconKey and appLinkKey. Yes
 * only finishes; No starts MainActivity again before finishing, so the user lands back on the home
 * screen.
 */
package extra.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import zenmerel.ganpatiji.activity.AppActions;
import zenmerel.ganpatiji.activity.MainActivity;
import zenmerel.video.christams.R;

/**
 * The exit screen: MainActivity.appList's promoted apps, each opening its store page, and the
 * question whether to quit; yes leaves the app, no goes back to the home screen.
 */
public class Exit_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The list is static: after the process was restarted on this screen it is null again.
        final ArrayList<HashMap<String, String>> apps =
                MainActivity.appList != null ? MainActivity.appList : new ArrayList<HashMap<String, String>>();
        GridView grid = findViewById(R.id.exitGrid);
        // The resource id 0 is unused because getView inflates its own cell layout; a recycled
        // convertView is refilled instead of being inflated again.
        grid.setAdapter(new ArrayAdapter<HashMap<String, String>>(this, 0, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.splash_adview_listitem_gr, parent, false);
                ((TextView) item.findViewById(R.id.appname)).setText(getItem(position).get(MainActivity.appNameKey));
                // Picasso shows the launcher icon while the icon url loads, and also when the load
                // fails or the url is missing.
                Picasso.with(getContext())
                        .load(getItem(position).get(MainActivity.appIconKey))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into((ImageView) item.findViewById(R.id.appicon));
                return item;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same list the adapter shows, so the position matches the tapped cell;
                // the link value is used as the store package id.
                AppActions.openAppPage(Exit_Activity.this, apps.get(position).get(MainActivity.appLinkKey));
            }
        });
        findViewById(R.id.btnExitYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity cleared the task before starting this screen, so it is the last one.
                finish();
            }
        });
        findViewById(R.id.btnExitNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Exit_Activity.this, MainActivity.class));
                finish();
            }
        });
    }
}
