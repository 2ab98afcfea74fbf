/*
 * Common base for the app's activities. onCreate applies a theme, taken from the EXTRA_THEME_ID
 * extra or else from getThemeResId, before super.onCreate. It then sets up the action bar, runs
 * one-time start work for the task's root activity, and forces portrait full screen. A static flag
 * keeps the start work from repeating until a root activity is destroyed. The back key and the
 * toolbar home item both go through handleBack, which pops the fragment back stack before
 * finishing the activity or deferring to FileUtils2 at the task root.
 */
package beauty.ui.animal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import beauty.ptoer.AlarmReceiver;

import west.analytics.AnalyticsTracker;
import west.resource.FileUtils2;
import west.resource.PrefUtils;

public abstract class  Elephant extends AppCompatActivity {

    /**
     * Static, so it is shared by every subclass instance in the process; it is reset only when a
     * task-root activity is destroyed.
     */
    private static boolean appStarted = false;
    private int themeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so it applies to views inflated afterwards;
        // a zero or missing id leaves the activity's default theme.
        if (!applyThemeFromIntent(getIntent())) {
            this.themeId = getThemeResId();
            if (this.themeId > 0) {
                setTheme(this.themeId);
            }
        }
        super.onCreate(savedInstanceState);

        initActionBar();
        initAppServices();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();

        if (this.isTaskRoot()) {
            appStarted = false;
        }
    }

    /**
     * override to  forbid the initialization of the Action Bar when using the supportActionBar
     */

    protected void initActionBar() {
        setupActionBar();
    }

    /**
     * 初始化AppServices
     */
    private void initAppServices() {
        // Runs only in the task's root activity, and only once until a root activity's onDestroy
        // clears appStarted.
        if (this.isTaskRoot() && !appStarted) {
            appStarted = true;
            com.yz.common.startup.AppStartup.init(this);
            AnalyticsTracker.getInstance(this).trackLogin();
            new AlarmReceiver().scheduleAlarm(this);

            // Stores the time of this start in preferences under last_enter_app_time.
            PrefUtils.putLong(this, "last_enter_app_time", System.currentTimeMillis());

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled; home goes through handleBack, and its result is
        // ignored here.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (handleBack()) {
                }

                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When handleBack returns false, the key falls through to the default AppCompatActivity
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBack()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * handle the back event : first fragmentmanager first ,then this activity
     *
     * @return whether this event is consumed by fragmentmanager or Activity ,
     * return false  if it is consumed by this Activity
     */
    public boolean handleBack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        } else {
            // Panda and SheepGuide always finish, even at the task root; other activities at the
            // root hand over to FileUtils2.onBackAtRoot instead of finishing.
            if (this instanceof Panda || this instanceof SheepGuide) {
                finish();
            } else {
                if (this.isTaskRoot()) {
                    FileUtils2.onBackAtRoot(this);
                } else {
                    finish();
                }
            }
        }
        return false;
    }


    /**
     * inject the Theme values from intent
     *
     * @return whether apply the theme
     */
    private boolean applyThemeFromIntent(Intent intent) {
        boolean applyed = false;
        if (intent != null) {
            this.themeId = intent.getIntExtra("EXTRA_THEME_ID", 0);
            if (themeId > 0) {
                setTheme(themeId);
                applyed = true;
            }
        }
        return applyed;
    }

    /**
     * override if want to apply a theme
     */
    public int getThemeResId() {
        return 0;
    }


    public ActionBar setupActionBar() {
        return configureActionBar(true, null);
    }

    /**
     * 配置ActionBar
     */
    public ActionBar configureActionBar(boolean backButtonEnabled, String title) {
        // Null when no support action bar is available; nothing is configured in that case, and
        // null is returned.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(backButtonEnabled);
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayShowCustomEnabled(false); // disable custom view.
        }
        return actionBar;
    }

}
