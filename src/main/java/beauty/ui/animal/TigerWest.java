/*
 * Shows one image in a zoomable preview, offers editing tools, and saves an edited copy before
 * handing off to a share screen. handleIntent takes the image path from an external send, view or
 * edit intent or from an internal extra, and refreshImage loads it, finishing the screen when the
 * path is empty or not a file. Most tool buttons start another activity with the current path and
 * finish this one. An EditedImageEvent posted on EventBus brings back an edited path, which
 * startSave copies through SaveTask while a 1.5 s progress animation runs. editedPath, pristine
 * and toolsVisible are shared by the click, back and save paths to decide whether to hide tools,
 * offer saving or ask before exiting.
 */
package beauty.ui.animal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beauty.ui.traffic.YuTongDHV;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.io.File;

import west.analytics.UserBehaviorTracker;
import west.model2.EditClosedEvent;
import west.model2.EditedImageEvent;
import west.model2.SaveCompleteEvent;
import west.model2.ShareRequestEvent;
import west.model2.GalleryChangedEvent;
import west.resource.DialogFactory;
import west.resource.DrawerSettingsAction;
import west.resource.FileUtils;
import west.resource.FileUtils2;
import west.resource.PrefUtils;
import west.resource.BitmapUtils;
import west.view.ConfirmDialog;

public class TigerWest extends Elephant {

    @BindView(R.id.z)
    TextView mTitle;
    @BindView(R.id.ik)
    PhotoView imagePreview;
    @BindView(R.id.il)
    RobotoTextView saveBtn;
    @BindView(R.id.fn)
    LinearLayout actionBarLayout;
    @BindView(R.id.in)
    FloatingActionButton fabEdit;
    @BindView(R.id.im)
    RelativeLayout fabLayout;
    @BindView(R.id.nb)
    View mSavingLayout;
    @BindView(R.id.nd)
    View mSaveSuccessLayout;
    @BindView(R.id.nc)
    CircleProgressBar mSaveProgressbar;
    @BindView(R.id.ne)
    YuTongDHV mYuTongDHV;
    @BindView(R.id.io)
    ViewGroup toolsRootLayout;
    /**
     * Set from the intent extra, or forced true when a store resource type is given; it opens the
     * tools at start, makes close and back finish the screen instead of hiding tools, and makes
     * SaveTask post completion and share events.
     */
    private boolean showFunction = false;
    ConfirmDialog popupDialog;
    /**
     * Path of the latest edited image from EditedImageEvent; currentPath prefers it over
     * imagePath, and finishSaveAndShare clears it after a save.
     */
    private String editedPath;
    private String imagePath;
    /**
     * Written by SaveTask.onPostExecute; finishSaveAndShare does nothing while it is null.
     */
    private File savedFile;
    private boolean toolsVisible = false;
    /**
     * Mirrors the last direction given to animateChrome; each photo tap passes its negation, so
     * taps alternate hiding and showing the chrome.
     */
    private boolean actionBarHidden = false;
    /**
     * Becomes false when an edit arrives and true again after a save; isPristine also counts an
     * empty editedPath as pristine.
     */
    private boolean pristine = true;
    /**
     * Kept so startSave can refuse to start a second copy while this one is RUNNING.
     */
    private SaveTask saveTask;
    ValueAnimator progressAnimator;

    /**
     * The NEW_TASK and CLEAR_TASK flags make this screen the only activity in a fresh task, and
     * NEW_TASK also allows starting it from a context that is not an activity.
     */
    public static Intent createIntent(Context context, String imageToLoadPath, String notifyType) {
        Intent intent = new Intent(context, TigerWest.class);
        intent.putExtra("image_path", imageToLoadPath);
        intent.putExtra("show_function", false);
        intent.putExtra("notify_type", notifyType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2);
        ButterKnife.bind(this);

        // handleIntent must run first because it sets imagePath and showFunction, which
        // refreshImage reads; finish() there only schedules closing, so refreshImage still runs
        // and checks the path again.
        handleIntent(getIntent());
        refreshImage();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // A reused instance re-reads the new intent, so showFunction and the path can change
        // without a new onCreate.
        handleIntent(newIntent);
        refreshImage();
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            showFunction = intent.getBooleanExtra("show_function", false);
            // The condition groups as (type present and SEND or VIEW) or EDIT, so an EDIT intent
            // is accepted even without a MIME type; any other intent falls to the image_path
            // extra. Because one of the equality checks matched, getAction() is non-null on the
            // next line.
            if (intent.getType() != null && (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction())) || Intent.ACTION_EDIT.equals(intent.getAction())) {
                Uri imageFileURI = null;
                // SEND carries the image as the EXTRA_STREAM extra, while VIEW and EDIT carry it
                // as the intent's data URI.
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SEND)) {
                    imageFileURI = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                } else {
                    imageFileURI = intent.getData();
                }
                // With no URI, imagePath keeps whatever value it had before, which matters when
                // onNewIntent reuses the screen.
                if (imageFileURI != null) {
                    imagePath = FileUtils2.getPath(this, imageFileURI);
                    UserBehaviorTracker.trackClick(this, "external", "editandshare");
                }
            } else {
                imagePath = intent.getStringExtra("image_path");
            }
            // finish() does not stop this method; the steps below still run, and both
            // openEditActivity and the notification tracking check the path again themselves.
            if (TextUtils.isEmpty(imagePath)) {
                finish();
            }

            // Both extras default to -1 when absent; any other type opens the editor straight away
            // with that type and id, and this screen finishes.
            long userResId = intent.getLongExtra("store_user_res_id", -1);
            int userResType = intent.getIntExtra("store_user_res_type", -1);

            if (userResType != -1) {
                openEditActivity(imagePath, userResType, userResId);
                showFunction = true;
            }

            final String notifyType = intent.getStringExtra("notify_type");
            // Tracked only when both a notification type and an image path exist; the event name
            // is the type with _clickedit appended.
            if (!TextUtils.isEmpty(notifyType) && !TextUtils.isEmpty(imagePath)) {
                UserBehaviorTracker.trackNotification(this, "new_pic", notifyType + "_clickedit");
            }
        }
    }

    /**
     * Loads the image scaled to fit inside the preview, or finishes when the path is empty,
     * missing or names a directory.
     */
    private void refreshImage() {
        mTitle.setText("");

        if (TextUtils.isEmpty(imagePath)) {
            finish();
        } else {
            final File imageFile = new File(imagePath);
            if (imageFile.exists() && !imageFile.isDirectory()) {
                Picasso.get().load(imageFile).fit().centerInside().into(imagePreview);
                // In function mode the edit button is hidden and the tools panel slides in 100 ms
                // later on a Handler bound to the main thread.
                if (showFunction) {
                    fabEdit.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTools();
                        }
                    }, 100);
                } else {
                    fabEdit.setVisibility(View.VISIBLE);
                    actionBarHidden = false;
                }
                // A tap with the chrome shown calls animateChrome(300, true), which hides the
                // action bar and edit button and sets actionBarHidden, so the next tap passes
                // false and brings them back.
                imagePreview.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        animateChrome(300, !actionBarHidden);
                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * All seventeen ids are bound to this one handler; R.id.io, the tools panel itself, matches no
     * case, so a click on it does nothing.
     */
    @OnClick({R.id.fo, R.id.iu, R.id.iq, R.id.iv, R.id.iw, R.id.ix,
            R.id.iz, R.id.iy, R.id.it, R.id.ir, R.id.is, R.id.j0, R.id.j1, R.id.in, R.id.il, R.id.io, R.id.j2})
    public void onViewClicked(View v) {
        // The latest edit is used when present, so a tool applied after an edit works on the
        // edited image; with no path at all every click is ignored.
        String imageToLoadPath = currentPath();
        if (!TextUtils.isEmpty(imageToLoadPath)) {
            switch (v.getId()) {
                // Routed through handleBack so unsaved changes are handled the same way as for
                // other back actions.
                case R.id.fo:
                    UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_back");
                    handleBack();
                    break;

                // Stickers and presets open TigerEdit with type 1 or 2; openEditActivity also
                // finishes this screen.
                case R.id.iq:
                    openEditActivity(imageToLoadPath, 1, -1);
                    UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_stickers_collection");
                    break;

                case R.id.iv:
                    openEditActivity(imageToLoadPath, 2, -1);
                    UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_filters_preset");
                    break;

                // The six filter buttons each pass their own number, 7 to 12, to TigerFitAdv and
                // then finish this screen.
                case R.id.iw:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerFitAdv.createIntent(this, imageToLoadPath, 7));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_filters_black_white");
                        finish();
                    }
                    break;

                case R.id.ix:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerFitAdv.createIntent(this, imageToLoadPath, 11));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_filters_grunge");
                        finish();
                    }
                    break;

                case R.id.iy:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerFitAdv.createIntent(this, imageToLoadPath, 12));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_filters_vintage");
                        finish();
                    }
                    break;

                case R.id.iz:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerFitAdv.createIntent(this, imageToLoadPath, 10));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_filters_glamour_glow");
                        finish();
                    }
                    break;

                case R.id.j0:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerFitAdv.createIntent(this, imageToLoadPath, 8));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_filters_noir");
                        finish();
                    }
                    break;

                case R.id.j1:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerFitAdv.createIntent(this, imageToLoadPath, 9));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_filters_retrolux");
                        finish();
                    }
                    break;

                // Tune, white balance and details all open TigerTune with 3, 5 and 4; crop opens
                // TigerCrop with 6.
                case R.id.it:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerTune.createIntent(this, imageToLoadPath, 3));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_tools_tune_image");
                        finish();
                    }
                    break;
                case R.id.iu:
                    startActivity(TigerTune.createIntent(this, imageToLoadPath, 5));
                    UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_tools_white_balance");
                    finish();
                    break;
                case R.id.is:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerTune.createIntent(this, imageToLoadPath, 4));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_tools_details");
                        finish();
                    }
                    break;
                case R.id.ir:
                    if (!TextUtils.isEmpty(imageToLoadPath)) {
                        startActivity(TigerCrop.createIntent(this, imageToLoadPath, 6));
                        UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_tools_crop");
                        finish();
                    }
                    break;

                case R.id.in:
                    UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_edit");
                    enterEditMode();
                    break;
                case R.id.il:
                    UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "clicksave");
                    startSave();
                    break;
                // In function mode closing acts like back; otherwise the panel simply hides when
                // nothing changed, or gives way to the save controls when an unsaved edit exists.
                case R.id.j2:
                    UserBehaviorTracker.trackClickAndRecord(this, "westhillpage", "click_close_cover");
                    if (showFunction) {
                        handleBack();
                    } else {
                        if (isPristine()) {
                            hideTools();
                        } else {
                            showSaveControls();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns editedPath when it is non-empty, else imagePath, which may itself be null or empty.
     */
    private String currentPath() {
        String imageToLoadPath = editedPath;
        if (TextUtils.isEmpty(editedPath)) {
            imageToLoadPath = imagePath;
        }
        return imageToLoadPath;
    }

    /**
     * The parameter shadows the field of the same name; an empty path starts nothing and keeps
     * this screen open.
     */
    private void openEditActivity(String imagePath, int userResType, long userResId) {
        if (!TextUtils.isEmpty(imagePath)) {
            startActivity(TigerEdit.createIntent(this, imagePath, userResType, userResId));
            finish();
        }
    }

    /**
     * Tools and chrome move in opposite directions: the action bar and edit button leave while the
     * panel slides in. toolsVisible tracks the panel, opened here or by showEditPanel, for
     * handleBack; hideTools also brings back the edit button layout that showEditPanel slid out.
     */
    private void showTools() {
        animateChrome(300, true);
        animateView(Techniques.SlideInUp, 300, toolsRootLayout, true);
        toolsVisible = true;
    }

    private void hideTools() {
        animateChrome(300, false);
        animateView(Techniques.SlideOutDown, 300, toolsRootLayout, false);
        animateView(Techniques.SlideInUp, 300, fabLayout, true);
        toolsVisible = false;
    }

    /**
     * EventBus delivers this on the main thread. The event carries the path of a new edited
     * image: it marks the screen as changed, hides the tools at once and offers saving.
     * An empty path is ignored.
     */
    public void onEventMainThread(EditedImageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.path)) {
            editedPath = event.path;
            pristine = false;
            final File imageFile = new File(event.path);
            Picasso.get().load(imageFile).fit().centerInside().into(imagePreview);
            imagePreview.setVisibility(View.VISIBLE);
            toolsRootLayout.setVisibility(View.GONE);
            showSaveControls();
        }
    }

    /**
     * Any non-null EditClosedEvent closes this screen.
     */
    public void onEventMainThread(EditClosedEvent event) {
        if (event != null) {
            finish();
        }
    }

    private void enterEditMode() {
        showEditPanel();
    }

    private void showEditPanel() {
        animateChrome(300, true);
        animateView(Techniques.SlideInUp, 300, toolsRootLayout, true);
        animateView(Techniques.SlideOutDown, 300, fabLayout, false);
        toolsVisible = true;
    }

    /**
     * Reveals the save button, brings back the action bar and edit button, and slides the tools
     * panel and edit button layout into their closed and open states.
     */
    private void showSaveControls() {
        saveBtn.setVisibility(View.VISIBLE);
        animateChrome(300, false);
        animateView(Techniques.SlideOutDown, 300, toolsRootLayout, false);
        animateView(Techniques.SlideInUp, 300, fabLayout, true);
    }

    /**
     * A second tap while the copy is RUNNING is ignored, as is a tap with no unsaved edit, so only
     * one SaveTask copies at a time.
     */
    private void startSave() {
        if (saveTask == null || saveTask.getStatus() != OmAsyncTask.Status.RUNNING) {
            if (!pristine && !TextUtils.isEmpty(editedPath)) {
                DrawerSettingsAction.open(this);
                saveTask = new SaveTask();
                saveTask.execute();
            }
        }
    }

    /**
     * Copies the edited file into a new image file off the main thread. The result screen is
     * driven by progressAnimator; onPostExecute keeps the copy in savedFile, hides the overlay when
     * the copy failed, and shares itself when the progress has already run.
     */
    private class SaveTask extends OmAsyncTask<Void, Void, File> {

        /**
         * Runs on the main thread before the copy: shows the saving overlay and progress bar,
         * hides any earlier success view, and starts the timed progress.
         */
        @Override
        protected void onPreExecute() {
            mSavingLayout.setVisibility(View.VISIBLE);
            mSaveProgressbar.setVisibility(View.VISIBLE);
            mSaveSuccessLayout.setVisibility(View.GONE);
            startSaveAnimation();
        }

        @Override
        protected File doInBackground(Void... params) {
            // When no file can be created, or the copy does not come out whole, null is returned
            // and the share step never runs.
            File file = FileUtils.createImageFile(getApplicationContext(), "BeautyPhoto");
            if (file != null) {
                if (!FileUtils2.copyFile(new File(editedPath), file)) {
                    return null;
                }
                // The media scan makes the new file visible to the gallery before
                // GalleryChangedEvent is posted; both events below are posted from the background
                // thread.
                BitmapUtils.scanMediaFile(getApplicationContext(), file);
                EventBus.getDefault().post(new GalleryChangedEvent(true));
                if (showFunction) {
                    EventBus.getDefault().post(new SaveCompleteEvent());
                    EventBus.getDefault().post(new ShareRequestEvent());
                }
            }
            return file;
        }

        /**
         * The copy and the success animation race, and whichever ends last opens the share screen.
         * If the copy takes 400 ms, the success view is still hidden here and the hook listener
         * later finds savedFile set. If it takes 3 s, the hook listener found savedFile null and
         * did nothing, so this branch, seeing the success view visible, calls finishSaveAndShare.
         */
        @Override
        protected void onPostExecute(File result) {
            savedFile = result;
            if (result == null) {
                mSavingLayout.setVisibility(View.GONE);
            } else if (mSaveSuccessLayout.getVisibility() == View.VISIBLE) {
                finishSaveAndShare();
            }
        }
    }

    /**
     * Progress runs from 0 to 100 over 1500 ms, about one step per 15 ms, whatever the copy's real
     * speed.
     */
    private void startSaveAnimation() {
        mSaveProgressbar.setMax(100);
        mSaveProgressbar.setProgress(0);
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    final int value = (int) animation.getAnimatedValue();
                    if (mSaveProgressbar != null) {
                        mSaveProgressbar.setProgress(value);
                    }
                }
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // On a normal end the success view appears, and the share screen opens only once the
            // hook has been drawn and the copy is done.
            @Override
            public void onAnimationEnd(Animator animation) {
                mYuTongDHV.setIsDrawCircle(false);
                mYuTongDHV.setColorRes(R.color.fc);
                mSaveSuccessLayout.setVisibility(View.VISIBLE);
                mYuTongDHV.setVisibility(View.VISIBLE);
                mYuTongDHV.setDrawHookListener(new YuTongDHV.DrawHookListener() {
                    @Override
                    public void onHookDrawn() {
                        finishSaveAndShare();
                    }
                });
                mSaveProgressbar.setVisibility(View.GONE);
            }

            // Jumps to full and tries to finish at once, which does nothing until the copy has set
            // savedFile; ValueAnimator also calls onAnimationEnd after a cancel, so the success
            // view still appears.
            @Override
            public void onAnimationCancel(Animator animation) {
                mSaveProgressbar.setProgress(100);
                finishSaveAndShare();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        progressAnimator.setDuration(1500);
        progressAnimator.start();
    }

    /**
     * Needs a saved file; without one, or once this screen is finishing, nothing happens. Clearing
     * editedPath and setting pristine stop a later back press from asking about unsaved changes.
     * The preference flag is only ever set to true.
     */
    private void finishSaveAndShare() {
        if (savedFile != null && !isFinishing()) {
            editedPath = null;
            pristine = true;

            if (!PrefUtils.getBoolean(this, "success_download_edit", false)) {
                PrefUtils.putBoolean(this, "success_download_edit", true);
            }
            // Called right after startActivity, overridePendingTransition gives the share screen
            // no entry animation and uses R.anim.v for this one leaving.
            startActivity(TigerShare.createIntent(this, savedFile.getPath()));
            overridePendingTransition(0, R.anim.v);
            finish();
        }
    }

    /**
     * Returns false only for a null context. Exit finishes the screen, using R.anim.u for the exit
     * only in function mode; save runs startSave, which does nothing when there is no unsaved
     * edit; cancel only dismisses.
     */
    public boolean showExitDialog(Context context) {
        if (context == null) {
            return false;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.c2, null);
        View cancelView = ButterKnife.findById(view, R.id.kp);
        TextView exitView = ButterKnife.findById(view, R.id.ko);
        TextView saveView = ButterKnife.findById(view, R.id.kn);

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                UserBehaviorTracker.trackClickAndRecord(getApplicationContext(), "westhillpage", "exitdialogclose");
                if (showFunction) {
                    finish();
                    overridePendingTransition(0, R.anim.u);
                } else {
                    finish();
                }
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSave();
                popupDialog.dismiss();
                UserBehaviorTracker.trackClickAndRecord(getApplicationContext(), "westhillpage", "exitdialogsave");
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        // The click listeners read popupDialog only when clicked, so it is assigned here before
        // the dialog is shown.
        popupDialog = DialogFactory.createViewDialog(context, view, -1, null, -1, null);
        popupDialog.show(true);
        return true;
    }

    /**
     * True when no edited path exists or the pristine flag is set; finishSaveAndShare sets both
     * states together after a save.
     */
    private boolean isPristine() {
        return TextUtils.isEmpty(editedPath) || pristine;
    }

    /**
     * Checks run in order: an open panel with an unsaved edit collapses to the save controls; an
     * unsaved edit alone shows the exit dialog; open tools finish the screen in function mode or
     * hide otherwise; anything else goes to the superclass. For example, after an edit with the
     * panel hidden, back shows the dialog.
     */
    @Override
    public boolean handleBack() {
        if (toolsRootLayout.getVisibility() == View.VISIBLE && !isPristine()) {
            showSaveControls();
            return true;
        } else if (!isPristine()) {
            showExitDialog(this);
            return true;
        } else {
            if (toolsVisible) {
                if (showFunction) {
                    finish();
                    overridePendingTransition(0, R.anim.u);
                } else {
                    hideTools();
                }
                return true;
            } else {
                return super.handleBack();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus holds no reference to this screen
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The listener sets visibility around the animation: a showing animation makes the view
     * visible at its start, a hiding one sets it GONE at its end.
     */
    private void animateView(Techniques technique, long duration, View view, boolean show) {
        YoYo.with(technique)
                .duration(duration)
                .withListener(new ViewAnimatorListener(view, show))
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(view);
    }

    /**
     * true slides the action bar up and the edit button down out of view, false slides them back,
     * and the chosen direction is recorded in actionBarHidden.
     */
    private void animateChrome(long duration, boolean hideActionBar) {
        if (hideActionBar) {
            animateView(Techniques.SlideOutUp, duration, actionBarLayout, false);
            animateView(Techniques.SlideOutDown, duration, fabEdit, false);
        } else {
            animateView(Techniques.SlideInDown, duration, actionBarLayout, true);
            animateView(Techniques.SlideInUp, duration, fabEdit, true);
        }
        actionBarHidden = hideActionBar;
    }

    // Shows the view when an appearing animation starts and hides it when a disappearing one ends.
    private class ViewAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
        private View targetView;
        private boolean show;

        ViewAnimatorListener(View v, boolean show) {
            targetView = v;
            this.show = show;
        }

        /**
         * Making the view visible at the start lets the slide-in be seen; hiding only at the end
         * lets the slide-out play first. A cancelled hide leaves the view visible.
         */
        @Override
        public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
            if (show) {
                targetView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
            if (!show) {
                targetView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        }

        @Override
        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
        }
    }
}
