/*
 * Builds a compositing screen where a cropped photo sits over a chosen background and a chosen
 * overlay picture inside one frame, with two horizontal pickers filled from fixed lists of
 * drawables. A switch decides which of the two foreground images receives touch input, and the
 * flip button mirrors whichever one is active. The eraser and done buttons start other screens for
 * a result and show an Appnext interstitial only if one has finished loading; done first snapshots
 * the frame into a static bitmap for the next screen. Static fields carry the cropped bitmap, the
 * snapshot and the selected background position between screens, and an OK result from the done
 * screen closes this one as well.
 */
package billion.photoeditor.greatfestival.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import billion.photoeditor.greatfestival.R;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BackgroundAdapter;
import unnamed.BaseActivity;
import unnamed.BikeAdapter;
import unnamed.DrawableItem;
import unnamed.ImageTouchListener;

/**
 * Acts as the callback target for both pickers: background taps arrive in onBackgroundSelected and
 * overlay taps in onBikeSelected.
 */
public class EditingActivity extends BaseActivity implements BackgroundAdapter.Listener, BikeAdapter.Listener {

    ImageView backgroundImageView, bikeImageView, croppedImageView;
    ImageView switchImageView;
    RecyclerView bgRecyclerView, bikeRecyclerView;
    BackgroundAdapter bgAdapter;
    BikeAdapter bikeAdapter;
    ArrayList<DrawableItem> bgItems, bikeItems;
    LinearLayout eraserLayout, flipLayout, bikeLayout, bgLayout, doneLayout, backLayout;
    /**
     * True while croppedImageView holds the touch listener and is the flip target; false while
     * bikeImageView is.
     */
    boolean isCroppedSelected = true;
    /**
     * Each flag is true while its view is unmirrored (scaleX 1) and false while mirrored; the flip
     * handler reads and inverts it on each press, and the two views keep separate state.
     */
    Boolean croppedFlipped = true, bikeFlipped = true;

    FrameLayout mainFrame;

    /**
     * defaultBitmap is copied from AppConfig.croppedBitmap in onCreate and shown again after the
     * eraser returns OK; editedBitmap receives the frame snapshot made by the done button.
     */
    public static Bitmap editedBitmap, defaultBitmap;
    /**
     * Static, so the chosen background position outlives this activity instance and is handed to
     * the adapter at creation.
     */
    public static int selectedIndex;

    /**
     * Created and asked to load in initAds; showAd is called only when isAdLoaded reports true, so
     * a tap before loading completes just navigates.
     */
    Interstitial interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_editing);

        initAds();
        backgroundImageView = (ImageView) findViewById(R.id.iv_background);
        bikeImageView = (ImageView) findViewById(R.id.iv_bikeImage);
        switchImageView = (ImageView) findViewById(R.id.iv_SwitchImage);
        croppedImageView = (ImageView) findViewById(R.id.iv_cropedImage);

        // Reads the crop made earlier into the shared static; the eraser result handler redisplays
        // this same field.
        defaultBitmap = AppConfig.croppedBitmap;

        croppedImageView.setImageBitmap(defaultBitmap);

        croppedImageView.setOnTouchListener(new ImageTouchListener());

        // Both lists must exist before the adapters below are constructed with them.
        loadBackgrounds();
        loadBikes();

        bgRecyclerView = (RecyclerView) findViewById(R.id.rv_bg);
        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(EditingActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Passing selectedIndex lets the adapter mark the background chosen last time.
        bgAdapter = new BackgroundAdapter(EditingActivity.this, EditingActivity.this, bgItems, selectedIndex);
        bgRecyclerView.setAdapter(bgAdapter);

        bikeRecyclerView = (RecyclerView) findViewById(R.id.rv_bike);
        bikeRecyclerView.setHasFixedSize(true);
        bikeRecyclerView.setLayoutManager(new LinearLayoutManager(EditingActivity.this, LinearLayoutManager.HORIZONTAL, false));
        bikeAdapter = new BikeAdapter(EditingActivity.this, EditingActivity.this, bikeItems);
        bikeRecyclerView.setAdapter(bikeAdapter);

        eraserLayout = (LinearLayout) findViewById(R.id.ll_eraser);
        flipLayout = (LinearLayout) findViewById(R.id.ll_flip);
        bikeLayout = (LinearLayout) findViewById(R.id.ll_bike);
        bgLayout = (LinearLayout) findViewById(R.id.ll_bg);
        doneLayout = (LinearLayout) findViewById(R.id.ll_done);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        mainFrame = (FrameLayout) findViewById(R.id.mainframe);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Exactly one foreground view gets a touch listener, so drags affect only the active
        // image; since the field starts true, creation takes the first branch, replacing the
        // listener set earlier with a new one on the cropped photo.
        if (isCroppedSelected) {
            bikeImageView.setOnTouchListener(null);
            croppedImageView.setOnTouchListener(new ImageTouchListener());
            switchImageView.setImageResource(R.drawable.switch_image);
        } else {
            bikeImageView.setOnTouchListener(new ImageTouchListener());
            croppedImageView.setOnTouchListener(null);
            switchImageView.setImageResource(R.drawable.switch_sticker);
        }

        // Swaps the active view; the icon shows switch_image while the photo is active and
        // switch_sticker while the overlay is.
        switchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCroppedSelected) {
                    isCroppedSelected = false;
                    bikeImageView.setOnTouchListener(new ImageTouchListener());
                    croppedImageView.setOnTouchListener(null);
                    switchImageView.setImageResource(R.drawable.switch_sticker);
                } else {
                    isCroppedSelected = true;
                    bikeImageView.setOnTouchListener(null);
                    croppedImageView.setOnTouchListener(new ImageTouchListener());
                    switchImageView.setImageResource(R.drawable.switch_image);
                }
            }
        });

        // Like the flip and done handlers, this first clears both tab highlights and hides both
        // pickers so none stays open after the action.
        eraserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bikeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bgRecyclerView.setVisibility(View.GONE);
                bikeRecyclerView.setVisibility(View.GONE);
                // Request code 105 is matched in onActivityResult to redisplay defaultBitmap.
                startActivityForResult(new Intent(EditingActivity.this, EraseActivity.class), 105);
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd();
                }
            }
        });

        flipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bikeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bgRecyclerView.setVisibility(View.GONE);
                bikeRecyclerView.setVisibility(View.GONE);
                // setScaleX(-1) mirrors the view left to right around its pivot. Example: photo
                // active and croppedFlipped true gives scaleX -1 and the flag false; the next
                // press gives scaleX 1 and the flag true. The overlay's mirror is untouched.
                if (isCroppedSelected) {
                    if (croppedFlipped) {
                        croppedImageView.setScaleX(-1);
                        croppedFlipped = false;
                    } else {
                        croppedImageView.setScaleX(1);
                        croppedFlipped = true;
                    }
                } else if (!isCroppedSelected) {
                    if (bikeFlipped) {
                        bikeImageView.setScaleX(-1);
                        bikeFlipped = false;
                    } else {
                        bikeImageView.setScaleX(1);
                        bikeFlipped = true;
                    }
                }
            }
        });

        // Overlay tab highlights itself, closes the background picker and toggles its own, so at
        // most one picker is visible at a time.
        bikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bikeLayout.setBackgroundColor(getResources().getColor(R.color.bgselect));
                bgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bgRecyclerView.setVisibility(View.GONE);
                if (bikeRecyclerView.getVisibility() == View.GONE) {
                    bikeRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    bikeRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern for the background tab, closing the overlay picker after toggling its own.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgLayout.setBackgroundColor(getResources().getColor(R.color.bgselect));
                bikeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (bgRecyclerView.getVisibility() == View.GONE) {
                    bgRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    bgRecyclerView.setVisibility(View.GONE);
                }
                bikeRecyclerView.setVisibility(View.GONE);
            }
        });

        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bikeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bgLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bgRecyclerView.setVisibility(View.GONE);
                bikeRecyclerView.setVisibility(View.GONE);
                // Capture the composed frame as a bitmap for the next screen
                mainFrame.setDrawingCacheEnabled(true);
                // getDrawingCache returns the frame as currently drawn; the new bitmap is made
                // before the next line disables the cache and discards it.
                editedBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
                mainFrame.setDrawingCacheEnabled(false);
                // Request code 101; an OK result from that screen also finishes this one.
                startActivityForResult(new Intent(EditingActivity.this, EditingActivity1.class), 101);
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd();
                }
            }
        });

    }
    /**
     * Creates the interstitial with the placement id from the string resource and starts loading,
     * then registers callbacks that only log each lifecycle event under the "appnext" tag.
     */
    public void initAds() {
        interstitialAd = new Interstitial(EditingActivity.this, getResources().getString(R.string.appnextInter));
        interstitialAd.loadAd();
        interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                Log.e("appnext", " Loaded int " + bannerId);
            }
        });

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
            public void adError(String error) {
                Log.e("appnext", " error int " + error);
            }
        });
    }

    /**
     * Sixteen background entries b1 to b16 in display order; selectedIndex and the position passed
     * to onBackgroundSelected refer to places in this list.
     */
    public void loadBackgrounds(){
        bgItems = new ArrayList<DrawableItem>();
        bgItems.add(new DrawableItem(R.drawable.b1));
        bgItems.add(new DrawableItem(R.drawable.b2));
        bgItems.add(new DrawableItem(R.drawable.b3));
        bgItems.add(new DrawableItem(R.drawable.b4));
        bgItems.add(new DrawableItem(R.drawable.b5));
        bgItems.add(new DrawableItem(R.drawable.b6));
        bgItems.add(new DrawableItem(R.drawable.b7));
        bgItems.add(new DrawableItem(R.drawable.b8));
        bgItems.add(new DrawableItem(R.drawable.b9));
        bgItems.add(new DrawableItem(R.drawable.b10));
        bgItems.add(new DrawableItem(R.drawable.b11));
        bgItems.add(new DrawableItem(R.drawable.b12));
        bgItems.add(new DrawableItem(R.drawable.b13));
        bgItems.add(new DrawableItem(R.drawable.b14));
        bgItems.add(new DrawableItem(R.drawable.b15));
        bgItems.add(new DrawableItem(R.drawable.b16));
    }
    /**
     * Sixteen overlay entries g1 to g16, listed in the order the second picker shows them.
     */
    public void loadBikes() {
        bikeItems = new ArrayList<DrawableItem>();
        bikeItems.add(new DrawableItem(R.drawable.g1));
        bikeItems.add(new DrawableItem(R.drawable.g2));
        bikeItems.add(new DrawableItem(R.drawable.g3));
        bikeItems.add(new DrawableItem(R.drawable.g4));
        bikeItems.add(new DrawableItem(R.drawable.g5));
        bikeItems.add(new DrawableItem(R.drawable.g6));
        bikeItems.add(new DrawableItem(R.drawable.g7));
        bikeItems.add(new DrawableItem(R.drawable.g8));
        bikeItems.add(new DrawableItem(R.drawable.g9));
        bikeItems.add(new DrawableItem(R.drawable.g10));
        bikeItems.add(new DrawableItem(R.drawable.g11));
        bikeItems.add(new DrawableItem(R.drawable.g12));
        bikeItems.add(new DrawableItem(R.drawable.g13));
        bikeItems.add(new DrawableItem(R.drawable.g14));
        bikeItems.add(new DrawableItem(R.drawable.g15));
        bikeItems.add(new DrawableItem(R.drawable.g16));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the eraser returns OK the view is re-set from defaultBitmap, so it shows whatever
        // that static holds at that moment.
        if (resultCode == Activity.RESULT_OK && requestCode == 105) {
            croppedImageView.setImageBitmap(defaultBitmap);
        }
        // Passes OK up to the activity that started this one and finishes, so completing the next
        // step also unwinds this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackgroundSelected(int image, int position) {
        // Stores the position first so refreshSelection redraws the highlight for the new entry,
        // then shows the chosen drawable behind the foreground images.
        selectedIndex = position;
        bgAdapter.refreshSelection();
        backgroundImageView.setImageResource(image);
    }

    @Override
    public void onBikeSelected(int image) {
        // Choosing an overlay also makes it the active view: it is shown, its picker closes, and
        // the touch listener and switch icon move to it exactly as the switch button does, with
        // flip state kept.
        bikeImageView.setImageResource(image);
        bikeRecyclerView.setVisibility(View.GONE);
        isCroppedSelected = false;
        bikeImageView.setOnTouchListener(new ImageTouchListener());
        croppedImageView.setOnTouchListener(null);
        switchImageView.setImageResource(R.drawable.switch_sticker);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
