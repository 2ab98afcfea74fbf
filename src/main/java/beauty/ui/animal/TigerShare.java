/*
 * Shows an edited image loaded from a file path passed in the launch intent, slides the share
 * buttons up into view, and sends the image to one app package or to a filtered system chooser.
 * onCreate binds views, reads dimensions, reads the intent and sets up the toolbar before
 * setupViews, which needs both the path and the image size. Button clicks go through doShareAction
 * to shareToPackage, which falls back to shareMore when a targeted send throws. Each destroy posts
 * a ShareClosedEvent on the default EventBus.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;
import com.yz.common.util.PackageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import west.analytics.UserBehaviorTracker;
import west.model2.ShareClosedEvent;

/**
 * 分享页
 */
public class TigerShare extends Elephant {

    /**
     * Package-visible because TigerShare_ViewBinding assigns these fields directly. The three
     * single-app buttons are hidden in setupViews when their package is not installed.
     */
    @BindView(R.id.dm) ImageView mImageIv;
    @BindView(R.id.hg) View mShareFb;
    @BindView(R.id.hh) View mShareWs;
    @BindView(R.id.hj) View mShareIg;
    @BindView(R.id.mq) View mShareLayout;

    /**
     * Looked up by hand in initToolbar rather than bound.
     */
    Toolbar toolbar;

    /**
     * imageWidth and imageHeight form the square resize target for Picasso, and slideDistance is
     * the downward offset the share layout starts from before it animates back to 0.
     */
    private int imageWidth;
    private int imageHeight;
    private int screenWidth;
    private int slideDistance;

    /**
     * Read from the "image_path" extra and possibly null or empty. If it is, no image loads,
     * shareToPackage does nothing, and shareMore ends in its catch without starting anything.
     */
    private String imagePath;

    /**
     * One handler serves six ids. The image view's id has no case, so clicks on it do nothing.
     * Each share case records its click under "sharepage" only after the share call returns.
     */
    @OnClick({R.id.dm, R.id.hg, R.id.hh, R.id.hj, R.id.hk, R.id.mr})
    public void doShareAction(View view) {
        switch (view.getId()) {
            case R.id.hg:
                shareFacebook();
                UserBehaviorTracker.trackClickAndRecord(this, "sharepage", "facebook");
                break;

            case R.id.hh:
                shareWhatsapp();
                UserBehaviorTracker.trackClickAndRecord(this, "sharepage", "whatsapp");
                break;

            case R.id.hj:
                shareInstagram();
                UserBehaviorTracker.trackClickAndRecord(this, "sharepage", "instagram");
                break;

            case R.id.hk:
                shareMore();
                UserBehaviorTracker.trackClickAndRecord(this, "sharepage", "moreshare");
                break;

            case R.id.mr:
                finish();
                break;
        }
    }

    /**
     * Only the path is set, so readIntent records no notification event.
     */
    public static Intent createIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, TigerShare.class);
        intent.putExtra("image_path", imagePath);
        return intent;
    }

    /**
     * When notifyType and the path are both non-empty, readIntent records notifyType plus
     * "_clickshare", so "daily" is recorded as "daily_clickshare".
     */
    public static Intent createIntent(Context context, String imagePath, String notifyType) {
        Intent intent = new Intent(context, TigerShare.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("notify_type", notifyType);
        return intent;
    }

    /**
     * ButterKnife.bind must come first because later steps touch bound views. initDimensions and
     * readIntent must run before setupViews, which reads the image size and imagePath.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        ButterKnife.bind(this);

        initDimensions();
        readIntent(getIntent());
        initToolbar();
        setupViews();
    }

    /**
     * A null intent leaves imagePath null.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            imagePath = intent.getStringExtra("image_path");
            String notifyType = intent.getStringExtra("notify_type");
            if (!TextUtils.isEmpty(notifyType) && !TextUtils.isEmpty(imagePath)) {
                UserBehaviorTracker.trackNotification(this, "new_pic", notifyType + "_clickshare");
            }
        }
    }

    private void initDimensions() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The image box is the screen width minus one margin dimension on each side, and it is
        // square. For example, a 1080px screen with a 32px margin gives 1016×1016.
        imageWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.gg) * 2;
        imageHeight = imageWidth;
        slideDistance = getResources().getDimensionPixelSize(R.dimen.dn);
    }

    private void initToolbar() {
        // Installed as the support action bar so that presses on its navigation icon reach
        // onOptionsItemSelected as the home item.
        toolbar = ButterKnife.findById(this, R.id.dg);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ix);
        setTitle(getString(R.string.gp));
    }

    private void setupViews() {
        // Because missing apps' buttons are hidden, doShareAction only reaches shareToPackage for
        // installed packages. The more and close buttons are never hidden here.
        if (!PackageUtils.isInstalled(this, "com.facebook.katana")) {
            mShareFb.setVisibility(View.GONE);
        }

        if (!PackageUtils.isInstalled(this, "com.whatsapp")) {
            mShareWs.setVisibility(View.GONE);
        }

        if (!PackageUtils.isInstalled(this, "com.instagram.android")) {
            mShareIg.setVisibility(View.GONE);
        }

        // Moves the share layout down by slideDistance so that animateShareLayout can slide it up
        // into place.
        com.nineoldandroids.view.ViewHelper.setTranslationY(mShareLayout, slideDistance);

        if (!TextUtils.isEmpty(imagePath)) {
            Picasso.get().load("file:///" + imagePath).resize(imageWidth, imageHeight)
                .centerInside()
                .config(Bitmap.Config.RGB_565)
                .into(mImageIv);
        }

        // Made visible even without a path, in which case it stays empty.
        mImageIv.setVisibility(View.VISIBLE);
        animateShareLayout();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Removes any items so the toolbar shows no actions, and returns true.
        menu.clear();
        return true;
    }

    /**
     * Only the home or up item is handled. Every other item returns false.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
        }

        return result;
    }

    private void animateShareLayout() {
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // Animates translationY from slideDistance to 0 over 500 ms, starting and ending slowly.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(mShareLayout).setInterpolator(interpolator).setDuration(500L).translationY(0F);
    }

    @Override
    public boolean handleBack() {
        finish();
        return true;
    }

    private void shareInstagram() {
        shareToPackage("com.instagram.android");
    }

    private void shareFacebook() {
        shareToPackage("com.facebook.katana");
    }

    private void shareWhatsapp() {
        shareToPackage("com.whatsapp");
    }

    /**
     * Does nothing when the path is empty and opens the chooser when the package name is empty.
     * Otherwise it sends ACTION_SEND restricted to that package, and any exception (for example,
     * no matching activity) shows that package's toast and falls back to shareMore.
     */
    private void shareToPackage(String packageName) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (TextUtils.isEmpty(packageName)) {
                shareMore();
            } else {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = Uri.fromFile(new File(imagePath));
                    if (uri != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The shared text is a string resource formatted with two arguments.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.kr,
                            getString(R.string.i8), "https://share.example/app"));
                        shareIntent.setType("image/*");
                        shareIntent.setPackage(packageName);
                        startActivity(shareIntent);
                    }
                } catch (Exception e) {
                    // Only the three packages used by the share buttons have a toast. Any other
                    // name skips the toast but still reaches the chooser.
                    switch (packageName) {
                        case "com.instagram.android":
                            Toast.makeText(TigerShare.this, R.string.fj, Toast.LENGTH_SHORT).show();
                            break;
                        case "com.facebook.katana":
                            Toast.makeText(TigerShare.this, R.string.fi, Toast.LENGTH_SHORT).show();
                            break;
                        case "com.whatsapp":
                            Toast.makeText(TigerShare.this, R.string.fk, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    shareMore();
                }
            }
        }
    }

    private void shareMore() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(new File(imagePath));
            intent.setType("image/*");

            List<Intent> targetIntents = new ArrayList<>();
            // The query intent carries only the MIME type, with no data URI.
            List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, 0);
            Set<String> pkgSet = new HashSet<>();
            if (!resolves.isEmpty()) {
                Intent targetIntent;
                for (ResolveInfo resolveInfo : resolves) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // The key joins package and activity class, so two activities from one package
                    // are both kept while repeated entries are dropped.
                    String key = packageName + "-" + resolveInfo.activityInfo.name;
                    if (!TextUtils.equals(packageName, "com.facebook.katana") &&
                        !TextUtils.equals(packageName, "com.instagram.android") &&
                        !TextUtils.equals(packageName, getPackageName()) &&
                        !pkgSet.contains(key)) {
                        pkgSet.add(key);
                        targetIntent = new Intent(Intent.ACTION_SEND);
                        targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        targetIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.kr,
                            getString(R.string.i8), "https://share.example/app"));
                        targetIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Pins the exact activity, so the chooser lists each activity separately.
                        targetIntent.setClassName(packageName, resolveInfo.activityInfo.name);
                        targetIntent.setType("image/*");
                        targetIntent.setPackage(packageName);
                        targetIntents.add(targetIntent);
                    }
                }

                // If filtering leaves nothing, no chooser is shown and the user gets no feedback.
                if (targetIntents.size() > 0) {
                    targetIntent = targetIntents.remove(0);
                    Intent chooserIntent = Intent.createChooser(targetIntent, getString(R.string.gq));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetIntents.toArray(new Parcelable[targetIntents.size()]));
                    startActivity(chooserIntent);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destroy of this activity.
        EventBus.getDefault().post(new ShareClosedEvent());
    }
}
