/*
 * Robolectric tests that walk the app's screens from the launcher intent. Each test clears the
 * shared promoted-app lists and opens EnterActivity, then follows the intents recorded by the
 * activity shadows. It opens the next screen with open, which first checks that the intent names
 * the expected class. Static fields on AppConfig and EditingActivity carry bitmaps between
 * screens, so tests seed them before opening a screen. View lookups first idle the main looper, so
 * work posted there, such as ad-list callbacks, has run.
 */
package billion.photoeditor.greatfestival;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.ImageView;

import billion.photoeditor.greatfestival.activity.*;
import billion.photoeditor.greatfestival.notiOS.RegistrationIntentService;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class GreatFestivalTest {

    private Intent launch;
    private EnterActivity enter;

    @Before
    public void startFromLauncher() {
        // The lists are static, so they are emptied here to give every test the same start.
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("billion.photoeditor.greatfestival");
        enter = open(EnterActivity.class, launch);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A wrong navigation target fails here before any activity is built; setup() then brings
        // the activity to a resumed, visible state.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends View> T view(Activity activity, int id) {
        // Runs everything queued on the main looper first, so views filled by posted work are
        // current.
        idle();
        return (T) activity.findViewById(id);
    }

    private static void click(Activity activity, int id) {
        view(activity, id).performClick();
    }

    private static int count(Activity activity, int id) {
        return ((RecyclerView) view(activity, id)).getAdapter().getItemCount();
    }

    private static Bitmap bitmap(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap bitmapOf(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private static int color(Drawable drawable) {
        return ((ColorDrawable) drawable).getColor();
    }

    private static void saveCreation(String name, int color) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(AppConfig.getCreationsFolder(), name))) {
            // A 1x1 PNG of a single colour, so that pixel (0, 0) later tells which file a
            // thumbnail came from.
            bitmap(color, 1).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // the README's start command
    @Test
    public void startsMainScreenAndRegistersTokenOnce() {
        assertEquals(View.GONE, view(enter, R.id.progressBar).getVisibility());
        assertTrue(Arrays.asList(shadowOf(enter).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        Intent service = shadowOf(enter).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // Runs the service's work synchronously, so the token is stored before the preference
        // check.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        assertTrue(AppConfig.hasPreference(enter, "token"));
        open(EnterActivity.class, launch);
        assertNull(shadowOf(enter).getNextStartedService());
    }

    @Test
    public void albumListsCreationsNewestFirst() throws IOException {
        click(enter, R.id.album);
        Intent album = shadowOf(enter).getNextStartedActivity();
        File folder = AppConfig.getCreationsFolder();
        // A plain file in place of the folder makes listFiles return null, which the screen must
        // show as zero creations; the file is deleted again before real ones are saved.
        folder.delete();
        folder.createNewFile();
        assertEquals(0, count(open(MyCreationActivity.class, album), R.id.rv_creations));
        folder.delete();
        saveCreation("GreatFestival_1000.png", Color.RED);
        saveCreation("GreatFestival_2000.png", Color.BLUE);
        RecyclerView creations = view(open(MyCreationActivity.class, album), R.id.rv_creations);
        assertEquals(2, creations.getAdapter().getItemCount());
        // Reverse path order puts GreatFestival_2000.png, the blue one, in the first cell.
        assertEquals(Color.BLUE, bitmapOf(creations.getChildAt(0)).getPixel(0, 0));
    }

    @Test
    public void rateUsAndMoreAppsOpenStoreOrToast() {
        click(enter, R.id.llrateus);
        assertEquals("market://details?id=billion.photoeditor.greatfestival", shadowOf(enter).getNextStartedActivity().getDataString());
        AppConfig.acLink = "market://search?q=pub:Billion+Photo+Editor";
        click(enter, R.id.txtMore);
        assertEquals(AppConfig.acLink, shadowOf(enter).getNextStartedActivity().getDataString());

        // From here startActivity throws ActivityNotFoundException when no activity resolves the
        // intent, so both clicks must fall back to the Google Play toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowToast.reset();
        click(enter, R.id.llrateus);
        click(enter, R.id.txtMore);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    private void broadcastConnectivity(BooleanSupplier loaded) throws InterruptedException {
        enter.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Polls up to 500 times, 10 ms apart, idling the main looper each time so the ad callback
        // posted from the worker thread can run. It returns without failing if the condition never
        // holds, leaving the caller's assertions to report it.
        for (int i = 0; i < 500 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void onlineLoadsPromotedAppsFromServer() throws Exception {
        // Port 0 lets the system pick a free port; the URL ends with a slash so the placement name
        // becomes the request path.
        HttpServer server = AdServer.start(0);
        AppConfig.adServerUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            broadcastConnectivity(() -> AppConfig.splashApps.size() > 0 && AppConfig.exitApps.size() > 0);
            // The stub server's splash answer is expected to hold two apps and its exit answer
            // one.
            assertEquals(2, count(enter, R.id.rv_splash));
            assertEquals(View.VISIBLE, view(enter, R.id.rlmoreappshead).getVisibility());
            assertEquals(1, AppConfig.exitApps.size());
            assertTrue(PreferenceStore.getInstance(enter).getString("splash_json").contains("Holi Photo Editor"));
        } finally {
            server.stop(0);
        }
        // With the server stopped the request fails, so the callback gets an empty list, which
        // must clear the grid and hide the more-apps header.
        broadcastConnectivity(() -> AppConfig.splashApps.isEmpty());
        assertEquals(0, count(enter, R.id.rv_splash));
        assertEquals(View.GONE, view(enter, R.id.rlmoreappshead).getVisibility());
    }

    @Test
    public void offlineShowsKeptAppsAndLinksThatOpen() throws Exception {
        // Seeds the kept JSON from the file the stub server serves, then reports no active
        // network, so the screen builds its list from this kept copy.
        PreferenceStore.getInstance(enter).putString("splash_json",
                Files.readString(Paths.get("stubs/adserver/billion_photo_editor_splash.json")));
        shadowOf(enter.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The condition is already true, so this only delivers the broadcast and idles once.
        broadcastConnectivity(() -> true);
        RecyclerView apps = view(enter, R.id.rv_splash);
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("market://search?q=pub:Billion+Photo+Editor", AppConfig.acLink);

        apps.getChildAt(1).performClick();
        assertEquals("market://details?id=billion.photoeditor.holi", shadowOf(enter).getNextStartedActivity().getDataString());
        // After the first click succeeds, making unresolved intents fail checks the toast fallback
        // for a promoted app too.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        apps.getChildAt(1).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        click(enter, R.id.llprivacy);
        // The privacy screen's content view holds a WebView as its first child, which must have
        // loaded the privacy link.
        ViewGroup content = view(open(PivacyPolicyActivity.class, shadowOf(enter).getNextStartedActivity()), android.R.id.content);
        assertEquals("https://billionphotoeditor.example/privacy", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void backAsksExitWhichFinishesOrReturns() {
        AppConfig.exitApps.add(new AppItem("Christmas Photo Frames", "market://details?id=billion.photoeditor.christmas"));
        // With one exit app listed, back opens ExitActivity for result 101 instead of finishing.
        // Cancel returns a result that leaves EnterActivity open, and exit returns one that
        // finishes it.
        enter.onBackPressed();
        IntentForResult asked = shadowOf(enter).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);
        ExitActivity exit = open(ExitActivity.class, asked.intent);
        assertEquals(1, count(exit, R.id.rv_exit));
        click(exit, R.id.cancel);
        assertTrue(exit.isFinishing());
        shadowOf(enter).receiveResult(asked.intent, shadowOf(exit).getResultCode(), null);
        assertFalse(enter.isFinishing());

        exit = open(ExitActivity.class, asked.intent);
        click(exit, R.id.exit);
        shadowOf(enter).receiveResult(asked.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(enter.isFinishing());
    }

    @Test
    public void pickOpensFreeCropUnlessCancelled() {
        AppConfig.selectedBitmap = null;
        click(enter, R.id.start);
        IntentForResult asked = shadowOf(enter).getNextStartedActivityForResult();
        // The start button launches a chooser, so the pick intent itself is the chooser's
        // EXTRA_INTENT.
        Intent pick = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        // A cancelled pick must leave selectedBitmap null; only an OK result with an image URI
        // loads the bitmap and opens free crop for result 101.
        shadowOf(enter).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(AppConfig.selectedBitmap);

        shadowOf(enter).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertNotNull(AppConfig.selectedBitmap);
        IntentForResult crop = shadowOf(enter).getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        open(FreeCropActivity.class, crop.intent);
    }

    /**
     * Builds an event at time 0 with one pointer per x, y pair, with pointer ids 0, 1 and so on;
     * for pointer-down events the action must carry the pointer index.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, ids.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Points are given in bitmap pixels and mapped in place through the image matrix into view
     * coordinates, so the stroke listener's inverse mapping gets the same pixels back. The first
     * point is sent as ACTION_DOWN, the rest as ACTION_MOVE.
     */
    private static void stroke(Activity activity, float... points) {
        ImageView image = view(activity, R.id.iv_photo);
        image.getImageMatrix().mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            image.dispatchTouchEvent(touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i], points[i + 1]));
        }
    }

    @Test
    public void freeCropKeepsInsideOfOutline() {
        AppConfig.selectedBitmap = bitmap(Color.GREEN, 100);
        FreeCropActivity crop = open(FreeCropActivity.class, new Intent(enter, FreeCropActivity.class));
        click(crop, R.id.done);
        assertFalse(crop.isFinishing());
        assertEquals("Draw around what you want to keep", ShadowToast.getTextOfLatestToast());

        // A triangle with corners (20,20), (90,20) and (20,90) has a 70x70 bounding box. Cropped
        // (10,10) is source (30,30), which is inside, so it stays green. Cropped (65,65) is source
        // (85,85), where x + y = 170 exceeds the 110 of the slanted edge, so it is transparent.
        stroke(crop, 20, 20, 90, 20, 20, 90);
        click(crop, R.id.done);
        Bitmap cropped = AppConfig.croppedBitmap;
        assertEquals(70 * 70, cropped.getWidth() * cropped.getHeight());
        assertEquals(Color.GREEN, cropped.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, cropped.getPixel(65, 65));
        assertTrue(crop.isFinishing());
        open(EditingActivity.class, shadowOf(crop).getNextStartedActivity());
    }

    private EditingActivity openEditing() {
        // Seeds the cutout the editing screen reads with a 50x50 green bitmap.
        AppConfig.croppedBitmap = bitmap(Color.GREEN, 50);
        return open(EditingActivity.class, new Intent(enter, EditingActivity.class));
    }

    @Test
    public void backgroundTapSetsAndMarksIt() {
        // selectedIndex is static, so it is reset to the first background before the screen opens.
        EditingActivity.selectedIndex = 0;
        EditingActivity editing = openEditing();
        click(editing, R.id.ll_bg);
        RecyclerView backgrounds = view(editing, R.id.rv_bg);
        backgrounds.getChildAt(2).performClick();
        assertEquals(color(editing.getDrawable(R.drawable.b3)), color(((ImageView) view(editing, R.id.iv_background)).getDrawable()));
        // The tapped cell must take the bgselect colour, and the previously marked first cell must
        // turn transparent.
        assertEquals(editing.getColor(R.color.bgselect), color(backgrounds.findViewHolderForAdapterPosition(2).itemView.getBackground()));
        assertEquals(Color.TRANSPARENT, color(backgrounds.findViewHolderForAdapterPosition(0).itemView.getBackground()));
    }

    private static void drag(View view) {
        // Moving from (100,100) to (130,150) should shift the touched view by 30 in x and 50 in y.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
    }

    @Test
    public void fingersMoveZoomAndFlipTheChosenImage() {
        EditingActivity editing = openEditing();
        View cropped = view(editing, R.id.iv_cropedImage);
        ImageView sticker = view(editing, R.id.iv_bikeImage);
        drag(cropped);
        assertEquals(30, cropped.getTranslationX(), 0.01);
        assertEquals(50, cropped.getTranslationY(), 0.01);
        click(editing, R.id.ll_flip);
        // A second finger goes down at index 1, 100 px from the first; moving it to 200 px apart
        // doubles the scale. The flip before makes scaleX negative, giving -2.
        cropped.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 150, 230, 150));
        cropped.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150, 330, 150));
        assertEquals(-2, cropped.getScaleX(), 0.01);
        assertEquals(2, cropped.getScaleY(), 0.01);

        click(editing, R.id.ll_bike);
        RecyclerView stickers = view(editing, R.id.rv_bike);
        stickers.getChildAt(0).performClick();
        assertEquals(color(editing.getDrawable(R.drawable.g1)), color(sticker.getDrawable()));
        assertEquals(View.GONE, stickers.getVisibility());
        // Once a sticker is chosen, drags move only the sticker, so the cutout keeps its 30.
        // Switching the chosen image sends the next drag back to the cutout, giving 60.
        drag(cropped);
        drag(sticker);
        assertEquals(30, cropped.getTranslationX(), 0.01);
        assertEquals(30, sticker.getTranslationX(), 0.01);
        click(editing, R.id.iv_SwitchImage);
        drag(cropped);
        assertEquals(60, cropped.getTranslationX(), 0.01);
    }

    @Test
    public void eraserClearsStrokedPixelsOnDoneOnly() {
        EditingActivity editing = openEditing();
        click(editing, R.id.ll_eraser);
        IntentForResult asked = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(105, asked.requestCode);
        Bitmap before = EditingActivity.defaultBitmap;
        EraseActivity erase = open(EraseActivity.class, asked.intent);
        // Strokes across row 25 of the 50x50 cutout; back must discard it, leaving the same
        // defaultBitmap instance.
        stroke(erase, 0, 25, 50, 25);
        erase.onBackPressed();
        assertSame(before, EditingActivity.defaultBitmap);

        erase = open(EraseActivity.class, asked.intent);
        stroke(erase, 0, 25, 50, 25);
        click(erase, R.id.done);
        Bitmap erased = EditingActivity.defaultBitmap;
        // Done replaces defaultBitmap: pixels on the stroke row are cleared while row 5 keeps its
        // green. The result then makes the editing screen show that same bitmap.
        assertEquals(Color.TRANSPARENT, erased.getPixel(25, 25));
        assertEquals(Color.GREEN, erased.getPixel(25, 5));
        shadowOf(editing).receiveResult(asked.intent, shadowOf(erase).getResultCode(), null);
        assertSame(erased, bitmapOf(view(editing, R.id.iv_cropedImage)));
    }

    @Test
    public void doneCapturesFrameAndSaveWritesCreation() {
        EditingActivity editing = openEditing();
        click(editing, R.id.ll_done);
        Bitmap edited = EditingActivity.editedBitmap;
        int x = edited.getWidth() / 2, y = edited.getHeight() / 2;
        // The middle pixel of the captured frame is expected to come from the green cutout.
        assertEquals(Color.GREEN, edited.getPixel(x, y));
        IntentForResult asked = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);
        EditingActivity1 save = open(EditingActivity1.class, asked.intent);
        click(save, R.id.done);
        File[] saved = AppConfig.getCreationsFolder().listFiles();
        assertEquals(1, saved.length);
        // Saving writes exactly one file to the creations folder and toasts its path. Decoding the
        // file must give back the same middle pixel, and the save result finishes the editing
        // screen.
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(x, y));
        shadowOf(editing).receiveResult(asked.intent, shadowOf(save).getResultCode(), null);
        assertTrue(editing.isFinishing());
    }
}
