/*
 * Collage editing in three stages: onCreate builds the three option pages, starts decoding the
 * photos and registers on the EventBus. LoadPiecesTask then fills both the pieces list and the
 * PuzzleView. Tapping a photo calls selectPiece, which stores its index in selected. The replace,
 * rotate and flip actions use that index to swap a new bitmap into the same slot of both the list
 * and the view. Events from the pages change the view directly. Saving clears the selection,
 * snapshots the view and writes the file in SaveTask, whose hook animation leads to the share
 * screen.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Toast;

import beauty.ui.fruit.AppleBorder;
import beauty.ui.fruit.ColorPickerFragment;
import beauty.ui.fruit.PuzzleLayoutFragment;
import beauty.ui.traffic.CustomViewpager;
import beauty.ui.traffic.YuTongDHV;

import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import west.model2.BorderChangedEvent;
import west.model2.ColorPickedEvent;
import west.model2.LayoutPickedEvent;
import west.model2.SaveCompleteEvent;
import west.model2.GalleryChangedEvent;
import west.resource.BitmapUtils;
import west.resource.FileUtils;
import west.resource.FileUtils2;

/**
 * Collage editor: the picked photos in a PuzzleView whose layout, border, corners and background
 * colour come from the pages below it (LayoutPickedEvent, BorderChangedEvent and ColorPickedEvent). A tapped photo
 * can be replaced, rotated or flipped. Save writes the collage to Pictures/BeautyPhoto and opens
 * the share screen.
 */
public class Bear extends Elephant {

    /**
     * Request code for the gallery pick; onActivityResult only acts on results carrying it.
     */
    private static final int REQUEST_REPLACE = 1;

    PuzzleView mPuzzleView;
    View mBackBtn;
    View mSaveBtn;
    CircleProgressBar mSaveProgressbar;
    View mSavingLayout;
    View mSaveSuccessLayout;
    YuTongDHV mDrawHookView;
    CustomViewpager mViewPager;
    TabLayout mTabLayout;
    View mPuzzleViewControlLayout;
    View mImageOperationLayout;
    View mEditControlLayout;
    FloatingActionButton mFloatingActionButton;
    View mPuzzleLoading;

    /**
     * Kept in the same order as the PuzzleView's pieces, so index i here is piece i there; entries
     * can be null where a photo could not be read.
     */
    private final List<Bitmap> pieces = new ArrayList<>();
    /**
     * Index of the selected piece, or -1 for none. transformPiece and setPiece use it directly as
     * a list index, so they need it to be at least 0.
     */
    private int selected = -1;
    /**
     * Starting border width and corner radius; setupPages hands both to the pages as their
     * starting values.
     */
    private int borderWidth = 8;
    private int radius = 0;
    /** -1 is white, the first colour of ColorPickerFragment. */
    private int backgroundColor = Color.WHITE;

    /**
     * onCreate reads the list under "photo_path" and calls size() on it, so the list must be
     * present.
     */
    public static Intent newIntent(Context context, ArrayList<String> paths) {
        Intent intent = new Intent(context, Bear.class);
        intent.putStringArrayListExtra("photo_path", paths);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bear);
        ButterKnife.bind(this);

        ArrayList<String> paths = getIntent().getStringArrayListExtra("photo_path");
        mPuzzleView.setBorderWitdh(borderWidth);
        mPuzzleView.setBackgroundColor(backgroundColor);
        mPuzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(int index) {
                selectPiece(index);
            }
        });
        // The pages get the piece count before any photo is decoded, so the layout page can offer
        // layouts for that count straight away.
        setupPages(paths.size());
        // Decoding happens in LoadPiecesTask.doInBackground; the view receives the pieces only in
        // onPostExecute.
        new LoadPiecesTask().execute(paths.toArray(new String[0]));
        // From here on the pages' LayoutPickedEvent, BorderChangedEvent and ColorPickedEvent reach
        // the onEventMainThread methods below.
        EventBus.getDefault().register(this);
    }

    private void setupPages(int count) {
        // The same Bundle instance becomes the arguments of all three pages.
        final Fragment[] pages = {new PuzzleLayoutFragment(), new AppleBorder(), new ColorPickerFragment()};
        final int[] titles = {R.string.collage_layout, R.string.collage_border, R.string.collage_color};
        Bundle args = new Bundle();
        args.putInt("piece_count", count);
        // Theme 0 matches layout index 0, which LoadPiecesTask sets when the photos arrive.
        args.putInt("theme_id", 0);
        args.putInt("border_width", borderWidth);
        args.putInt("radius_width", radius);
        args.putInt("color_value", backgroundColor);
        for (Fragment page : pages) {
            page.setArguments(args);
        }
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // The tab labels come from getPageTitle, taken from the titles array in page order.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Each case is picked by the clicked view's id: R.id.fo closes, R.id.n3 saves, R.id.mp toggles
     * the edit controls, R.id.o9 replaces, R.id.o_, R.id.oa and R.id.ob rotate or flip, and
     * R.id.oc clears the selection.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fo:
                finish();
                break;
            case R.id.n3:
                // The selection is cleared and the photo operations are hidden before createBitmap
                // takes the snapshot.
                selectPiece(-1);
                mSavingLayout.setVisibility(View.VISIBLE);
                mSaveProgressbar.setVisibility(View.VISIBLE);
                mSaveSuccessLayout.setVisibility(View.GONE);
                // The collage bitmap is built here, on the click; SaveTask only writes it.
                new SaveTask().execute(mPuzzleView.createBitmap());
                break;
            case R.id.mp:
                mEditControlLayout.setVisibility(mEditControlLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.o9:
                // selected still names the piece to replace when the picked image comes back in
                // onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_REPLACE);
                break;
            case R.id.o_:
                // Rotates 90 degrees clockwise and does not flip, so a 400x300 piece becomes
                // 300x400.
                transformPiece(90, 1, 1);
                break;
            case R.id.oa:
                // A scale of -1 on x mirrors the piece left to right; the next case uses -1 on y
                // to mirror it top to bottom.
                transformPiece(0, -1, 1);
                break;
            case R.id.ob:
                transformPiece(0, 1, -1);
                break;
            case R.id.oc:
                selectPiece(-1);
                break;
        }
    }

    /** Shows the photo operations while a photo is selected (index >= 0), the pages otherwise. */
    private void selectPiece(int index) {
        selected = index;
        mPuzzleView.setSelectedPiece(index);
        mImageOperationLayout.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
        mPuzzleViewControlLayout.setVisibility(index >= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one matrix, rotation first and then scale, and draws the selected piece through it
     * into a new bitmap of the transformed size.
     */
    private void transformPiece(int degrees, int scaleX, int scaleY) {
        Bitmap piece = pieces.get(selected);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scaleX, scaleY);
        setPiece(Bitmap.createBitmap(piece, 0, 0, piece.getWidth(), piece.getHeight(), matrix, true));
    }

    /**
     * Both copies must change together; otherwise the next rotate or flip would start again from
     * the old bitmap.
     */
    private void setPiece(Bitmap bitmap) {
        pieces.set(selected, bitmap);
        mPuzzleView.replacePiece(selected, bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the pick is cancelled. A selection cleared meanwhile also drops the
        // result, because setPiece needs a valid index.
        if (requestCode == REQUEST_REPLACE && resultCode == RESULT_OK && data != null && selected >= 0) {
            // getPath may give null; loadPiece then returns null and the piece stays as it was.
            Bitmap bitmap = loadPiece(FileUtils2.getPath(this, data.getData()));
            if (bitmap != null) {
                setPiece(bitmap);
            }
        }
    }

    /** The photo upright, its longest side at most the screen width; null when it cannot be read. */
    private Bitmap loadPiece(String path) {
        // A null path is given size 0 x 0, so it falls into the null return below.
        int[] size = path == null ? new int[]{0, 0} : BitmapUtils.getImageSize(path);
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        int degree = BitmapUtils.readOrientation(path);
        // At 90 or 270 degrees the stored width and height are swapped for the target size.
        boolean turned = degree == 90 || degree == 270;
        // Example: a 4000x3000 photo on a 1080-pixel-wide screen gives scale min(1, 1080/4000) =
        // 0.27. Turned, it is requested as 810x1080; not turned, as 1080x810. An 800x600 photo
        // keeps scale 1.
        float scale = Math.min(1f, (float) getResources().getDisplayMetrics().widthPixels / Math.max(size[0], size[1]));
        return BitmapUtils.decodeSampledBitmap(path, Math.max(1, Math.round(size[turned ? 1 : 0] * scale)),
                Math.max(1, Math.round(size[turned ? 0 : 1] * scale)), false);
    }

    public void onEventMainThread(LayoutPickedEvent event) {
        // themeId indexes the list of layouts for pieceCount photos.
        mPuzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayouts(event.pieceCount).get(event.themeId));
    }

    public void onEventMainThread(BorderChangedEvent event) {
        // Kind 1 sets the border width; any other kind sets the corner radius.
        if (event.kind == 1) {
            mPuzzleView.setBorderWitdh(event.progress);
        } else {
            mPuzzleView.setPieceRadius(event.progress);
        }
    }

    public void onEventMainThread(ColorPickedEvent event) {
        mPuzzleView.setBackgroundColor(event.color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private class LoadPiecesTask extends OmAsyncTask<String, Void, List<Bitmap>> {
        @Override
        protected void onPreExecute() {
            mPuzzleLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Bitmap> doInBackground(String... paths) {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (String path : paths) {
                // A photo that cannot be read adds null, so positions still match the path order.
                bitmaps.add(loadPiece(path));
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            mPuzzleLoading.setVisibility(View.GONE);
            // The layout family comes from the number of decoded entries, and the first layout in
            // it is used.
            mPuzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayouts(bitmaps.size()).get(0));
            for (Bitmap bitmap : bitmaps) {
                pieces.add(bitmap);
                mPuzzleView.addPiece(bitmap);
            }
        }
    }

    /** Writes the collage, then draws the success mark and goes on to the share screen. */
    private class SaveTask extends OmAsyncTask<Bitmap, Void, File> {
        @Override
        protected File doInBackground(Bitmap... collage) {
            // A null file or a failed write both end in a null result, which onPostExecute treats
            // as failure.
            File file = FileUtils.createImageFile(getApplicationContext(), "BeautyPhoto");
            if (file == null || !BitmapUtils.saveBitmapToFile(file, collage[0])) {
                return null;
            }
            // The media scan makes the new file visible to the gallery. The two events then tell
            // other screens about it.
            BitmapUtils.scanMediaFile(getApplicationContext(), file);
            EventBus.getDefault().post(new GalleryChangedEvent(true));
            EventBus.getDefault().post(new SaveCompleteEvent());
            return file;
        }

        @Override
        protected void onPostExecute(final File file) {
            if (file == null) {
                // Only the saving overlay is hidden, so the editor stays as it was and saving can
                // be tried again.
                mSavingLayout.setVisibility(View.GONE);
                Toast.makeText(Bear.this, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            mSaveProgressbar.setVisibility(View.GONE);
            mDrawHookView.setIsDrawCircle(false);
            mDrawHookView.setColorRes(R.color.fc);
            // The listener is set before the hook view is shown, so the share screen opens once
            // the mark has been drawn.
            mDrawHookView.setDrawHookListener(new YuTongDHV.DrawHookListener() {
                @Override
                public void onHookDrawn() {
                    startActivity(TigerShare.createIntent(Bear.this, file.getPath()));
                    finish();
                }
            });
            mSaveSuccessLayout.setVisibility(View.VISIBLE);
            mDrawHookView.setVisibility(View.VISIBLE);
        }
    }
}
