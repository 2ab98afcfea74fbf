/*
 * Drives the app's home screen: it binds its views through ButterKnife, registers with EventBus,
 * asks for storage permissions and sends each entry button to another screen. Day numbers kept in
 * PrefUtils link the click handler with refreshGuides, which runs on every resume: a click stores
 * today's number, and the next resume compares it with the current day to choose which guide
 * images to show. Two remote tag requests store boolean flags in the same preferences.
 * refreshGuides reads the Christmas flag, and the edit-result flag is requested on exit. A Handler
 * runs the background-rotation and entry-reveal runnables built in initRunnables.
 */
package beauty.ui.animal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import beauty.ui.animal.drawer.DrawerMenu;
import beauty.ui.animal.drawer.EditMenuHandler;
import beauty.ui.traffic.GifView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.skyfishjy.library.RippleBackground;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.parcelable.Resource;

import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.http.ParamsInterceptor;
import west.model.CategoryItem;
import west.model.HomeResponse;
import west.model.TagResponse;
import west.model2.ShareClosedEvent;
import west.model2.FinishEvent;
import west.model2.Stub;
import west.resource.DrawerSettingsAction;
import west.resource.FileUtils2;
import west.resource.PrefUtils;

public class Panda extends Elephant {

    @BindView(R.id.gd)
    DrawerLayout         mDrawerLayout;
    @BindView(R.id.ge)   RelativeLayout   mRootLayout;
    @BindView(R.id.da)   ImageView        mBg;
    @BindView(R.id.dg)    Toolbar           mToolbar;
    @BindView(R.id.gk) View mQuizBtn;
    @BindView(R.id.gl) View mQuizBtnSeg;

    @BindView(R.id.gg)     ImageView   mSceneEntryImage;
    @BindView(R.id.gh)     GifView     mSceneEntryGif;
    @BindView(R.id.go)     ImageView   mChristmasEntry;
    @BindView(R.id.gq)     RippleBackground  mEffectGuide;
    @BindView(R.id.gp)
    View mEffectBtn;

    @BindView(R.id.gr)
    ImageView mEffectImage;
    /**
     * Time of the last back press that showed the exit toast; it stays zero until the first press,
     * so the first press shows the toast and does not exit.
     */
    private long         lastBackPressTime;
    /**
     * Mirrors the drawer state reported by the listener in initDrawer, so handleBack can close the
     * drawer instead of counting the press toward exit.
     */
    private boolean      drawerOpen;
    /**
     * Field initialisers run while the activity is constructed on the main thread, so this Handler
     * posts to the main looper and its runnables may touch views.
     */
    private Handler      handler                = new Handler();
    private DrawerMenu drawerHelper;
    private AccelerateDecelerateInterpolator interpolator;
    private Runnable     bgRotateTask;
    private Runnable     entryRevealTask;
    /**
     * Background drawables picked at random by bgRotateTask. The count must stay above one,
     * because that task keeps drawing until it gets an index other than currentBgIndex.
     * currentBgIndex starts at 0, so the first rotation picks 1 or 2.
     */
    private int[]  bgImages                         = new int[]{R.drawable.j0, R.drawable.j1, R.drawable.j2};
    private int    bgImageCount                     = bgImages.length;
    private int    currentBgIndex                   = 0;
    private ChristmasTask christmasTask;
    private int    bannerHeight;
    private int    bannerOffsetY;

    /**
     * Builds an intent for this screen with the guide_page extra set to true.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, Panda.class);
        intent.putExtra("guide_page", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, and the onEventMainThread
        // methods receive posts only in between.
        EventBus.getDefault().register(this);

        // The Christmas request completes asynchronously, so the first onResume usually sees the
        // flag stored by an earlier launch.
        trackNotificationLaunch();
        //fetch configs
        fetchChristmasFlag();
        //drawer menu setup
        drawerHelper = new DrawerMenu(this, mDrawerLayout);
        drawerHelper.bindClicks();

        initToolbar();
        // Must run before onResume and onPause, since refreshGuides posts entryRevealTask and
        // onPause posts bgRotateTask.
        initRunnables();
        initDrawer();

        // Asks for both storage permissions together when either one is missing; request code 110
        // is matched again in onRequestPermissionsResult.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    110);
        }

        UserBehaviorTracker.recordBehavior(this, "homepage", null);
    }


    //track launches from a notification
    private void trackNotificationLaunch() {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            String notifyType = startIntent.getStringExtra("notify_type");
            // Only a non-empty notify_type is tracked, logged as the type plus "_click"; for
            // example "daily" is recorded as "daily_click".
            if (!TextUtils.isEmpty(notifyType)) {
                UserBehaviorTracker.trackNotification(this, "awake", notifyType + "_click");
            }
        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.lt);
        // Wraps the title in an HTML font tag so it is drawn in white whatever colour the toolbar
        // theme gives.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.i8) + "</font>"));
    }

    private void initRunnables() {
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.gj);
        // Negated so it can serve as an upward translation offset.
        bannerOffsetY = 0 - getResources().getDimensionPixelSize(R.dimen.h_);
        interpolator = new AccelerateDecelerateInterpolator();
        bgRotateTask = new Runnable() {
            @Override
            public void run() {
                // Redraws until the index differs from the current one; with three images each
                // draw ends the loop with probability two thirds.
                int nextBgIndex = new Random().nextInt(bgImageCount);
                while (nextBgIndex == currentBgIndex) {
                    nextBgIndex = new Random().nextInt(bgImageCount);
                }
                currentBgIndex = nextBgIndex;
                Picasso.get().load(bgImages[currentBgIndex]).fit().into(mBg);
                // Clears copies of this task still queued by repeated onPause calls, so they do
                // not trigger further rotations.
                handler.removeCallbacks(bgRotateTask);
            }
        };
        entryRevealTask = new Runnable() {
            @Override
            public void run() {
                checkEffectBtn();
                handler.removeCallbacks(entryRevealTask);
            }
        };
    }

    private void initDrawer() {
        //init quiz btn
        mQuizBtn.setVisibility(View.GONE);
        mQuizBtnSeg.setVisibility(View.GONE);

        // Only the opened and closed callbacks matter here; slide and state changes are ignored.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    //init scene & store entry guides
    private void refreshGuides() {
        // Boxed Longs: '>' unboxes them, while the equality test below uses longValue() because ==
        // on two Long objects compares references.
        Long curDayNumber = FileUtils2.toDayNumber(System.currentTimeMillis());
        Long lastSceneGuideDayNumber = PrefUtils.getLong(this, "last_home_scene_guide_date");
        Long lastOpenStoreDayNumber = PrefUtils.getLong(this, "last_home_store_guide_date");
        // The first resume on a day after the last scene click shows the animated scene entry and
        // hides the store ripple. Example: today 100 and last scene click 99 give 100 > 99, so the
        // gif is shown.
        if (curDayNumber > lastSceneGuideDayNumber) {
            mSceneEntryGif.setGifResource(R.drawable.la);
            mSceneEntryGif.setVisibility(View.VISIBLE);
            mSceneEntryImage.setVisibility(View.GONE);
            mEffectImage.setImageResource(R.drawable.l_);
            mEffectGuide.setVisibility(View.GONE);
            mEffectGuide.stopRippleAnimation();
        } else {
            mSceneEntryGif.setVisibility(View.GONE);
            mSceneEntryImage.setVisibility(View.VISIBLE);
            // The reveal task runs 800 ms later on the main handler.
            handler.postDelayed(entryRevealTask, 800);
            // The store ripple shows only when the scene was clicked today and the store has not
            // been opened today. Example: today 100, scene 100, store 99 turns the ripple on with
            // a random effect image chosen on each resume.
            if (curDayNumber.longValue() == lastSceneGuideDayNumber.longValue() && curDayNumber > lastOpenStoreDayNumber) {
                mEffectImage.setImageResource(effectImages[new Random()
                        .nextInt(effectImages.length)]);
                mEffectGuide.setVisibility(View.VISIBLE);
                mEffectGuide.startRippleAnimation();
            } else {
                mEffectImage.setImageResource(R.drawable.l_);
                mEffectGuide.setVisibility(View.GONE);
                mEffectGuide.stopRippleAnimation();
            }
        }
        //christmas
        if (PrefUtils.getBoolean(this, "show_home_christmas", false)) {
            // Cancels a load still in flight before starting another, so each resume leaves at
            // most one Christmas task running.
            if (christmasTask != null) {
                christmasTask.cancel(true);
                christmasTask = null;
            }
            christmasTask = new ChristmasTask();
            christmasTask.execute(new Object[0]);
        }
    }

    private void checkEffectBtn() {
        int offsetY = bannerOffsetY;
        if (mEffectBtn.getTranslationY() == 0.0F) {
        }
    }

    //on click event
    @OnClick({R.id.gf, R.id.gi, R.id.gj, R.id.gk, R.id.gm, R.id.gn, R.id.gp})
    public void onViewClicked(View view) {
        // Computed once per click; only the scene and store cases store it.
        Long curDayNumber = FileUtils2.toDayNumber(System.currentTimeMillis());
        switch (view.getId()) {
            case R.id.gf://scene
                startActivity(KoalaLs.createIntent(this, ""));
                UserBehaviorTracker.trackClickAndRecord(this, "home", "clickscene");
                Long lastSceneGuideDayNumber = PrefUtils.getLong(this, "last_home_scene_guide_date");
                // The stored day only ever moves forward, so a clock set back cannot lower it.
                if (curDayNumber > lastSceneGuideDayNumber) {
                    PrefUtils.putLong(this, "last_home_scene_guide_date", curDayNumber.longValue());
                }
                break;
            case R.id.gi://collage
                startActivity(TigerPick.createCollageIntent(this, false));
                UserBehaviorTracker.trackClickAndRecord(this, "homepage", "clickcollage");
                break;
            case R.id.gj://edit
                new EditMenuHandler(this, "").showMenu();
                UserBehaviorTracker.trackClickAndRecord(this, "homepage", "clickedit");
                break;
            case R.id.gk://quiz
                startActivity(CamelList.newIntent(this));
                UserBehaviorTracker.trackDisabledAlt(this, "homeEntry", "");
                break;
            case R.id.gm://album
                startActivity(Carrot.newIntent(this));
                UserBehaviorTracker.trackClickAndRecord(getApplicationContext(), "homepage", "clickalbumn");
                break;
            case R.id.gn://camera
                startActivity(Lion.newIntentForResource(this, -1L, -1));
                UserBehaviorTracker.trackClickAndRecord(getApplicationContext(), "homepage", "clickcamera");
                break;
            case R.id.gp://store
                startActivity(FoxHome.newIntent(this, ""));
                UserBehaviorTracker.trackClickAndRecord(this, "homepage", "clickstore");
                Long lastOpenStoreDayNumber = PrefUtils.getLong(this, "last_home_store_guide_date");
                if (curDayNumber > lastOpenStoreDayNumber) {
                    // Stamping today stops the store ripple on later resumes the same day.
                    PrefUtils.putLong(this, "last_home_store_guide_date", curDayNumber.longValue());
                }
                break;
            default:
                break;
        }
    }


    //create shortcut & icon
    private void createShortcut() {
        FileUtils2.createShortcut(this);
        // The flag keeps handleBackPress from creating the shortcut again on later exits.
        PrefUtils.putBoolean(this, "created_shortcut", true);
    }

    //option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Removes whatever super added, leaving the toolbar with no action items.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The navigation icon set in initToolbar arrives as android.R.id.home and opens
                // the left drawer.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires both grants, in the order they were requested. It then relaunches this screen
        // in a fresh task, with no transition animation, so it starts again with storage access.
        if(requestCode == 110 && grantResults.length > 1
                && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent(this, Panda.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    //christmas
    private void fetchChristmasFlag() {
        // Offline, no request is made and the stored flag is left as it was.
        if (ParamsInterceptor.hasNetwork(this)) {
            Call<TagResponse> call = ApiServices.getTagService().getTag("107");
            call.enqueue(new Callback<TagResponse>() {
                @Override
                public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                    TagResponse tagResponse = response.body();
                    if (tagResponse == null || tagResponse.getData() == null) {
                        // keep the stored flag
                    } else {
                        // Tag "A" turns the Christmas list on and any other tag turns it off; a
                        // null body or null data leaves the previous value.
                        if (TextUtils.equals("A", tagResponse.getData()
                                .getTag())) {
                            PrefUtils.putBoolean(Panda.this, "show_home_christmas", true);
                        } else {
                            PrefUtils.putBoolean(Panda.this, "show_home_christmas", false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TagResponse> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGuides();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The background is swapped 400 ms after the screen is paused, so another image is in
        // place when the user comes back.
        handler.postDelayed(bgRotateTask, 400);
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    //christmas list
    private class ChristmasTask extends OmAsyncTask {


        /**
         * Called from doInBackground and uses a blocking execute(). It collects the package lists
         * of every category whose name contains "christmas" or "Christmas". It returns null on an
         * unsuccessful response, an empty list or an IOException, and an empty list when no
         * category matches.
         */
        protected ArrayList<Resource> loadChristmasResources(Object... params) {
            try {
                Response<HomeResponse> response = ApiServices.getCityService().getSceneHome().execute();
                if (response != null && response.isSuccessful()) {
                    HomeResponse homeResponse = response.body();
                    if (homeResponse != null && homeResponse.getData() != null &&
                            homeResponse.getData().getLists() != null && homeResponse.getData().getLists().size() > 0) {
                        ArrayList<Resource> resources = new ArrayList<>();
                        List<CategoryItem> items = homeResponse.getData().getLists();
                        for (CategoryItem item : items) {
                            if (item.getCateName().contains("christmas") ||
                                    item.getCateName().contains("Christmas")) {
                                resources.addAll(item.getPkgList());
                            }
                        }
                        return resources;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void deliverResult(ArrayList<Resource> data) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadChristmasResources(params);
        }
        @Override
        protected void onPostExecute(Object object) {
            // Casts back the value from doInBackground, which may be null.
            deliverResult((ArrayList<Resource>) object);
        }
    }

    private void fetchEditResultFlag() {
        // Offline, the edit-result flag is reset to false at once, unlike the Christmas flag.
        if (!ParamsInterceptor.hasNetwork(this)) {
            PrefUtils.putBoolean(getApplicationContext(), "show_edit_result", false);
        } else {
            Call<TagResponse> call = ApiServices.getTagService().getTag("111");
            call.enqueue(new Callback<TagResponse>() {
                @Override
                public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                    TagResponse tagResponse = response.body();
                    if (tagResponse == null || tagResponse.getData() == null) {
                        // keep the stored flag
                    } else {
                        String tag = tagResponse.getData().getTag();
                        // Only tag "B" stores true; any other tag stores false.
                        PrefUtils.putBoolean(getApplicationContext(), "show_edit_result",
                                TextUtils.equals("B",tag));
                    }
                }

                @Override
                public void onFailure(Call<TagResponse> call, Throwable t) {
                    // A failed call also resets the flag to false.
                    PrefUtils.putBoolean(getApplicationContext(), "show_edit_result", false);
                }
            });
        }
    }

    //onBackPressed
    private boolean handleBackPress() {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window; a press within it exits. Example: presses at t and t+1500 exit, presses at t and
        // t+2500 show the toast twice.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(this, getString(R.string.exit_tip),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (!PrefUtils.getBoolean(this, "created_shortcut", false)) {
                createShortcut();
            }

            // Sent on exit; its callback writes through the application context rather than this
            // activity.
            fetchEditResultFlag();

            // Drops a pending background rotation before the activity finishes.
            handler.removeCallbacks(bgRotateTask);
            finish();
        }
        return true;
    }

    //back key: close the drawer first
    @Override
    public boolean handleBack() {
        // An open drawer takes the back press and closes, without counting toward exit.
        if (drawerOpen) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (!handleBackPress()) {
                return super.handleBack();
            }
        }
        return true;
    }

    public void onEventMainThread(ShareClosedEvent event) {
        if (event != null) {
            // When a ShareClosedEvent is posted, settings are opened from this screen.
            DrawerSettingsAction.open(this);
        }
    }

    public void onEventMainThread(FinishEvent event) {
        if (event != null) {
            // Another screen can close the home screen by posting a FinishEvent.
            finish();
        }
    }

    public void onEventMainThread(Stub event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a Christmas load still running when the activity is destroyed.
        if (christmasTask != null) {
            christmasTask.cancel(true);
            christmasTask = null;
        }
        EventBus.getDefault().unregister(this);
        // Flushes the behaviour records gathered during this session.
        UserBehaviorTracker.flushBehavior(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Store-guide images; refreshGuides picks one at random whenever the ripple guide is shown.
     */
    int[] effectImages = new int[]{R.drawable.mt, R.drawable.mu, R.drawable.mv};

}
