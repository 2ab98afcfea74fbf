/*
 * Connects seven drawer entries in the given activity's layout to one click handler that closes
 * the left drawer and acts only once the drawer has closed. Each click adds a drawer listener that
 * remembers the clicked view id, runs the matching action in onDrawerClosed and then removes
 * itself. Every action is posted through a Handler with a fixed delay, so screens start a short
 * pause after the drawer is fully closed. bindClicks needs the activity's content view to already
 * contain these ids.
 */
package beauty.ui.animal.drawer;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import beauty.ui.animal.CamelList;
import beauty.ui.animal.Giraffe;
import beauty.ui.animal.Panda;
import beauty.ui.animal.SheepSet;
import beauty.ui.animal.TigerPick;
import beauty.ui.animal.Zebra;

import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.AppUtils;

import west.analytics.UserBehaviorTracker;
import west.resource.DrawerSettingsAction;
import west.resource.FileUtils2;

public class DrawerMenu {

    private Panda activity;
    private DrawerLayout drawerLayout;

    /**
     * Pause in milliseconds between the drawer reporting closed and the action running; every
     * entry uses it.
     */
    private static int DRAWER_CLOSE_DELAY_MS = 380;
    private LayoutInflater inflater;

    public DrawerMenu(Panda panda, DrawerLayout drawerLayout) {
        this.activity = panda;
        this.drawerLayout = drawerLayout;
    }

    public void bindClicks() {
        // One listener instance serves all seven entries and tells them apart by view id.
        DrawerItemClickListener myOnclickListener = new DrawerItemClickListener();
        ButterKnife.findById(activity, R.id.gu).setOnClickListener(myOnclickListener);
        ButterKnife.findById(activity, R.id.gs).setOnClickListener(myOnclickListener);
        ButterKnife.findById(activity, R.id.gt).setOnClickListener(myOnclickListener);
        ButterKnife.findById(activity, R.id.gv).setOnClickListener(myOnclickListener);
        ButterKnife.findById(activity, R.id.gw).setOnClickListener(myOnclickListener);
        ButterKnife.findById(activity, R.id.gx).setOnClickListener(myOnclickListener);
        ButterKnife.findById(activity, R.id.gy).setOnClickListener(myOnclickListener);
        inflater = activity.getLayoutInflater();
        onBindDone();
    }

    public void onBindDone() {

    }

    private class DrawerItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Captured here because the switch runs later, inside the drawer callback.
            final int vId = v.getId();
            drawerLayout
                    .addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                        @Override
                        public void onDrawerClosed(View view) {
                            // An id not in this switch still closes the drawer but does nothing
                            // else.
                            switch (vId) {
                                case R.id.gs:
                                    UserBehaviorTracker.trackClickAndRecord(activity, "leftdrawerpage",
                                            "click_entry_myday");
                                    launchAfterClose(new Intent(activity, Zebra.class));
                                    break;
                                case R.id.gt:
                                    launchAfterClose(new Intent(activity, Giraffe.class));
                                    // The tracking call runs at once while the launch is delayed,
                                    // so the click is recorded before the screen starts, whichever
                                    // of the two calls comes first.
                                    UserBehaviorTracker.trackClickAndRecord(activity, "leftdrawerpage",
                                            "clickhistory");
                                    break;
                                case R.id.gu:
                                    launchAfterClose(TigerPick.createIntent(activity,
                                            "gif",
                                            -1, -1));
                                    UserBehaviorTracker.trackClickAndRecord(activity, "leftdrawerpage",
                                            "clickgif");
                                    break;
                                case R.id.gv:
                                    UserBehaviorTracker.trackClickAndRecord(activity, "leftdrawerpage",
                                            "click_entry_funny_quiz");
                                    launchAfterClose(CamelList.newIntent(activity));
                                    break;
                                case R.id.gw:
                                    launchAfterClose(new Intent(activity, SheepSet.class));
                                    break;
                                // Entries gx and gy run their own delayed Runnables instead of an
                                // Intent; gw, gx and gy record no click event.
                                case R.id.gx:
                                    runDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DrawerSettingsAction.open(activity, true);
                                        }
                                    });
                                    break;
                                case R.id.gy:
                                    runDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String body = activity.getString(R.string.e9,
                                                    AppUtils.getVersionName(activity));
                                            // Appends device details in the form (brand
                                            // model_release_channel) after the version text
                                            // formatted into R.string.e9.
                                            String os = "(" + Build.BRAND + " " + Build.MODEL + "_"
                                                    + Build.VERSION.RELEASE + "_"
                                                    + com.yz.common.channel.ChannelUtils.getChannel(activity) + ")";
                                            FileUtils2.sendFeedbackEmail(activity, body + os);
                                        }
                                    });
                                    break;
                            }
                            // Removing the listener after one close stops later opens and closes
                            // of the drawer from repeating this action.
                            drawerLayout.removeDrawerListener(this);
                        }
                    });
            // The close is requested after the listener is added, so the listener sees the close
            // that follows this click.
            closeDrawer();
        }

    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    private void runDelayed(Runnable runnable) {
        // A new Handler is tied to the looper of the calling thread, here the thread that delivers
        // the drawer callbacks.
        new Handler().postDelayed(runnable, DRAWER_CLOSE_DELAY_MS);
    }

    private void launchAfterClose(final Intent intent) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }


}
