/*
 * Builds an animated GIF from the photo paths passed in the intent, shows it and hands it to a
 * share screen. onCreate reads the paths, then compressPhotos compresses each file asynchronously.
 * Once processedFiles holds as many results as photoFiles, a GifBuildTask decodes and arranges the
 * bitmaps (decodeBitmaps) and encodes them into a GIF file (encodeGif). Its onPostExecute sizes
 * and shows the GIF, then calls shareGif. layoutMode and gifPath are written during generation and
 * read by onPostExecute. Every failure goes through onGifFailed, which shows a toast, logs the
 * photo count and total size, and closes the screen.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import west.analytics.UserBehaviorTracker;
import west.model2.SaveCompleteEvent;
import west.resource.BitmapUtils;
import west.resource.DialogFactory;
import west.resource.FileUtils;
import west.resource.FileUtils2;
import west.resource.gif.AnimatedGifEncoder;
import west.view.ConfirmDialog;

public class Rabbit extends Elephant {

    /**
     * These five views are assigned by Rabbit_ViewBinding when ButterKnife.bind runs in onCreate,
     * and they are null before that call.
     */
    @BindView(R.id.dg)
    Toolbar mToolbar;
    @BindView(R.id.fc)
    GifImageView mGifImageView;
    @BindView(R.id.oj)
    View mSaveCover;
    @BindView(R.id.ok)
    TextView mSaveProgressText;
    @BindView(R.id.ol)
    TextView mShowAdText;

    /**
     * photoPaths is replaced by the intent extra in loadPhotoFiles and becomes null if the extra
     * is absent. photoFiles holds one File per path. processedFiles collects the compressed
     * results, and its count is what starts GIF generation.
     */
    List<String> photoPaths = new ArrayList<>();
    List<File> photoFiles = new ArrayList<>();
    List<File> processedFiles = new ArrayList<>();
    private String gifPath;
    private Integer layoutMode; // [1:横向排列, 2:纵向排列, 3:宫格排列]
    GifBuildTask gifTask;
    AnimatedGifEncoder gifEncoder;
    TextView progressText;
    ConfirmDialog progressDialog;

    /**
     * loadPhotoFiles reads only the "photo_path" extra, so screens that open this one need this
     * factory or the same key.
     */
    public static Intent newIntent(Context context, ArrayList<String> photoFiles) {
        Intent intent = new Intent(context, Rabbit.class);
        intent.putStringArrayListExtra("photo_path", photoFiles);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        // Binding has to come before setupToolbar and the visibility change, because both
        // dereference bound fields.
        ButterKnife.bind(this);

        setupToolbar();
        mShowAdText.setVisibility(View.GONE);

        // Loading has to run before startProcessing, whose empty check reads photoPaths.
        loadPhotoFiles();

        startProcessing();
    }

    private void loadPhotoFiles() {
        Intent intent = getIntent();
        if (intent != null) {
            photoPaths = intent.getStringArrayListExtra("photo_path");
            if (photoPaths != null) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    photoFiles.add(new File(photoPaths.get(i)));
                }
            }
        }
    }

    private void startProcessing() {
        // The dialog is built before either branch so that progressText exists by the time
        // compression callbacks write to it.
        initProgressView();
        if (photoPaths == null || photoPaths.isEmpty()) {
            // With no paths, failure is reported at once, and totalFileSize sums an empty list to
            // 0.
            onGifFailed();
        } else {
            compressPhotos();
        }
    }

    private void initProgressView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.c1, null);
        progressText = dialogView.findViewById(R.id.kl);

        progressDialog = DialogFactory.createViewDialog(this,
                dialogView, -1, null, -1, null);
        progressDialog.setCancelable(false);
    }

    /**
     * 提示生成gif失败, 并关闭页面
     */
    private void onGifFailed() {
        Toast.makeText(this, getString(R.string.c5), Toast.LENGTH_SHORT)
                .show();
        // The total is taken from the original photoFiles, not from the compressed copies.
        long totalSize = totalFileSize();
        UserBehaviorTracker.trackGif(this,
                "gifFailed",
                photoFiles.size() + "_" + FileUtils2.formatFileSize(totalSize));
        finish();
    }

    /**
     * File.length returns 0 for a missing file, so absent paths add nothing to the total.
     */
    private long totalFileSize() {
        long totalSize = 0;
        for (File f : photoFiles) {
            long size = f.length();
            totalSize += size;
        }
        return totalSize;
    }

    /**
     * The value passed to setMaxSize shrinks as the photo count grows: 3 photos give 700, 8 give 600, 12
     * give 500, 20 give 400. A count of 0 keeps 400, but startProcessing never calls this with an
     * empty list.
     */
    private void compressPhotos() {
        final int count = photoFiles.size();
        int maxBytes = 400;
        if (count > 0 && count <= 5) {
            maxBytes = 700;
        } else if (count > 5 && count <= 10) {
            maxBytes = 600;
        } else if (count > 10 && count <= 15) {
            maxBytes = 500;
        } else if (count > 15) {
            maxBytes = 400;
        }

        // Each compression runs on its own, and processedFiles is filled in the order the
        // callbacks arrive, not by index i.
        for (int i = 0; i < photoFiles.size(); i++) {
            me.shaohui.advancedluban.Luban.compress(this, photoFiles.get(i))
                    .setMaxSize(maxBytes)
                    .setMaxHeight(100000)
                    .setMaxWidth(100000)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .putGear(4)
                    .launch(new me.shaohui.advancedluban.OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file == null) {
                                onGifFailed();
                            } else {
                                // This uses integer division: 1 photo gives step 5, 2 give 2, 3 to
                                // 5 give 1, and 6 or more give 0. Compression progress therefore
                                // stays within 0 to 5%; two photos show 2% and then 4%.
                                int step = 5 / photoFiles.size();

                                progressText.setText(step * (processedFiles.size() + 1) + 0 + "%");
                                processedFiles.add(file);
                                // Generation starts only when every file has succeeded. A null
                                // file or an error goes to onGifFailed, and since that file is
                                // never added, the count cannot reach the total.
                                if (processedFiles.size() == photoFiles.size()) {
                                    gifTask = new GifBuildTask();
                                    gifTask.execute();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            onGifFailed();
                        }
                    });
        }
    }

    /**
     * Runs from the task's doInBackground. A null from decodeBitmaps skips encoding, so gifPath
     * stays unset and onPostExecute reports failure.
     */
    private void generateGif(List<File> photoFiles, GifBuildTask.ProgressReporter progressReporter) {
        List<Bitmap> bitmaps = decodeBitmaps(photoFiles, progressReporter);
        if (bitmaps != null) {
            encodeGif(bitmaps, progressReporter);
        }
    }

    public List<Bitmap> decodeBitmaps(List<File> photoFiles, GifBuildTask.ProgressReporter progressReporter) {
        // resultList stays null until the end, so an OutOfMemoryError while decoding returns null
        // and generateGif skips encoding.
        List<Bitmap> resultList = null;
        List<Bitmap> bitmaps = new ArrayList<>();
        int minW = 0;
        int minH = 0;
        // 横向图片数量
        int landscapeCount = 0;
        // 竖向图片数量
        int portraitCount = 0;
        // 等宽高图片数量
        int sqareCount = 0;
        for (int i = 0; i < photoFiles.size(); i++) {
            Bitmap bitmap = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Any exception leaves bitmap null and the file is skipped, so fewer bitmaps than
            // files can reach arrangeBitmaps.
            try {
                bitmap = com.c.BitmapDecoder.decodeFile(photoFiles.get(i).getPath());
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                return resultList;
            }

            if (bitmap != null) {
                bitmaps.add(bitmap);
                int bitmapW = bitmap.getWidth();
                int bitmapH = bitmap.getHeight();
                if (i == 0) {
                    minW = bitmapW;
                    minH = bitmapH;
                } else {
                    minW = Math.min(minW, bitmapW);
                    minH = Math.min(minH, bitmapH);
                }
                // 判断图片是横向为主/竖向为主/不主次之分
                if (bitmapW > bitmapH) {
                    landscapeCount++;
                } else if (bitmapW < bitmapH) {
                    portraitCount++;
                } else {
                    sqareCount++;
                }

                // This uses the same integer step as compression, so decoding moves progress from
                // 5 toward 10. Two photos report 7 and 9. Only successfully decoded files report
                // progress.
                int step = 5 / photoFiles.size();
                progressReporter.report(5 + step * (i + 1));
            }
        }

        // Mode 1 needs every decoded image to be landscape and mode 2 needs every one to be
        // portrait. Any square image, any mix, or no decoded image at all gives mode 3.
        if (landscapeCount > 0 && portraitCount == 0 && sqareCount == 0) {
            // 全部以横向排列
            layoutMode = 1;
        } else if (portraitCount > 0 && landscapeCount == 0 && sqareCount == 0) {
            layoutMode = 2;
        } else {
            layoutMode = 3;
        }
        resultList = BitmapUtils.arrangeBitmaps(bitmaps, layoutMode);

        return resultList;
    }

    private void encodeGif(List<Bitmap> bitmaps, GifBuildTask.ProgressReporter progressReporter) {
        // gif生成
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        gifEncoder = new AnimatedGifEncoder();
        gifEncoder.start(bos);
        gifEncoder.setDelay(500);
        gifEncoder.setRepeat(500);
        // Every frame is resized to the one width and height that computeSize returns for the
        // whole list.
        int[] widthAndHeight = BitmapUtils.computeSize(bitmaps);
        int w = widthAndHeight[0];
        int h = widthAndHeight[1];
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            bitmap = BitmapUtils.resizeBitmap(bitmap, w, h);
            // Stops without writing a file or setting gifPath, which leads to the failure path in
            // onPostExecute.
            if (bitmap == null) {
                return;
            }
            gifEncoder.addFrame(bitmap);

            // 报告进度
            int step = 90 / bitmaps.size();
            progressReporter.report(10 + step * (i + 1));

        }
        gifEncoder.finish();

        final File file = FileUtils.createAnimationFile(this, "BeautyPhoto/animation");
        File fileDir = file.getParentFile();
        // If the folder neither exists nor can be created, gifPath stays unset and onPostExecute
        // reports failure.
        if (fileDir.exists() || fileDir.mkdirs()) {
            // gifPath is set before the empty-buffer check. The existence check in onPostExecute is
            // what catches a GIF that was never written.
            gifPath = file.getPath();
            if (bos.size() == 0) {
                return;
            }

            // try-with-resources closes fos. A write IOException is only printed, progress 100 is
            // still reported, and the existence check in onPostExecute decides the outcome.
            try (FileOutputStream fos = new FileOutputStream(gifPath)) {
                bos.writeTo(fos);
                bos.flush();
                fos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            progressReporter.report(100);
        }
    }

    /**
     * Runs generateGif over processedFiles in doInBackground. onProgress shows each reported
     * percentage, and onPostExecute turns gifPath and layoutMode into the shown GIF or a failure.
     */
    private class GifBuildTask extends OmAsyncTask<Void, Integer, Void> {

        private ProgressReporter progressReporter = new ProgressReporter(this);

        GifBuildTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            generateGif(processedFiles, progressReporter);
            return null;
        }

        @Override
        protected void onProgress(Integer... values) {
            // values[0] is the single integer passed through ProgressReporter.report.
            progressText.setText(values[0] + "%");
            super.onProgress(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressText.setText("100%");
            // An unset path and a missing file both mean that generation did not produce a GIF.
            if (TextUtils.isEmpty(gifPath)) {
                onGifFailed();
                return;
            } else {
                File gifFile = new File(gifPath);
                if (!gifFile.exists()) {
                    onGifFailed();
                    return;
                }
            }

            try {
                GifDrawable gifFromFile = new GifDrawable(gifPath);
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                int heightPixels = getResources().getDisplayMetrics().heightPixels;
                RelativeLayout.LayoutParams gifLayoutParams = (RelativeLayout.LayoutParams) mGifImageView.getLayoutParams();
                // Unboxing a null layoutMode would fail here. That cannot happen, because gifPath
                // is only set by encodeGif, which runs only after decodeBitmaps has assigned a
                // mode.
                if (layoutMode == 1) {
                    gifLayoutParams.width = widthPixels;
                    // Mode 1 fills the screen width at 4:3, so a screen 1080 px wide gives 1080 x
                    // 810.
                    gifLayoutParams.height = widthPixels * 3 / 4;

                } else if (layoutMode == 2) {
                    // The available height is the screen height minus two dimension resources. The
                    // view is 3:4 portrait at that height, so 1600 available gives 1200 x 1600.
                    int maxHeight = heightPixels - getResources().getDimensionPixelSize(R.dimen.bn) - getResources().getDimensionPixelSize(R.dimen.ce);
                    gifLayoutParams.width = maxHeight * 3 / 4;
                    gifLayoutParams.height = maxHeight;

                } else if (layoutMode == 3) {
                    int maxHeight = heightPixels - getResources().getDimensionPixelSize(R.dimen.bn) - getResources().getDimensionPixelSize(R.dimen.ce);
                    // The square side is the smaller of the screen width and the available height.
                    // A screen 1080 wide with 1700 available gives 1080 x 1080.
                    maxHeight = Math.min(widthPixels, maxHeight);
                    gifLayoutParams.width = maxHeight;
                    gifLayoutParams.height = maxHeight;
                }
                mGifImageView.setLayoutParams(gifLayoutParams);

                // GifImageView
                mGifImageView.setImageDrawable(gifFromFile);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // shareGif may call finish, but finish does not stop this method, so the
                // SaveCompleteEvent is still posted afterwards.
                shareGif();

                EventBus.getDefault().post(new SaveCompleteEvent());

            } catch (IOException e) {
                e.printStackTrace();
                onGifFailed();
            }

        }

        /**
         * Wraps the task so that Rabbit's generation methods, which sit outside the task, can call
         * its publishProgress.
         */
        public class ProgressReporter {
            private GifBuildTask owner;

            public ProgressReporter(GifBuildTask owner) {
                this.owner = owner;
            }

            public void report(int progress) {
                owner.publishProgress(progress);
            }
        }

    }

    public void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ix);
        setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The navigation icon set in setupToolbar arrives as android.R.id.home and simply
            // closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gifTask is null if compression never completed, which is why it is checked before
        // cancelling.
        if (gifTask != null) {
            gifTask.cancel(true);
        }
    }

    /**
     * 分享动画
     */
    private void shareGif() {
        // Does nothing without a GIF path. Otherwise it starts the intent from
        // TigerDisplay.createIntent, closes this screen and records the share.
        if (!TextUtils.isEmpty(gifPath)) {
            Intent shareIntent = TigerDisplay.createIntent(this, gifPath);
            startActivity(new Intent(shareIntent));
            finish();
            // 统计
            UserBehaviorTracker.recordBehavior(this,
                    "gifpage", "share");
        }
    }

}
