/*
 * Builds and shows a quiz result image: the user's photo is drawn under a background frame fetched
 * from the server, while a scan-line animation runs. onCreate reads the intent extras into fields,
 * then starts a ResultImageTask that refreshes the quiz result from the server, loads the
 * background and the photo, and composes them off the main thread; a 10-second Handler callback
 * calls stopScanning if no result has come back by then. The composed bitmap goes into
 * resultBitmap. SaveAndShareTask writes it to an image file and, for shares, keeps the path in
 * sharePhotoPath so later shares reuse it. onDestroy cancels the task, the animator and the
 * pending callback, and recycles the bitmaps.
 */
package beauty.ui.animal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;
import com.wang.newversion.NAVLoadingIndicatorView;
import com.yz.common.util.AppUtils;
import com.yz.common.util.OmAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.CityService;
import retrofit2.http.parcelable.QuizResult;

import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.QuizItem;
import west.model.QuizResponse;
import west.filters.DeleteFilesTask;
import west.resource.BitmapUtils;
import west.resource.FileUtils;

public class CamelResult extends Elephant {
    /**
     * Views filled in by ButterKnife.bind in onCreate. They are null before that call and again
     * after unbind clears them.
     */
    @BindView(R.id.dg)
    Toolbar mTopToolBar;
    @BindView(R.id.hp)
    ImageView mScanLine;
    @BindView(R.id.ho)
    ImageView mUserPhotoIv;
    @BindView(R.id.hn)
    View mScanLayout;
    @BindView(R.id.hc)
    ImageView mImageIv;
    @BindView(R.id.hj)
    View mShareIg;
    @BindView(R.id.hg)
    View mShareFb;
    @BindView(R.id.hh)
    View mShareWs;
    @BindView(R.id.hf)
    TextView mQuizText;
    @BindView(R.id.hb)
    LinearLayout mResultContainer;
    @BindView(R.id.hr)
    TextView mScanText;
    @BindView(R.id.hs)
    TextView mScanRetry;
    @BindView(R.id.he)
    LinearLayout mBannerAdLayout;
    @BindView(R.id.hd)
    View mBannerLoadingLayout;

    /**
     * Tinted in setupShareButtons and hidden once the banner ad loads.
     */
    @BindView(R.id.g8)
    NAVLoadingIndicatorView mLoadingIndicator;

    /**
     * Read from the "quiz_id" extra, or 0 when it is absent. It is sent as a string both to fetch
     * the quiz detail and to report a share.
     */
    private long quizId;
    private String title;
    private String photoPath, bgImageUrl, quizText;
    /**
     * headSize, headX and headY are the photo's square size and top-left offset, in the background
     * image's own pixels. ResultImageTask scales them to the screen before drawing.
     */
    private int headSize;
    private int headX, headY;
    /**
     * contentWidth is the screen width less a dimension margin, and it is the width of the
     * composed image. contentHeight is set in ResultImageTask from the background's aspect ratio.
     */
    private int screenWidth, contentWidth, contentHeight;
    /**
     * userPhotoBitmap is the preview shown while scanning, and it is set only for a local image.
     * resultBitmap is the composed image that save and share write out.
     */
    private Bitmap userPhotoBitmap, resultBitmap;
    private QuizResult quizResult;
    /**
     * The ad listeners subtract these from the current time to log, in whole seconds, how long an
     * impression took.
     */
    private long bannerStartTime, interstitialStartTime;

    /**
     * Chooses between decoding photoPath as a file and loading it through Picasso.
     */
    private boolean isLocalImage;
    /**
     * Set true once the composed image is shown. It is cleared by the save click and by a banner
     * ad click.
     */
    private boolean resultReady = false;
    private ObjectAnimator scanAnimator;

    /**
     * These are constant expressions, which lets SaveAndShareTask use them as case labels. 0 means
     * save only, so every share type must stay above 0 and distinct.
     */
    private final int shareFacebookType = 1;
    private final int shareWhatsAppType = 2;
    private final int shareInstagramType = 3;
    private final int shareMoreType = 4;

    /**
     * Set after the first successful share. Once set, SaveAndShareTask returns it without writing
     * the bitmap again.
     */
    private String sharePhotoPath;
    /**
     * Kept so that stopScanning and onDestroy can cancel the running task.
     */
    private ResultImageTask resultTask;

    /**
     * Built while the activity is constructed on the main thread, so stopScanRunnable runs on the
     * UI thread and may touch views.
     */
    private Handler handler = new Handler();

    AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Dispatches every bound click by view id. Share and save ids start a SaveAndShareTask, with 0
     * for save. The retry id restarts the animation and the compose task.
     */
    @OnClick
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.hg:
                // fb
                new SaveAndShareTask(shareFacebookType).execute();
                break;
            case R.id.hh:
                // ws
                new SaveAndShareTask(shareWhatsAppType).execute();
                break;
            case R.id.hj:
                // ig
                new SaveAndShareTask(shareInstagramType).execute();
                break;
            case R.id.hk:
                // more
                new SaveAndShareTask(shareMoreType).execute();
                break;
            case R.id.hl:
                // save
                resultReady = false;
                new SaveAndShareTask(0).execute();
                UserBehaviorTracker.trackDisabled(this, title, "quiz_result_save");
                UserBehaviorTracker.trackClickAndRecord(this, "quizpage", "quiz_result_save");
                break;
            case R.id.hs:
                // retry
                startScanAnimation();
                startScanning();

                UserBehaviorTracker.trackDisabled(this, title, "quiz_retry");
                UserBehaviorTracker.trackClickAndRecord(this, "quizpage", "quiz_retry");
                break;
            default:
        }
    }

    /**
     * The extra keys here must match the ones readExtras reads back.
     */
    public static Intent newIntent(Context context, long id, String photoPath, String title,
                                   QuizResult result, boolean isLocalImage) {
        Intent intent = new Intent(context, CamelResult.class);
        intent.putExtra("quiz_id", id);
        intent.putExtra("title", title);
        intent.putExtra("quiz_res", result);
        intent.putExtra("quiz_res_photo_path", photoPath);
        intent.putExtra("is_local_image", isLocalImage);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ar);
        // bind must run before any method that touches a view. readExtras must run before
        // setupToolbar and setupShareButtons, which use title and quizText.
        ButterKnife.bind(this);
        readExtras(getIntent());
        setupToolbar();

        setupShareButtons();
        startScanning();
        startScanAnimation();

        UserBehaviorTracker.trackDisabled(this, title, "quiz_result");
    }

    /**
     * The QuizResult from the intent supplies the starting head and background values;
     * ResultImageTask may replace them with the server's copy. The widths are computed even when
     * the intent is null.
     */
    private void readExtras(Intent intent) {
        if (intent != null) {
            quizId = intent.getLongExtra("quiz_id", 0L);
            title = intent.getStringExtra("title");
            quizResult = intent.getParcelableExtra("quiz_res");
            photoPath = intent.getStringExtra("quiz_res_photo_path");
            isLocalImage = intent.getBooleanExtra("is_local_image", false);

            if (quizResult != null) {
                headSize = quizResult.getHeadSize();
                String coord = quizResult.getHeadCoord();
                parseHeadCoord(coord);
                bgImageUrl = quizResult.getBgImageUrl();
                quizText = quizResult.getText();
            }
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px screen with a 64 px margin gives a contentWidth of 1016.
        contentWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.gn);
    }

    /**
     * Expects "x,y" as whole numbers, so "120,85" sets headX to 120 and headY to 85. With "120,
     * 85" the space makes the second parse throw after headX is already set, so headY keeps its
     * earlier value. A string with no comma changes neither.
     */
    private void parseHeadCoord(String coord) {
        if (!TextUtils.isEmpty(coord) && coord.contains(",")) {
            try {
                String[] parts = coord.split(",");
                headX = Integer.valueOf(parts[0]);
                headY = Integer.valueOf(parts[1]);
            } catch (Exception ignored) {
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void setupToolbar() {
        setSupportActionBar(mTopToolBar);
        mTopToolBar.setNavigationIcon(R.drawable.i1);
        // The title is wrapped in a font tag so it shows as black text. Html.fromHtml(String) is
        // the deprecated overload, which is why the warning is suppressed.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"black\">" + title + "</font>"));
    }

    /**
     * Hides each app's share button when that package is not installed; the more and save buttons
     * always stay visible. The quiz text set here comes from the intent, and onPostExecute may
     * replace it.
     */
    private void setupShareButtons() {
        if (!AppUtils.isAppInstalled(this, "com.facebook.katana")) {
            mShareFb.setVisibility(View.GONE);
        }

        if (!AppUtils.isAppInstalled(this, "com.whatsapp")) {
            mShareWs.setVisibility(View.GONE);
        }

        if (!AppUtils.isAppInstalled(this, "com.instagram.android")) {
            mShareIg.setVisibility(View.GONE);
        }

        mLoadingIndicator.setIndicatorColor(ContextCompat.getColor(this, R.color.f5));
        mQuizText.setText(quizText);
    }

    private void startScanAnimation() {
        int scanLineHeight = getResources().getDimensionPixelSize(R.dimen.fb);
        // Moves the line from minus the dimension read above down to 20 px, then jumps back. With
        // a 40 px dimension it runs from -40 to 20. The repeat count is so large that the
        // animation runs until it is cancelled, and each call overwrites scanAnimator with a new
        // animator.
        scanAnimator = ObjectAnimator.ofFloat(mScanLine, "translationY",
                -scanLineHeight, 20);
        scanAnimator.setDuration(2000);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setRepeatCount(Integer.MAX_VALUE);
        scanAnimator.setInterpolator(new DecelerateInterpolator());
        scanAnimator.start();
    }

    /**
     * Shows the scanning text and the photo preview, then starts the compose task and the timeout.
     * Decode errors and OutOfMemoryError while showing the preview are swallowed, so the task
     * still starts.
     */
    private void startScanning() {
        mScanText.setText(getString(R.string.g3));
        mScanRetry.setVisibility(View.INVISIBLE);

        try {
            int longSide = getResources().getDimensionPixelSize(R.dimen.fc);
            if (isLocalImage) {
                // createScaledBitmap stretches the photo to exactly longSide on each side,
                // whatever the photo's aspect ratio.
                userPhotoBitmap = decodeScaledBitmap(longSide, longSide, photoPath);
                if (userPhotoBitmap != null) {
                    mUserPhotoIv.setImageBitmap(userPhotoBitmap);
                }
            } else {
                // fit() defers the load until the view has been measured, then loads into it
                // asynchronously.
                Picasso.get().load(photoPath).fit().into(mUserPhotoIv);
            }
        } catch (OutOfMemoryError | Exception e) {
        }

        resultTask = new ResultImageTask();
        resultTask.execute();

        // gives up on the result after 10 seconds
        handler.postDelayed(stopScanRunnable, 10000);
    }

    /**
     * Held in a field so onPostExecute and onDestroy can remove this same instance from the
     * handler.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    /**
     * Reached from the timeout or from a null result. It leaves the retry button visible, and that
     * button is the way to start again.
     */
    private void stopScanning() {
        if (resultTask != null) {
            resultTask.cancel(true);
        }
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }

        mScanRetry.setVisibility(View.VISIBLE);
        mScanText.setText(getString(R.string.g2));
    }

    /**
     * Decodes in two passes. The first reads only the bounds, which lets calculateSampleSize
     * choose a subsample; the second decodes, and the result is then scaled to exactly widthLimit
     * by heightLimit. An empty src returns null. A file that cannot be decoded makes
     * createScaledBitmap throw, and both callers catch that.
     */
    private Bitmap decodeScaledBitmap(int widthLimit, int heightLimit, String src) {
        Bitmap dstBitmap = null;
        if (!TextUtils.isEmpty(src)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, options);

            options.inSampleSize = calculateSampleSize(options, widthLimit, heightLimit);
            options.inJustDecodeBounds = false;
            Bitmap originalBitmap = BitmapFactory.decodeFile(src, options);
            dstBitmap = Bitmap.createScaledBitmap(originalBitmap, widthLimit, heightLimit, true);
        }
        return dstBitmap;
    }

    /**
     * Example: a 4000 x 3000 source with 500 x 500 limits gives ratios of 6 for height and 8 for
     * width, and the smaller, 6, is returned. The decoder rounds this down to a power of two, 4,
     * and decodes about 1000 x 750. A source within both limits keeps a sample size of 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int widthLimit, int heightLimit) {
        int sourceHeight = options.outHeight;
        int sourceWidth = options.outWidth;
        int sampleSize = 1;
        if (sourceHeight > heightLimit || sourceWidth > widthLimit) {
            int heightRatio = Math.round((float) sourceHeight / (float) heightLimit);
            int widthRatio = Math.round((float) sourceWidth / (float) widthLimit);

            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return sampleSize;
    }

    /**
     * Runs the server refresh and the composition in doInBackground, writing the activity's quiz
     * fields from the background thread. onPostExecute then shows the result, or falls back to the
     * retry state on the main thread.
     */
    private class ResultImageTask extends OmAsyncTask<Void, Void, Bitmap> {
        Bitmap bgBitmap;
        List<QuizItem> pendingBitmaps = null;
        private long startTime;

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
        }

        @Override
        protected Bitmap doInBackground(Void... data) {
            try {
                // If the call fails or returns no body, the values from the intent are kept. An
                // IOException is only printed.
                Call<QuizResponse> call = ApiServices.getCityService().getQuizDetail(String.valueOf(quizId));
                if (call != null) {
                    Response<QuizResponse> response = call.execute();
                    if (response != null && response.isSuccessful()) {
                        QuizResponse quizResponse = response.body();
                        // Only a body with data and a result overwrites the fields, so a partial
                        // response keeps the intent's values.
                        if (quizResponse != null && quizResponse.getData() != null && quizResponse.getData().getResult() != null) {
                            quizResult = quizResponse.getData().getResult();
                            headSize = quizResult.getHeadSize();
                            String coord = quizResult.getHeadCoord();
                            parseHeadCoord(coord);
                            bgImageUrl = quizResult.getBgImageUrl();
                            quizText = quizResult.getText();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap dstBitmap = null;
            try {
                // get() blocks until the image has loaded, so it must stay off the main thread. A
                // null bitmap ends the task with null, which onPostExecute treats as failure.
                bgBitmap = Picasso.get().load(bgImageUrl).get();
                if (bgBitmap == null) {
                    return dstBitmap;
                }

                int bgWidth = bgBitmap.getWidth();
                int bgHeight = bgBitmap.getHeight();
                // Example: an 800 x 1200 background with a contentWidth of 1016 gives a percent of
                // 1.27 and a contentHeight of 1524. A headSize of 300 becomes 381, and a head at
                // (100, 250) becomes (127, 317).
                float percent = contentWidth * 1f / bgWidth;
                contentHeight = (int) (bgHeight * percent);
                // The scaled head values stay local: headSize, headX and headY keep the unscaled
                // numbers, so a retry scales those and not the results of an earlier try.
                int scaledHeadSize = (int) (headSize * percent);
                int scaledHeadX = (int) (headX * percent);
                int scaledHeadY = (int) (headY * percent);

                Bitmap scaledBgBitmap = Bitmap.createScaledBitmap(bgBitmap, contentWidth, contentHeight, true);

                Bitmap userPhoto;
                if (isLocalImage) {
                    // Both branches produce a square of scaledHeadSize, so the photo fills the
                    // head slot of the scaled frame.
                    userPhoto = decodeScaledBitmap(scaledHeadSize, scaledHeadSize, photoPath);
                } else {
                    userPhoto = Picasso.get().load(photoPath).resize(scaledHeadSize, scaledHeadSize).get();
                }

                // ARGB_8888 keeps an alpha channel, so the frame's transparent pixels let the
                // photo drawn beneath show through.
                dstBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dstBitmap);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

                // user photo first, background frame drawn over it
                canvas.save();
                // The translate puts the photo's top-left corner at the scaled head offset. save
                // and restore undo it, so the background is drawn at the origin.
                canvas.translate(scaledHeadX, scaledHeadY);
                canvas.drawBitmap(userPhoto, 0, 0, null);
                canvas.restore();

                // SRC_OVER is the default mode, so the frame covers the photo wherever the frame
                // is opaque.
                canvas.drawBitmap(scaledBgBitmap, 0, 0, paint);
                paint.setXfermode(null);

                // keeps the scan animation visible for at least 3 seconds
                long period = System.currentTimeMillis() - startTime;
                // For example, if composing took 1200 ms, the thread sleeps another 1800 ms.
                if (period < 3000) {
                    Thread.sleep(3000 - period);
                }
            } catch (Exception e) {
            }

            // Every exception above is swallowed. If one is thrown after dstBitmap was created, as
            // from the sleep, the drawn bitmap is still returned.
            return dstBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap dstBitmap) {
            // Removed first so a late timeout cannot switch a finished result back to the retry
            // state.
            handler.removeCallbacks(stopScanRunnable);

            if (dstBitmap != null) {
                resultBitmap = dstBitmap;
                // scanAnimator is never null here, because onCreate starts the animation before
                // any task can finish.
                scanAnimator.cancel();
                mScanLayout.setVisibility(View.GONE);
                mQuizText.setText(quizText);
                mImageIv.setImageBitmap(dstBitmap);
                resultReady = true;
                // Cleared after recycling so onDestroy does not recycle it a second time.
                if (userPhotoBitmap != null) {
                    userPhotoBitmap.recycle();
                    userPhotoBitmap = null;
                }

                onResultLoaded();
                UserBehaviorTracker.trackDisabled(CamelResult.this, title, "quiz_success");
            } else {
                stopScanning();
            }
        }

        private void onResultLoaded() {

        }
    }

    /**
     * Writes resultBitmap to a file in the background behind a progress dialog. On the main thread
     * it then hands the path to the share chosen by shareType, or confirms a save.
     */
    private class SaveAndShareTask extends OmAsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        private int shareType;

        SaveAndShareTask(int shareType) {
            this.shareType = shareType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CamelResult.this);
            progressDialog.setMessage(getString(R.string.f0));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // This also covers a save after a share: the existing file is reported and no new file
            // is written.
            if (!TextUtils.isEmpty(sharePhotoPath)) {
                return sharePhotoPath;
            } else {
                try {
                    File imageFile = FileUtils.createImageFile(getApplicationContext(),
                            "BeautyPhoto/quiz");
                    // A false from saveBitmapToFile, or any exception, yields null. onPostExecute
                    // then neither shares nor, for a save, shows the toast or closes the screen.
                    if (!BitmapUtils.saveBitmapToFile(imageFile, resultBitmap)) {
                        return null;
                    }

                    BitmapUtils.scanMediaFile(getApplicationContext(), imageFile);
                    return imageFile.toString();
                } catch (Exception e) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // The path is cached only for shares, so each save writes a new file until a share has
            // happened.
            if (!TextUtils.isEmpty(filePath) && shareType > 0) {
                sharePhotoPath = filePath;
                switch (shareType) {
                    case shareFacebookType:
                        shareToFacebook();
                        UserBehaviorTracker.trackClickAndRecord(CamelResult.this, "quizpage", "facebook");
                        break;
                    case shareWhatsAppType:
                        shareToWhatsApp();
                        UserBehaviorTracker.trackClickAndRecord(CamelResult.this, "quizpage", "whatsapp");
                        break;
                    case shareInstagramType:
                        shareToInstagram();
                        UserBehaviorTracker.trackClickAndRecord(CamelResult.this, "quizpage", "instagram");
                        break;
                    case shareMoreType:
                        shareWithChooser();
                        UserBehaviorTracker.trackClickAndRecord(CamelResult.this, "quizpage", "moreshare");
                        break;
                    default:
                        break;
                }
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                // The dialog is dismissed only while the activity is still alive.
                if (!CamelResult.this.isFinishing()) {
                    progressDialog.dismiss();
                }
            }

            // After a save the screen closes, unless the save failed, which keeps the result on
            // screen. Any share instead reports the share to the server.
            if (shareType == 0) {
                if (!TextUtils.isEmpty(filePath)) {
                    Toast.makeText(CamelResult.this, getString(R.string.gd, filePath),
                            Toast.LENGTH_SHORT).show();
                    handleBack();
                }
            } else {
                // Runs for every shareType above 0, whether or not a file was produced.
                reportShare();
            }
        }
    }

    private void shareToInstagram() {
        shareToApp("com.instagram.android");
    }

    private void shareToFacebook() {
        shareToApp("com.facebook.katana");
    }

    private void shareToWhatsApp() {
        shareToApp("com.whatsapp");
    }

    /**
     * Sends the file and the quiz text straight to the given package. If starting that app throws,
     * an app-specific toast is shown and the general chooser opens instead. An empty
     * sharePhotoPath does nothing, and an empty package goes straight to the chooser.
     */
    private void shareToApp(String packageName) {
        if (!TextUtils.isEmpty(sharePhotoPath)) {
            if (TextUtils.isEmpty(packageName)) {
                shareWithChooser();
            } else {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = Uri.fromFile(new File(sharePhotoPath));
                    if (uri != null) {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, quizText + "\n\n" + getString(R.string.l4,
                                getString(R.string.i8), "https://share.example/quiz"));
                        share.setType("image/*");
                        share.setPackage(packageName);

                        startActivity(share);
                    }
                } catch (Exception e) {
                    switch (packageName) {
                        case "com.instagram.android":
                            Toast.makeText(this, R.string.fj, Toast.LENGTH_SHORT).show();
                            break;
                        case "com.facebook.katana":
                            Toast.makeText(this, R.string.fi, Toast.LENGTH_SHORT).show();
                            break;
                        case "com.whatsapp":
                            Toast.makeText(this, R.string.fk, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                    shareWithChooser();
                }
            }
        }
    }

    /**
     * Builds one explicit intent for each activity that accepts an image share. It skips the
     * Facebook and Instagram packages and this app's own, and drops duplicates by the
     * package-plus-activity tag. With matches A, B and C, the chooser opens on A and lists B and C
     * as initial intents. Nothing opens when no activity remains, and any exception is swallowed.
     */
    private void shareWithChooser() {
        try {
            final Intent sharedIntent = new Intent(android.content.Intent.ACTION_SEND);
            final Uri uri = Uri.fromFile(new File(sharePhotoPath));
            sharedIntent.setType("image/*");

            final List<Intent> shareIntents = new ArrayList<Intent>();
            final PackageManager manager = getPackageManager();

            final List<ResolveInfo> resInfo = manager.queryIntentActivities(
                    sharedIntent, 0);
            Set<String> sharedItems = new HashSet<String>();

            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // The tag includes the activity name, so a package with two share activities
                    // keeps both entries.
                    String tag = packageName + "-" + (resolveInfo.activityInfo.name);

                    if (TextUtils.equals(packageName, "com.facebook.katana")
                            || TextUtils.equals(packageName, "com.instagram.android")
                            || TextUtils.equals(packageName, getPackageName())) {
                        continue;
                    }

                    if (sharedItems.contains(tag)) {
                        continue;
                    }

                    sharedItems.add(tag);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, quizText + "\n\n" + getString(R.string.l4, getString(R.string.i8), "https://share.example/quiz"));
                    intent.setClassName(packageName,
                            resolveInfo.activityInfo.name);
                    intent.setType("image/*");
                    intent.setPackage(packageName);
                    shareIntents.add(intent);
                }

                if (shareIntents.size() > 0) {
                    final Intent chooserIntent = Intent.createChooser(
                            shareIntents.remove(0), getString(R.string.gq));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            shareIntents.toArray(new Parcelable[shareIntents.size()]));
                    startActivity(chooserIntent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on a plain thread because execute() blocks. The response is ignored, and an IOException
     * is only printed.
     */
    private void reportShare() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityService service = ApiServices.getCityService();
                try {
                    service.postAction(6, String.valueOf(quizId)).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Frees the ad views, hands photoPath to DeleteFilesTask, stops the animator, recycles the
     * bitmaps, and drops callbacks and the task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (!TextUtils.isEmpty(photoPath)) {
            List<String> filePaths = new ArrayList<>();
            filePaths.add(photoPath);

            new DeleteFilesTask(getApplicationContext(), filePaths, null, false, false).execute();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (scanAnimator != null) {
            scanAnimator.cancel();
        }

        if (userPhotoBitmap != null) {
            userPhotoBitmap.recycle();
            userPhotoBitmap = null;
        }

        if (resultBitmap != null) {
            resultBitmap.recycle();
        }

        if (handler != null) {
            // Removing the pending timeout keeps stopScanning from touching views after the
            // activity is destroyed.
            handler.removeCallbacks(stopScanRunnable);
            handler.removeCallbacksAndMessages(null);
        }

        if (resultTask != null) {
            resultTask.cancel(true);
        }
    }

    /**
     * Logs load, impression and click events. A dismissal calls handleBack and a click finishes
     * the activity. The logged time is in whole seconds, so 4500 ms is reported as "4".
     */
    InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onLoggingImpression(com.facebook.ads.Ad interstitial) {
            UserBehaviorTracker.trackDisabled(CamelResult.this, title, "interstitial_ad_show");
            UserBehaviorTracker.trackDisabled(getApplicationContext(), "interstitial_ad_time",
                    String.valueOf((System.currentTimeMillis() - interstitialStartTime) / 1000));
        }

        @Override
        public void onInterstitialDisplayed(com.facebook.ads.Ad interstitial) {
        }

        @Override
        public void onInterstitialDismissed(com.facebook.ads.Ad interstitial) {
            handleBack();
        }

        @Override
        public void onError(com.facebook.ads.Ad interstitial, com.facebook.ads.AdError error) {
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad interstitial) {
            UserBehaviorTracker.trackDisabled(CamelResult.this, title, "interstitial_ad_load_success");
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad interstitial) {
            UserBehaviorTracker.trackDisabled(CamelResult.this, title, "interstitial_ad_click");
            finish();
        }
    };

    /**
     * Hides the loading layout on error and the indicator on load. A click clears resultReady, and
     * every event is logged under the quiz title.
     */
    com.facebook.ads.AdListener bannerListener = new com.facebook.ads.AdListener() {
        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
            UserBehaviorTracker.trackDisabled(getApplicationContext(), title, "banner_ad_show");
            UserBehaviorTracker.trackDisabled(getApplicationContext(), "banner_ad_time",
                    String.valueOf((System.currentTimeMillis() - bannerStartTime) / 1000));
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            mBannerLoadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            mLoadingIndicator.setVisibility(View.GONE);
            UserBehaviorTracker.trackDisabled(getApplicationContext(), title, "banner_ad_load_success");
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            resultReady = false;
            UserBehaviorTracker.trackDisabled(getApplicationContext(), title, "banner_ad_click");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && resultReady) {
        }
        return super.onKeyDown(keyCode, event);
    }
}
