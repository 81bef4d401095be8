/*
 * Runs the entry screen of a photo editor: it lets the user pick a gallery image, decodes it into
 * AppConfig.selectedBitmap and opens FreeCropActivity, or opens saved creations, the privacy page,
 * the store rating page or AppConfig.acLink. Alongside, it loads one native ad into fixed layout
 * views and preloads an interstitial that is shown only after album or crop navigation, and only
 * if it has already loaded. A horizontal "more apps" list is filled either from AdController
 * results passed to onAppListLoaded, or offline from a cached "splash_json" preference, with both
 * paths ending in showAppList. Back presses open ExitActivity, and an OK result from it or from
 * the crop screen closes this activity.
 */
package billion.photoeditor.greatfestival.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import billion.photoeditor.greatfestival.R;
import billion.photoeditor.greatfestival.notiOS.RegistrationIntentService;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdController;
import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.BaseActivity;
import unnamed.ConnectivityReceiver;
import unnamed.PreferenceStore;

public class EnterActivity extends BaseActivity implements AdController.Callback {

    private PreferenceStore preferenceStore;
    private AdController adController;
    /**
     * Views the native ad registers as clickable: the install button and the media view, filled in
     * loadNativeAd before the ad loads.
     */
    private ArrayList clickableViews;

    private AppListAdapter appsAdapter;
    LinearLayout rateUsLayout, privacyLayout;
    RecyclerView appsRecyclerView;
    RelativeLayout moreAppsHeader;
    LinearLayout adViewContainer;
    TextView moreAppsText;
    Interstitial interstitialAd;

    ImageView startButton;
    private ImageView albumButton;

    private BroadcastReceiver connectivityReceiver, registrationReceiver;
    private NativeAdView nativeAdView;
    private TextView nativeTitleView;
    private TextView ratingText;
    private TextView descriptionText;
    private ImageView nativeIconView;
    private MediaView nativeMediaView;
    private Button installButton;
    private ProgressBar progressBar;
    /**
     * Request code for the image picker; it must differ from 101, which onActivityResult treats as
     * "finish on OK" for both the exit and crop screens.
     */
    private int pickImageRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flags are set before setContentView, since Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enter);
        adController = new AdController();
        preferenceStore = PreferenceStore.getInstance(EnterActivity.this);
        // Starts token registration before any view lookup; it only depends on the stored
        // preferences.
        checkTokenRegistration();
        appsRecyclerView = (RecyclerView) findViewById(R.id.rv_splash);
        moreAppsHeader = (RelativeLayout) findViewById(R.id.rlmoreappshead);
        startButton = (ImageView) findViewById(R.id.start);
        albumButton = (ImageView) findViewById(R.id.album);
        rateUsLayout = (LinearLayout) findViewById(R.id.llrateus);
        privacyLayout = (LinearLayout) findViewById(R.id.llprivacy);
        moreAppsText = (TextView) findViewById(R.id.txtMore);
        adViewContainer = (LinearLayout) findViewById(R.id.llAdView);

        // Both ad loads need the views found above only for the native ad, which looks up its own
        // views inside loadNativeAd.
        loadNativeAd();  //loading native ads
        loadInterstitial();  //preloading interstitial ads

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an ACTION_PICK intent limited to image MIME types; the chosen image comes
                // back through onActivityResult under pickImageRequestCode.
                Intent intent = new Intent();
                // Show only images, no videos or anything else
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // Always show the chooser (if there are multiple options available)
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequestCode);
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EnterActivity.this, MyCreationActivity.class));
                // The interstitial is shown after MyCreationActivity is started, so it appears
                // over the new screen; if it has not loaded yet, nothing is shown and no reload is
                // requested here.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) interstitialAd.showAd();                                      //showing interstitial ads here
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRateUsPage();
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EnterActivity.this, PivacyPolicyActivity.class));
            }
        });
        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAcLink();
            }
        });
        // Storage permissions are only requested at runtime on Marshmallow and later; older
        // versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
    }

    //function to load native  ads
    public void loadNativeAd() {
        nativeAdView = (NativeAdView) findViewById(R.id.na_view);
        nativeIconView = (ImageView) findViewById(R.id.na_icon);
        nativeTitleView = (TextView) findViewById(R.id.na_title);
        nativeMediaView = (MediaView) findViewById(R.id.na_media);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        installButton = (Button) findViewById(R.id.install);
        ratingText = (TextView) findViewById(R.id.rating);
        descriptionText = (TextView) findViewById(R.id.description);
        clickableViews = new ArrayList();
        clickableViews.add(installButton);
        clickableViews.add(nativeMediaView);
        NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.appnextNative));
        // The progress bar stays visible until the ad either loads or fails; both listener paths
        // below hide it.
        nativeAd.setPrivacyPolicyColor(0);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                super.onAdLoaded(nativeAd);
                progressBar.setVisibility(View.GONE);
                nativeAd.downloadAndDisplayImage(nativeIconView, nativeAd.getIconURL());
                nativeTitleView.setText(nativeAd.getAdTitle());
                nativeAd.setMediaView(nativeMediaView);
                ratingText.setText(nativeAd.getStoreRating());
                descriptionText.setText(nativeAd.getAdDescription());
                // Only the views in clickableViews (install button and media view) respond to
                // clicks as the ad; the title, icon and text are display only.
                nativeAd.registerClickableViews(clickableViews);
                nativeAd.setNativeAdView(nativeAdView);
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                super.onAdClicked(nativeAd);

            }

            @Override
            public void onError(NativeAd nativeAd, AppnextError appnextError) {
                super.onError(nativeAd, appnextError);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Error loading ads", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void adImpression(NativeAd nativeAd) {
                super.adImpression(nativeAd);
            }
        });
        // Requests any creative type but limits video to short, low-quality clips with static-only
        // caching.
        nativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
    }

    //function to load interstitial  ads
    public void loadInterstitial() {
        // The ad unit id comes from a string resource; a new Interstitial replaces any earlier one
        // each time this runs.
        interstitialAd = new Interstitial(this, getResources().getString(R.string.appnextInter));
        interstitialAd.loadAd();
        // All the callbacks set here only log under the tag "appnext"; showing the ad is decided
        // elsewhere by isAdLoaded.
        interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
                                                 @Override
                                                 public void adLoaded(String s) {
                                                     Log.e("appnext", " Loaded int " + s);
                                                 }
                                             }
        );
        interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                Log.e("appnext", " Opened int ");
            }
        });
        interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                Log.e("appnext", " Clicked int ");
            }
        });
        interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                Log.e("appnext", " Closed int ");
            }
        });
        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                Log.e("appnext", " error int " + s);
            }
        });
    }

    /**
     * Starts RegistrationIntentService only when AppConfig has no "token" preference stored, so
     * the service runs on each launch until a token is saved.
     */
    private void checkTokenRegistration() {
        if (!AppConfig.hasPreference(EnterActivity.this, "token")) {
            Intent intent = new Intent(EnterActivity.this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Chooses the placement name by slot: the exit placement when isExit is true, otherwise the
     * splash placement; the flag is passed on so the response can be routed to the matching list.
     */
    private void requestApps(boolean isExit) {
        if (isExit)
            adController.requestApps(this, "billion_photo_editor_exit", isExit);
        else adController.requestApps(this, "billion_photo_editor_splash", isExit);
    }

    /**
     * Adds the permission to permissionsList when it is not granted, and returns false only when
     * it is missing and the system says no rationale should be shown; on pre-Marshmallow or when
     * granted it returns true and adds nothing.
     */
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Check for Rationale Option
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermissionIfMissing(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addPermissionIfMissing(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");

            // Asks for every missing permission in a single request with code 1, whose result
            // arrives in onRequestPermissionsResult.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                return;
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // Initial
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    // Assumes permissions and grantResults have equal length, pairing each name
                    // with the result at the same index.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    }
                }
                break;
            }
            // Request codes other than 1 are passed to the base class unchanged.
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void openRateUsPage() {
        // The market scheme opens the store listing for this app's own package name; with no app
        // able to handle it, startActivity throws ActivityNotFoundException and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void openAcLink() {
        // AppConfig.acLink may have been replaced by the "ac_link" value read in
        // loadAdsFromSplashJson.
        Uri uri = Uri.parse(AppConfig.acLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * Online, it always requests splash apps, requests exit apps when none are stored, and shows
     * stored splash apps or requests them again if none; for example, with both lists empty it
     * issues splash, exit, then splash requests. Offline, it falls back to the cached JSON.
     */
    public void loadAds() {
        if (AppConfig.isOnline(this)) {
            requestApps(false);
            if (AppConfig.exitApps.size() <= 0) {
                requestApps(true);
            }
            if (AppConfig.splashApps.size() > 0) showAppList(AppConfig.splashApps);
            else {
                requestApps(false);
            }
        } else {
            loadAdsFromSplashJson();
        }
    }

    private void loadAdsFromSplashJson() {
        // Nothing happens when the cached string is empty or absent.
        String sData = preferenceStore.getString("splash_json");
        if (!TextUtils.isEmpty(sData)) {
            try {
                JSONObject object = new JSONObject(sData);
                // org.json's optString returns an empty string for a missing key, so the isEmpty
                // check keeps the current AppConfig link when the key is absent or blank.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link")))
                    AppConfig.acLink = object.optString("ac_link");
                if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link")))
                    AppConfig.privacyLink = object.optString("privacy_link");
                // getJSONArray throws JSONException when "data" is missing; the links set above
                // are kept, but no list is shown.
                JSONArray data = object.getJSONArray("data");
                // An empty "data" array leaves the list views as they were.
                if (data.length() != 0) {
                    ArrayList<AppItem> list = adController.parseApps(data);
                    showAppList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void showAppList(ArrayList<AppItem> list) {
        // Makes the list and its header visible, then installs a fresh horizontal layout manager
        // and adapter on each call, replacing any earlier list.
        appsRecyclerView.setVisibility(View.VISIBLE);
        moreAppsHeader.setVisibility(View.VISIBLE);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appsAdapter = new AppListAdapter(EnterActivity.this, list);
        appsRecyclerView.setAdapter(appsAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new ConnectivityReceiver is created on each resume, and onPause unregisters that same
        // instance, so registrations stay paired.
        connectivityReceiver = new ConnectivityReceiver(EnterActivity.this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Listens for the local "registrationComplete" broadcast only while the activity is in the
        // foreground.
        LocalBroadcastManager
                .getInstance(EnterActivity.this)
                .registerReceiver(
                        registrationReceiver,
                        new IntentFilter("registrationComplete"));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror the registrations in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager
                .getInstance(EnterActivity.this)
                .unregisterReceiver(registrationReceiver);
    }

    @Override
    public void onAppListLoaded(ArrayList<AppItem> list, boolean isExit) {
        // Splash results are stored in AppConfig.splashApps and shown; a null or empty result
        // stores an empty list, still shows it, then hides the header.
        if (!isExit) {
            if (list != null && list.size() > 0) {
                AppConfig.splashApps = list;
                showAppList(list);
                moreAppsHeader.setVisibility(View.VISIBLE);
            } else {
                AppConfig.splashApps = new ArrayList<>();
                showAppList(AppConfig.splashApps);
                moreAppsHeader.setVisibility(View.GONE);
            }
        } else {
            if (list != null && list.size() > 0) {
                AppConfig.exitApps = list;
            } else AppConfig.exitApps = new ArrayList<>();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call the base method, so back never closes this screen directly; ExitActivity
        // returning RESULT_OK under code 101 triggers finish.
        startActivityForResult(new Intent(EnterActivity.this, ExitActivity.class), 101);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker or exit screen, are ignored.
        if (resultCode == RESULT_OK) {
            // Code 101 is shared by ExitActivity and FreeCropActivity, so an OK from either one
            // closes this screen.
            if (requestCode == 101) finish();
            else if (requestCode == pickImageRequestCode) {
                // A picker that returns no data or no URI ends the flow silently.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri imageUri = data.getData();
                try {
                    // Decodes the full image into a shared static field that FreeCropActivity
                    // reads; if decoding throws IOException, the stack trace is printed and no
                    // crop screen opens.
                    AppConfig.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    startActivityForResult(new Intent(EnterActivity.this, FreeCropActivity.class), 101);
                    if (interstitialAd != null && interstitialAd.isAdLoaded())
                        interstitialAd.showAd();                                                                //showing interstitial ads here
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
