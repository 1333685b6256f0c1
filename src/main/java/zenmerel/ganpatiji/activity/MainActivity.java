/*
 * Runs the app's home screen. On create it asks for storage permissions, and if a frame- or
 * video-building service is already running it jumps straight to the progress screen instead.
 * Otherwise it loads an interstitial and a native ad that falls back to a native banner and then
 * to a static image. When online, it also shows a grid of promoted apps that AppListTask fetches
 * in the background from a server address decrypted at run time. The fetched list lives in the
 * static appList, which the grid adapter, the item click handler and the back-button logic all
 * read. Permission results either reload the media folder list or send the user to rationale
 * dialogs or the app settings page.
 */
package zenmerel.ganpatiji.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.my.foldergallery.MyApplication;
import com.squareup.picasso.Picasso;

import extra.com.Exit_Activity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import zenmerel.video.christams.R;
import zenmerel.video.christams.service.CreateVideoService;
import zenmerel.video.christams.service.ImageCreatorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends Activity {
	/**
	 * Used only to assemble aesKey below. Static initializers run in textual order, so these two
	 * must stay declared above aesKey or they would still be null when it is built.
	 */
	private static String keyPrefix = "Is ";
	private static String keySuffix = "MySecure";
	/**
	 * Set by AppListTask: true when the server reports a version other than the installed
	 * versionName, and false when the two match or the server sends the literal text "null".
	 */
	public static boolean updateAvailable;
	public static String versionDesc = "";
	public static String updatePackage = "";

	/**
	 * Holds the last "appinfo" array parsed by AppListTask.
	 */
	JSONArray appInfoArray = null;
	/**
	 * Created fresh by loadSplashGrid only when a network is available, so it stays null on an
	 * offline first launch, and onBackPressed tests for that. Entries are appended on
	 * AppListTask's background thread and read on the main thread once onPostExecute runs.
	 */
	public static ArrayList<HashMap<String, String>> appList;

	// Key values for json response
	public static String appIconKey = "app_icon";
	public static String appLinkKey = "app_link";
	public static String appNameKey = "app_name";
	public static String newForGridKey = "is_new_for_grid";
	public static String downloadCountKey = "download_count";
	public static String downloadButtonKey = "downloadbutton";
	/**
	 * One-shot flag: when it is 1 at onResume, a rate dialog is shown and the flag is reset to 0,
	 * so the dialog appears once per setting.
	 */
	public static int showRatePrompt = 0;
	/**
	 * Filled from the "status" and "msg" fields of the server reply. msg is only read when status
	 * is present.
	 */
	public static String serverStatus = "";
	public static String serverMessage = "";

	/**
	 * Both fields refer to this activity itself, not to the application context, despite the first
	 * one's name.
	 */
	Context appContext = this;
	Context activityContext = this;
	/**
	 * Created in AppListTask.onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog progressDialog;
	GridView appGrid;
	private RelativeLayout bannerContainer;
	View gridLayout;
	int counter = 0;
	private NativeBannerAd nativeBannerAd;
	Button createVideoButton, viewVideoButton;
	/**
	 * The default-charset bytes of this string become the AES key in decrypt, so its byte length
	 * must be a legal AES key size, or cipher init throws and decrypt returns null.
	 */
	private static String aesKey = "This " + keyPrefix + keySuffix;
	DisplayMetrics displayMetrics;
	/**
	 * Shared host for whichever ad variant loads: the native ad, the native banner, or the
	 * fallback image.
	 */
	private RelativeLayout nativeContainer;
	private LinearLayout adLayout;
	private NativeAd nativeAd;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The return value is ignored here. When a request is needed, the outcome arrives later in
		// onRequestPermissionsResult, which loads the folder list on success.
		checkStoragePermissions();

		// While a video or image build service runs, this screen is skipped for ProgressActivity.
		// overridePendingTransition(0, 0) suppresses the animation, and the return skips
		// setContentView, so none of the view lookups below run.
		if (isVideoServiceRunning()) {
			startActivity(new Intent(MainActivity.this, ProgressActivity.class));
			overridePendingTransition(0, 0);
			finish();
			return;
		}
		setContentView(R.layout.activity_main);


		// These calls must follow setContentView, because loadNativeAd and loadSplashGrid look up
		// views in activity_main.
		loadInterstitialAd(activityContext);
		loadNativeAd();
		loadSplashGrid();

		createVideoButton = findViewById(R.id.btnCreateVideo);
		viewVideoButton = findViewById(R.id.btnViewVideo);
		createVideoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Proceeds only when at least one media folder has been loaded; with an empty list
				// the click does nothing. Edit mode and the current media item are cleared so
				// selection starts fresh.
				if (MyApplication.getInstance().getFolderList().size() > 0) {
					MyApplication.isEditMode = false;
					MyApplication.getInstance().setMediaItem((MediaItem) null);
					startActivity(new Intent(MainActivity.this, ImageSelectionActivity.class));
					// The interstitial is shown if it is ready, then replaced by a newly loading
					// one for the next click.
					showInterstitial();
					loadInterstitialAd(appContext);
				}
			}
		});
		viewVideoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, VideoAlbumActivity.class));
				showInterstitial();
				loadInterstitialAd(appContext);
			}
		});

		Button privacy = findViewById(R.id.imgPrivacy);
		Button rate = findViewById(R.id.imgRate);
		Button more = findViewById(R.id.imgMore);
		Button share = findViewById(R.id.imgShare);
		privacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActions.openPrivacy(activityContext);
			}
		});
		rate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActions.openRate(activityContext);
			}
		});
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActions.openMore(activityContext);
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActions.openShare(activityContext);
			}
		});
		// Fills displayMetrics with the default display's size and density.
		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		new StartupReporter(activityContext).report(getPackageName());

	}


	/**
	 * unregisterView detaches the ad from any view it was registered on before. The layout is
	 * inflated with attachToRoot false and then added explicitly to nativeContainer.
	 */
	private void populateNativeAd(NativeAd nativeAd) {
		nativeAd.unregisterView();
		LayoutInflater inflater = LayoutInflater.from(this);

		adLayout = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit_gr, nativeContainer, false);

		nativeContainer.addView(adLayout);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
		// Looked up through the activity's view tree, which by this point includes the adLayout
		// just added.
		LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
		adChoicesContainer.addView(adChoicesView, 0);
		AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		// INVISIBLE rather than GONE, so the button keeps its space when the ad has no call to
		// action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

		// Only the title and the call-to-action button are registered as clickable. The media and
		// icon views are passed to the SDK separately.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		nativeAd.registerViewForInteraction(
				adLayout,
				nativeAdMedia,
				nativeAdIcon,
				clickableViews);
	}

	/**
	 * Same flow as populateNativeAd in the same container, with the banner layout. Here the
	 * AdChoices container is found inside adLayout itself.
	 */
	private void populateNativeBannerAd(NativeBannerAd nativeBannerAd) {
		nativeBannerAd.unregisterView();
		bannerContainer = nativeContainer;
		LayoutInflater inflater = LayoutInflater.from(this);
		adLayout = (LinearLayout) inflater.inflate(R.layout.fb_banner_ad_layout_gr, bannerContainer, false);

		bannerContainer.addView(adLayout);
		RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
		adChoicesContainer.addView(adChoicesView, 0);

		TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = adLayout.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(
				nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// The banner variant registers an icon view but no media view.
		nativeBannerAd.registerViewForInteraction(adLayout, nativeAdIconView, clickableViews);

	}


	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Branch order: online with at least one promoted app leads to Exit_Activity on a cleared
		// task. Online with an empty list, and every other case, show the same exit dialog.
		// Example: offline, appList is null, so control reaches the final else. Any exception is
		// swallowed, leaving the back press with no effect.
		try {
			if (isNetworkAvailable() && appList != null && appList.size() > 0) {
				Intent intent = new Intent(this, Exit_Activity.class);
				// CLEAR_TASK together with NEW_TASK removes this activity's task, so back from
				// Exit_Activity does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else if (isNetworkAvailable() && appList != null && appList.size() == 0) {
				new DialogBuilder(this, 3)
						.setTitle("Do You Want To Exit???")
						.setMessage("Thank You For Using Our Applicatiom")
						.setNegativeText("No")
						.setPositiveText("Yes")
						.setShowCancel(true)
						.setNegativeListener(new DialogBuilder.DialogButtonListener() {

							@Override
							public void onClick(DialogBuilder dialog) {
								dialog.dismiss();
							}
						})
						.setPositiveListener(new DialogBuilder.DialogButtonListener() {

							@Override
							public void onClick(DialogBuilder dialog) {
								// System.exit(0) terminates the whole process.
								System.exit(0);
								finish();
							}
						})
						.show();

			} else {
				new DialogBuilder(this, 3)
						.setTitle("Do You Want To Exit???")
						.setMessage("Thank You For Using Our Applicatiom")
						.setNegativeText("No")
						.setPositiveText("Yes")
						.setShowCancel(true)
						.setNegativeListener(new DialogBuilder.DialogButtonListener() {

							@Override
							public void onClick(DialogBuilder dialog) {
								dialog.dismiss();
							}
						})
						.setPositiveListener(new DialogBuilder.DialogButtonListener() {

							@Override
							public void onClick(DialogBuilder dialog) {
								System.exit(0);
								finish();
							}
						})
						.show();
			}
		} catch (Exception ignored) {

		}
	}

	@Override
	protected void onResume() {
		Log.e("eee", "ee");
		// The rate dialog is built with a 1L delay and is cancelable, and the flag is cleared so
		// later resumes do not show it again.
		if (showRatePrompt == 1) {
			new RateDialog(this)
					.setCancelable(true)
					.setDelay(1L)
					.show();
			showRatePrompt = 0;
		}
		super.onResume();
	}

	/**
	 * Renders each appList entry as an icon and name. getItem and getItemId return placeholders;
	 * the click handler in onPostExecute looks entries up by position in appList instead.
	 */
	public class AppGridAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> items;
		Context context;
		LayoutInflater inflater;
		HashMap<String, String> currentItem = new HashMap<String, String>();

		public AppGridAdapter(Context context, ArrayList<HashMap<String, String>> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// The count follows the list reference passed in, which is the same appList object the
			// background task filled.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.splash_adview_listitem_gr, parent, false);
			// Any failure while filling a row is swallowed, so a bad entry leaves a row with
			// default content instead of breaking the grid.
			try {
				currentItem = items.get(position);
				String imageUrl = currentItem.get(appIconKey);
				ImageView appIconImageView = itemView.findViewById(R.id.appicon);
				TextView appNameTextView = itemView.findViewById(R.id.appname);
				appNameTextView.setText(currentItem.get(appNameKey));
				// Selecting the TextView lets a marquee-style name scroll, if the layout enables
				// it.
				appNameTextView.setSelected(true);


				// The launcher icon shows while the remote image loads and again if loading fails.
				Picasso
						.with(getApplicationContext())
						.load(imageUrl)
						.placeholder(context.getResources().getDrawable(R.mipmap.ic_launcher))
						.error(context.getResources().getDrawable(R.mipmap.ic_launcher))
						.into(appIconImageView);

			} catch (Exception ignored) {
			}

			return itemView;
		}
	}

	private boolean isVideoServiceRunning() {
		// True when either the video-creating or the image-creating service is running.
		if (MyApplication.isServiceRunning(this, CreateVideoService.class) || MyApplication.isServiceRunning(this, ImageCreatorService.class)) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches the promoted-app list and update info off the main thread, then binds the grid on
	 * the main thread. requestType is "1" when started from loadSplashGrid.
	 */
	class AppListTask extends AsyncTask<Void, Void, Void> {



		private String requestType;
		private String packageName;

		private AppListTask(String type, String packageName) {
			requestType = type;
			this.packageName = packageName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(MainActivity.this);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// Starts as "-1", so if the request throws an IOException the parse below fails with
			// JSONException, which is caught, and nothing is added. A null reply from
			// HttpHelper.post skips parsing entirely.
			String jsonString = "-1";
			String url = null;
			String query = QueryBuilder.build(requestType, packageName);
			try {
				try {
					url = getServerUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Nothing is inserted between the decrypted address and "str=", so the address
				// itself must end where a parameter can follow.
				StringBuilder requestStringBuilder = new StringBuilder();
				requestStringBuilder.append(url);
				requestStringBuilder.append("str=");
				requestStringBuilder.append(URLEncoder.encode(query, "utf-8"));
				jsonString = HttpHelper.post(requestStringBuilder.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (jsonString != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// Every field below is optional except "appinfo"; without it, getJSONArray
					// throws and parsing stops.
					if (jsonObject.has("result")) {
						jsonObject = jsonObject.getJSONObject("result");
						if (jsonObject.has("status")) {
							serverStatus = jsonObject.getString("status");
							if (jsonObject.has("msg")) {
								serverMessage = jsonObject.getString("msg");
							}
						}
						if (jsonObject.has("version")) {
							try {
								String currentVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
								String newVersion = jsonObject.getString("version");
								// Example: installed "1.2" and server "1.3" give true, while "1.2"
								// against "1.2", or the text "null", give false. A failed package
								// lookup leaves the previous value unchanged.
								if (newVersion.equals("null") || currentVersion.equals(newVersion)) {
									updateAvailable = false;
								} else {
									updateAvailable = true;
								}
							} catch (Exception ignored) {

							}
						}
						if (jsonObject.has("version_desc")) {
							versionDesc = jsonObject.getString("version_desc");
						}
						if (jsonObject.has("Update_Package")) {
							updatePackage = jsonObject.getString("Update_Package");
						}
						appInfoArray = jsonObject.getJSONArray("appinfo");
						// Each entry must carry all six keys. A missing key throws mid-loop,
						// keeping the entries added so far and dropping the rest.
						for (int i = 0; i < appInfoArray.length(); i++) {
							JSONObject appObject = appInfoArray.getJSONObject(i);
							HashMap<String, String> appInfoHashMap = new HashMap<String, String>();
							appInfoHashMap.put(appNameKey,
									appObject.getString(appNameKey));
							appInfoHashMap.put(appLinkKey,
									appObject.getString(appLinkKey));
							appInfoHashMap.put(downloadCountKey,
									appObject.getString(downloadCountKey));
							appInfoHashMap.put(appIconKey,
									appObject.getString(appIconKey));
							appInfoHashMap.put(newForGridKey,
									appObject.getString(newForGridKey));
							appInfoHashMap.put(downloadButtonKey,
									appObject.getString(downloadButtonKey));
							// This appends to the shared static list from the background thread;
							// the adapter only sees it after onPostExecute.
							appList.add(appInfoHashMap);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			progressDialog.dismiss();
			try {
				// Runs on the main thread after the fetch, even when nothing was added, in which
				// case the grid is empty.
				AppGridAdapter adapter = new AppGridAdapter(MainActivity.this, appList);
				appGrid.setAdapter(adapter);
				appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

						// The app_link value is used as the store package id.
						String appId = appList.get(position).get(appLinkKey);
						try {

							// The market scheme opens the store app. If no activity handles it,
							// the store's web page is opened instead.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
						}
					}
				});
			} catch (Exception ignored) {

			}
		}
	}

	/**
	 * Loads a native ad into native_layout. On error it falls back to loadNativeBannerAd.
	 */
	private void loadNativeAd() {
		nativeAd = new NativeAd(this, AdUnitIds.nativeAdUnitId);
		nativeContainer = findViewById(R.id.native_layout);
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError error) {
				loadNativeBannerAd();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for any ad other than the one currently held in the field.
				if (nativeAd == null || nativeAd != ad) {
					return;
				}
				populateNativeAd(nativeAd);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		nativeAd.loadAd();

	}

	/**
	 * The grid layout is inflated with no parent and is only attached when online. Offline,
	 * appList keeps its previous value, which is null on first launch.
	 */
	private void loadSplashGrid() {
		final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridLayout = inflater.inflate(R.layout.splash_gridview_layout_gr, null);
		if (isNetworkAvailable()) {
			RelativeLayout gridContainer = findViewById(R.id.addgrid);
			appGrid = gridLayout.findViewById(R.id.gridView1);
			try {
				// The list is replaced before the task starts, so the task appends to an empty
				// list. The grid is added right away and filled when the task finishes.
				appList = new ArrayList<HashMap<String, String>>();
				String packageName = getApplicationContext().getPackageName();
				String action = "1";
				new AppListTask(action, packageName).execute();
				gridContainer.addView(gridLayout);
			} catch (Exception ignored) {
			}

		}
	}

	/**
	 * Second ad fallback. If this also fails, a bundled drawable is added to nativeContainer as
	 * the last resort.
	 */
	private void loadNativeBannerAd() {
		nativeBannerAd = new NativeBannerAd(this, AdUnitIds.nativeBannerUnitId);
		NativeAdListener listener = new NativeAdListener() {
			public void onLoggingImpression(final Ad ad) {
			}

			public void onError(final Ad ad, final AdError adError) {
				ImageView adImageView = new ImageView(appContext);
				adImageView.setImageResource(R.drawable.smallbnr);
				nativeContainer.addView(adImageView);
			}

			public void onAdClicked(final Ad ad) {
			}

			public void onMediaDownloaded(final Ad ad) {
			}

			public void onAdLoaded(final Ad ad) {
				// As in loadNativeAd, stale or unexpected ad objects are ignored.
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}
				populateNativeBannerAd(nativeBannerAd);
			}
		};
		nativeBannerAd.setAdListener(listener);
		nativeBannerAd.loadAd();
	}


	private void showInterstitial() {
		// Uses the interstitial only if it has finished loading; otherwise it requests a banner
		// through loadAdView instead.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else {
			loadAdView(appContext, AdUnitIds.bannerUnitId);
		}
	}



	/**
	 * Replaces the interstitialAd field on every call. The listener callbacks are empty, so the
	 * isAdLoaded check in showInterstitial is the only readiness test. trim removes surrounding
	 * whitespace from the unit id.
	 */
	public void loadInterstitialAd(Context context) {
		try {
			interstitialAd = new InterstitialAd(context, AdUnitIds.interstitialUnitId.trim());
			InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
				}

				@Override
				public void onError(Ad ad, AdError adError) {
				}

				@Override
				public void onAdLoaded(Ad ad) {
				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}
			};
			interstitialAd.setAdListener(interstitialAdListener);
			interstitialAd.loadAd();
		} catch (Exception ignored) {

		}
	}

	/**
	 * Builds and loads a banner view for the given unit id, refreshing it each time it loads.
	 * Failures are swallowed.
	 */
	public void loadAdView(Context context, String adUnitId) {
		try {
			BannerAdRequest adRequest = new BannerAdRequest.Builder().build();
			final BannerAdView adView = new BannerAdView(context);
			adView.setAdUnitId(adUnitId);
			adView.loadAd(adRequest);
			adView.setListener(new BannerAdListener() {
				public void onAdFailedToLoad(final int errorCode) {
				}

				public void onAdClosed() {
				}

				public void onAdLoaded() {
					adView.refresh();
				}
			});
		} catch (Exception ignored) {

		}
	}


	/**
	 * The server address of the promoted-apps grid and the startup report; null when it does not
	 * decrypt.
	 */
	String getServerUrl() {
		// The ciphertext is a constant joined with two string resources in this order, so all
		// three parts must stay unchanged and in sequence for decryption to succeed.
		return decrypt(
						"DtOCUJxINhg8B20CPC92XLpRLPnF5xspTMweQucjf+afqSmxyXUzzcD0+YUMTB18Z14lmA6vwHwO" +
						getResources().getString(R.string.enc1)+
						getResources().getString(R.string.enc2));
	}

	// Decrypts a Base64 AES-encrypted value; returns null on failure
	protected String decrypt(String encryptedData) {
		try {
			// Cipher.getInstance("AES") uses the provider's default mode and padding, so the
			// stored text must have been encrypted the same way. A wrong key, bad Base64 or bad
			// padding all end in the catch below.
			byte[] k = aesKey.getBytes();
			SecretKeySpec key = new SecretKeySpec(k, "AES");
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, key);
			byte[] decodedValue = Base64.decode(encryptedData, Base64.DEFAULT);
			byte[] decValue = c.doFinal(decodedValue);
			return new String(decValue, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network, as in airplane mode, gives false. A network still connecting
		// counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Non-cancelable dialog whose only button opens this app's system details page, where the user
	 * can grant permissions denied permanently.
	 */
	public void showSettingsDialog(String message) {
		DialogBuilder builder = new DialogBuilder(activityContext, 0);
		builder.setCancelable(false);
		builder.setPositiveText("Click Here");
		builder.setTitle("Permission Needed").setMessage(message).setPositiveListener(new DialogBuilder.DialogButtonListener() {
			@Override
			public void onClick(DialogBuilder dialog) {
				Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activityContext.getPackageName()));
				appIntent.addCategory(Intent.CATEGORY_DEFAULT);
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activityContext.startActivity(appIntent);
				dialog.dismiss();
			}
		}).show();
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean checkStoragePermissions() {
		// Below Android 6.0 permissions are granted at install time, so the method returns true at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activityContext.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
					activityContext.checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			// The rationale dialog appears only when both storage permissions need one; otherwise
			// the request goes straight out with code 123. The method returns false while the
			// request is pending.
			if (PermissionHelper.shouldShowRationale((Activity) activityContext, WRITE_EXTERNAL_STORAGE) && PermissionHelper.shouldShowRationale((Activity) activityContext, READ_EXTERNAL_STORAGE)) {
				showStoragePermissionRationale();
			} else {
				PermissionHelper.requestPermissions((Activity) activityContext, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 123);
			}
			return false;
		}
		return true;
	}

	/**
	 * Explains the need first, then sends the same request with code 123 once the user taps the
	 * button.
	 */
	public void showStoragePermissionRationale() {
		DialogBuilder builder = new DialogBuilder(activityContext, 0);
		builder.setCancelable(false);
		builder.setPositiveText("Click Here");
		builder.setTitle("Permission Needed").setMessage(activityContext.getString(R.string.permission_rationale)).setPositiveListener(new DialogBuilder.DialogButtonListener() {
			@Override
			public void onClick(DialogBuilder dialog) {
				dialog.dismiss();
				PermissionHelper.requestPermissions((Activity) activityContext, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 123);
			}
		}).show();
	}

	/**
	 * Requests storage and camera together under code 111, with CAMERA third in the array, which
	 * onRequestPermissionsResult relies on.
	 */
	public void showPermissionDialog(String message) {
		DialogBuilder builder = new DialogBuilder(activityContext, 0);
		builder.setCancelable(false);
		builder.setPositiveText("Click Here");
		builder.setTitle("Permission Needed").setMessage(message).setPositiveListener(new DialogBuilder.DialogButtonListener() {
			@Override
			public void onClick(DialogBuilder dialog) {
				PermissionHelper.requestPermissions((Activity) activityContext, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
				dialog.dismiss();
			}
		}).show();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 123:
				// An empty result means the request was interrupted, so nothing is done.
				if (grantResults.length <= 0) {
					return;
				}
				// Only the first result, for WRITE_EXTERNAL_STORAGE, is checked. On success the
				// folder list is loaded, which the create-video button's folder check depends on.
				boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				if (isPermissionGranted) {
					MyApplication.getInstance().loadFolders();
				} else {
					// If a rationale is still allowed, the request is explained and repeated.
					// Otherwise the user has chosen not to be asked again, so a toast and the
					// settings dialog are shown.
					if (PermissionHelper.shouldShowRationale((Activity) activityContext, WRITE_EXTERNAL_STORAGE) && PermissionHelper.shouldShowRationale((Activity) activityContext, READ_EXTERNAL_STORAGE)) {
						showStoragePermissionRationale();
					} else {
						Toast.makeText(activityContext, "Go to settings->Apps->permission and enable Storage permission", Toast.LENGTH_LONG).show();
						showSettingsDialog("Go to permission and enable Storage permission");
					}
				}
				break;
			case 111:
				if (grantResults.length <= 0) {
					return;
				}
				// The storage and camera branches are exclusive. The storage branch is taken
				// whenever both storage permissions were part of the request.
				List<String> reqPermissions = Arrays.asList(permissions);

				if (reqPermissions.contains(WRITE_EXTERNAL_STORAGE) && reqPermissions.contains(READ_EXTERNAL_STORAGE)) {
					if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
						if (PermissionHelper.shouldShowRationale((Activity) activityContext, WRITE_EXTERNAL_STORAGE) && PermissionHelper.shouldShowRationale((Activity) activityContext, READ_EXTERNAL_STORAGE)) {
							showPermissionDialog("Storage permission is needed for fetching images from Gallery");
						} else {
							Toast.makeText(activityContext, "Go to settings->Apps->permission and enable Storage permission", Toast.LENGTH_LONG).show();
							showSettingsDialog("Go to permission and enable Storage permission");
						}
					}
				} else if (reqPermissions.contains(CAMERA) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					if (PermissionHelper.shouldShowRationale((Activity) activityContext, CAMERA)) {
						showPermissionDialog("Camera Permission is needed for Capture Image");
					} else {
						Toast.makeText(activityContext, "Go to settings->Apps->permission and enable Camera permission", Toast.LENGTH_LONG).show();
						showSettingsDialog("Go to permission and enable Camera permission");
					}
				}
				// grantResults[2] is the CAMERA result, third in the array built by
				// showPermissionDialog. It is checked after the branches above, so a denied camera
				// can add another dialog.
				if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
					if (PermissionHelper.shouldShowRationale((Activity) activityContext, CAMERA)) {
						showPermissionDialog("Camera Permission is needed for Capture Image");
					} else {
						Toast.makeText(activityContext, "Go to settings->Apps->permission and enable Camera permission", Toast.LENGTH_LONG).show();
						showSettingsDialog("Go to permission and enable Camera permission");
					}
				}
				break;
		}
	}



}
