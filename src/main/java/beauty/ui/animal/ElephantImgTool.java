/*
 * Base activity for the image tools and filters. It reads the image path and tool type from the
 * launching intent, lets a subclass build its content and action views, and saves the subclass's
 * captured bitmap when apply is pressed. The save runs in SaveImageTask while a fixed 1500 ms
 * progress animation plays. Whichever of the two ends later calls shareResult with a saved file,
 * which opens the share screen, so outputFile is the state they share. Analytics events use a page
 * name derived from editType and filterType.
 */
package beauty.ui.animal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import beauty.ui.traffic.YuTongDHV;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import west.analytics.UserBehaviorTracker;
import west.filter.model.FilterOption;
import west.model2.GalleryChangedEvent;
import west.resource.BitmapUtils;
import west.resource.DrawerSettingsAction;
import west.resource.FileUtils;
import west.resource.PrefUtils;

/**
 * Subclasses supply createContentView, createActionView, loadImage and captureBitmap. onCreate
 * reaches them through initState and setupContent.
 */
public abstract class ElephantImgTool extends Elephant {

    @BindView(R.id.ez) FrameLayout mActionContainerLayout;
    @BindView(R.id.ew) RelativeLayout mImageContentLayout;
    @BindView(R.id.nc) CircleProgressBar mSaveProgressbar;
    @BindView(R.id.nd) View mSaveSuccessLayout;
    @BindView(R.id.nb) View mSavingLayout;
    @BindView(R.id.ne) YuTongDHV mYuTongDHV;


    protected LayoutInflater layoutInflater;
    protected Handler handler;
    protected int screenWidth;
    protected int imageAreaHeight;
    protected int contentWidth;
    protected int screenHeight;
    /**
     * Row pitch for the parameter list. The same dimension is also subtracted from
     * imageAreaHeight.
     */
    protected int itemSpacing;


    protected String imagePath;
    protected Bitmap previewBitmap;
    /**
     * These defaults do not survive launch: initState overwrites both with -1 when the intent
     * lacks them.
     */
    protected int filterType = 1;
    protected int editType = 0;
    /**
     * Ignored while the saving overlay is showing, so neither a second apply nor a cancel can
     * start during a save. f0 applies and ey cancels.
     */
    @OnClick({R.id.ey, R.id.f0}) void onViewClick(View view) {
        if (mSavingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (view.getId()) {
            case R.id.f0:
                reportApply();
                new SaveImageTask().execute();
                DrawerSettingsAction.open(this);
                break;

            case R.id.ey:
                reportCancel();
                finish();
                break;
        }
    }



    /**
     * editType is checked first and filterType second, so a matching filterType wins: editType 3
     * with filterType 7 gives filters_black_white_page. With no match in either, the name is an
     * empty string.
     */
    protected String getPageName() {
        String pageName = "";
        switch (editType) {
            case 3:
                pageName = "tools_tune_image_page";
                break;
            case 4:
                pageName = "tools_details_page";
                break;
            case 5:
                pageName = "tools_white_balance_page";
                break;
            case 6:
                pageName = "tools_crop_page";
                break;
        }

        switch (filterType) {
            case 12:
                pageName = "filters_vintage_page";
                break;
            case 7:
                pageName = "filters_black_white_page";
                break;
            case 11:
                pageName = "filters_grunge_page";
                break;
            case 10:
                pageName = "filters_glamour_glow_page";
                break;
            case 8:
                pageName = "filters_noir_page";
                break;
            case 9:
                pageName = "filters_retrolux_page";
                break;
        }
        return pageName;
    }

    private void reportApply() {

        UserBehaviorTracker.trackClickAndRecord(this, getPageName(),"apply");
    }
    private void reportCancel() {

        UserBehaviorTracker.trackClickAndRecord(this, getPageName(),"cancel");
    }



    /**
     * initState runs before setupContent, so the inflater, sizes and intent values exist when the
     * subclass builds its views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_);
        ButterKnife.bind(this);
        initState();

        setupContent();
    }

    /**
     * Either view may be null, in which case its container stays empty.
     */
    private void setupContent() {
        View actionView = createActionView();
        if (actionView != null) {
            mActionContainerLayout.addView(actionView);
        }

        View contentView = createContentView();
        if (contentView != null) {
            mImageContentLayout.addView(contentView);
        }
    }
    protected void initState() {
        layoutInflater = LayoutInflater.from(this);

        handler = new Handler();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Screen height minus three dimensions, one of them counted twice. It bounds the preview's
        // display size.
        imageAreaHeight = getResources().getDisplayMetrics().heightPixels
                - getResources().getDimensionPixelSize(R.dimen.h8)
                - getResources().getDimensionPixelSize(R.dimen.g3)
                - getResources().getDimensionPixelSize(R.dimen.gu) * 2;
        contentWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.h8);

        Intent intent = getIntent();
        // Missing extras give -1 for both types and a null path. An empty or null path skips
        // loadImage.
        if (intent != null) {
            filterType = intent.getIntExtra("filter_advanced_type", -1);
            imagePath = intent.getStringExtra("image_path");
            editType = intent.getIntExtra("edit_type", -1);
            if (!TextUtils.isEmpty(imagePath)) {
                loadImage();
            }
        }
    }
    protected abstract View createContentView();
    protected abstract void loadImage();
    protected abstract Bitmap captureBitmap();
    protected abstract View createActionView();
    private File outputFile;
    /**
     * Returns the written file, or null when it could not be created or written (any exception or
     * OutOfMemoryError included). onPostExecute keeps it in outputFile, which shareResult reads. The
     * captured bitmap is recycled in every case.
     */
    private class SaveImageTask extends OmAsyncTask<Void, Void, File> {
        /**
         * Shows the saving overlay with the progress bar and hides the success view before the
         * timed animation starts.
         */
        @Override protected void onPreExecute() {
            mSavingLayout.setVisibility(View.VISIBLE);
            mSaveProgressbar.setVisibility(View.VISIBLE);
            mSaveSuccessLayout.setVisibility(View.GONE);
            startSaveAnimation();
        }

        @Override protected File doInBackground(Void... voids) {
            // Without a file nothing is captured, and the task returns null.
            File file = FileUtils.createImageFile(getApplicationContext(), "BeautyPhoto");
            if (file != null) {
                Bitmap bitmap = null;
                try {
                    bitmap = captureBitmap();

                    if (!BitmapUtils.saveBitmapToFile(file, bitmap)) {
                        return null;
                    }
                    // The media scan and the GalleryChangedEvent on the default EventBus happen
                    // only after the write succeeded.
                    BitmapUtils.scanMediaFile(getApplicationContext(), file);
                    EventBus.getDefault().post(new GalleryChangedEvent(true));
                    return file;
                } catch (Exception e) {
                    // a failed save returns null
                } catch (OutOfMemoryError e) {
                    // a failed save returns null
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
            return null;
        }

        @Override protected void onPostExecute(File file) {
            // A failed save hides the overlay and leaves the screen as it was. A save that ends
            // after the progress bar has run opens the share screen itself.
            outputFile = file;
            if (file == null) {
                mSavingLayout.setVisibility(View.GONE);
            } else if (mSaveSuccessLayout.getVisibility() == View.VISIBLE) {
                shareResult();
            }
        }
    }


    /**
     * Created anew by each startSaveAnimation call.
     */
    ValueAnimator progressAnimator;
    /**
     * The 1500 ms progress runs on a fixed timer, not on actual save progress. When it ends, the
     * check mark is drawn and sharing starts after that drawing finishes, if the save is done by
     * then. A cancel shares straight away.
     */
    private void startSaveAnimation() {

        mSaveProgressbar.setMax(100);
        mSaveProgressbar.setProgress(0);


        progressAnimator = ValueAnimator.ofInt(0, 100);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    // The animator runs over ints 0..100, so the value casts to int and matches
                    // the bar's max of 100.
                    int animatedValue = (int) animation.getAnimatedValue();
                    if (mSaveProgressbar != null) {
                        mSaveProgressbar.setProgress(animatedValue);
                    }
                }
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                mYuTongDHV.setIsDrawCircle(false);
                mYuTongDHV.setColorRes(R.color.fc);
                mSaveSuccessLayout.setVisibility(View.VISIBLE);
                mYuTongDHV.setVisibility(View.VISIBLE);
                mYuTongDHV.setDrawHookListener(new YuTongDHV.DrawHookListener() {
                    @Override public void onHookDrawn() {
                        shareResult();
                    }
                });
                mSaveProgressbar.setVisibility(View.GONE);

            }

            @Override public void onAnimationCancel(Animator animation) {

                mSaveProgressbar.setProgress(100);
                shareResult();

            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnimator.setDuration(1500);

        progressAnimator.start();

    }

    /**
     * Does nothing until the file is saved, or once this screen is finishing. It marks the success
     * pref, opens sharing and closes this screen.
     */
    private void shareResult() {
        if (outputFile != null && !isFinishing()) {
            // The flag is written only while it is still false.
            if (!PrefUtils.getBoolean(this, "success_download_edit", false)) {
                PrefUtils.putBoolean(this, "success_download_edit", true);
            }


            // Passes the saved path to the share screen and uses no enter animation with R.anim.v
            // as the exit animation. It then finishes, so back does not return here.
            startActivity(TigerShare.createIntent(this, outputFile.getPath()));
            overridePendingTransition(0, R.anim.v);
            finish();

        }
    }

    /**
     * A back press is reported as a cancel before the base handling runs.
     */
    @Override public boolean handleBack() {
        reportCancel();
        return super.handleBack();
    }
    @Override protected void onDestroy() {
        super.onDestroy();

        // Recycled once the screen is destroyed, and the field is cleared so nothing here draws it
        // again.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    /**
     * Starts empty and is replaced by ElephantImgPara.setupOptions. refreshSelection reads it by
     * index.
     */
    protected List<FilterOption> filterItems = new ArrayList<>();
}
