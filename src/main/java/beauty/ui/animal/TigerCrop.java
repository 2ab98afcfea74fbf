/*
 * Loads an image into a crop view sized to the screen, offers a row of aspect ratios, and returns
 * the cropped region. loadImage decodes the bitmap off the main thread; once that is done, the
 * crop view is sized to it and showCropper fills the ratio list and selects its first entry.
 * Picking a ratio fixes or frees the crop shape and enables rotation only for non-square fixed
 * ratios; the rotate button then flips the ratio between portrait and landscape. Touches and
 * crop-view transforms hide the ratio panel, and captureBitmap gives the base class the cropped
 * result.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.editor.beauty.photo.effect.R;
import com.edmodo.cropper.CropImageView;
import com.yz.common.util.OmAsyncTask;

import java.util.Arrays;
import java.util.List;

import west.adapter.AspectRatioAdapter;
import west.analytics.UserBehaviorTracker;
import west.c.AspectRatio;
import west.resource.BitmapUtils;
import west.resource.FileUtils2;

public class TigerCrop extends ElephantImgTool implements
        AspectRatioAdapter.OnRatioSelectedListener {

    /**
     * Packs the image path and edit type as extras for this screen.
     */
    public static Intent createIntent(Context context, String path, int editType) {
        Intent intent = new Intent(context, TigerCrop.class);
        intent.putExtra("image_path", path);
        intent.putExtra("edit_type", editType);
        return intent;
    }

    /**
     * When true, applyRatio swaps the selected ratio's sides; the rotate button toggles it, and it
     * stays set across ratio changes.
     */
    boolean landscape = false;

    @Override
    protected void loadImage() {
        new LoadCropBitmapTask().execute();
    }

    private class LoadCropBitmapTask extends OmAsyncTask<Void, Void, Void> {

        int outWidth, outHeight;

        @Override
        protected Void doInBackground(Void... voids) {
            // The height left for the image is the screen height minus a fixed dimension.
            imageAreaHeight = (getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.h8));
            // Usable width is the screen width minus the margin on both sides. A 1080 px screen with a
            // 16 px margin leaves 1048 px. Set here, as the base's initState starts this task.
            screenWidth = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.gn) * 2);
            int orientation = BitmapUtils.readOrientation(imagePath);
            int[] widthAndHeight = FileUtils2.computeDisplaySize(imagePath,
                    screenWidth, imageAreaHeight, orientation);
            // outWidth and outHeight come from the file, its orientation and the available area,
            // and are passed on as the size to decode at.
            outWidth = widthAndHeight[0];
            outHeight = widthAndHeight[1];
            previewBitmap = BitmapUtils.decodeSampledBitmap(imagePath, outWidth, outHeight, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A failed decode only records an image error and leaves the crop view empty; missing
            // layout params skip setup as well.
            if (previewBitmap != null) {
                ViewGroup.LayoutParams params = cropView.getLayoutParams();
                if (params != null) {
                    // Sizing the view to the bitmap makes the image fill it exactly.
                    params.width = previewBitmap.getWidth();
                    params.height = previewBitmap.getHeight();
                    cropView.setLayoutParams(params);
                    cropView.setImageBitmap(previewBitmap);
                    cropView.setFixedAspectRatio(false);
                    cropView.setGuidelines(2);
                    showCropper(previewBitmap);
                }
            } else {
                UserBehaviorTracker.trackImageError(getApplicationContext(), "crop", null);
            }
        }
    }

    ImageView rotateButton;
    ImageView ratioPanelButton;
    View touchOverlay;
    CropImageView cropView;
    View ratioPanel;
    RecyclerView ratioList;

    @Override
    protected View createActionView() {
        View view = layoutInflater.inflate(R.layout.ct, null, false);
        rotateButton = view.findViewById(R.id.ms);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the orientation and reapplies the current ratio, so 4:3 becomes 3:4. The
                // button is enabled only after a rotatable ratio is selected, so selectedRatio is
                // set by then.
                landscape = !landscape;
                applyRatio();
                cropView.invalidate();
            }
        });

        ratioPanelButton = view.findViewById(R.id.mt);
        ratioPanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the panel and sets the button icon to match the panel's new state.
                ratioPanel.setVisibility(ratioPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ratioPanelButton.setImageResource(ratioPanel.getVisibility() == View.VISIBLE ? R.drawable.ct : R.drawable.cs);
            }
        });
        return view;
    }

    @Override
    protected View createContentView() {
        View view = layoutInflater.inflate(R.layout.cu, null, false);
        ratioList = view.findViewById(R.id.mx);
        ratioPanel = view.findViewById(R.id.mw);

        cropView = view.findViewById(R.id.mv);
        touchOverlay = view.findViewById(R.id.mu);
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideRatioPanel();
                // Returns false so the touch is not consumed here and still reaches normal
                // handling.
                return false;
            }
        });

        cropView.setTransformImageListener(new CropImageView.TransformImageListener() {
            @Override
            public void onTransformStart() {
                hideRatioPanel();
            }

            @Override
            public void onTransform() {
                hideRatioPanel();
            }

            @Override
            public void onTransformEnd() {
            }
        });
        return view;
    }

    private void hideRatioPanel() {
        // Acts only while the panel is open, so the frequent transform callbacks do nothing when
        // it is hidden.
        if (ratioPanel.getVisibility() == View.VISIBLE) {
            ratioPanel.setVisibility(View.GONE);
            ratioPanelButton.setImageResource(R.drawable.cs);
        }
    }

    AspectRatio selectedRatio;

    /**
     * Returns null for a null image. The first two entries take the image's own sides with types 1
     * and 2, followed by square and five fixed ratios, eight in all; this order sets the adapter
     * positions, so position 0 is the type 1 image ratio.
     */
    private List<AspectRatio> buildRatioList(Bitmap image) {
        if (image == null) return null;

        AspectRatio imageRatio = new AspectRatio(image.getWidth(), image.getHeight(), 1, this);
        AspectRatio imageRatio2 = new AspectRatio(image.getWidth(), image.getHeight(), 2, this);
        AspectRatio squareRatio = new AspectRatio(1, 1, this);

        AspectRatio _3_2 = new AspectRatio(3, 2, this);
        AspectRatio _4_3 = new AspectRatio(4, 3, this);
        AspectRatio _5_4 = new AspectRatio(5, 4, this);
        AspectRatio _7_5 = new AspectRatio(7, 5, this);
        AspectRatio _16_9 = new AspectRatio(16, 9, this);

        return Arrays.asList(
                imageRatio, imageRatio2, squareRatio, _3_2, _4_3, _5_4, _7_5, _16_9
        );
    }

    private void showCropper(Bitmap image) {
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AspectRatioAdapter adapter = new AspectRatioAdapter(buildRatioList(image));
        adapter.setListener(this);
        ratioList.setAdapter(adapter);
        // Selects the first entry, the type 1 image ratio; the rotate button is disabled and the
        // panel opened to match that starting state.
        adapter.selectRatio(0);

        rotateButton.setEnabled(false);
        rotateButton.setImageResource(R.drawable.cu);
        ratioPanel.setVisibility(View.VISIBLE);
        ratioPanelButton.setImageResource(R.drawable.ct);
    }

    @Override
    public void onRatioSelected(int position, AspectRatio aspectRatio) {
        // Type 1 leaves the crop free, and a square is the same when rotated, so rotation is
        // disabled for both.
        if (aspectRatio.getType() == 1 || aspectRatio.isSquare()) {
            rotateButton.setEnabled(false);
            rotateButton.setImageResource(R.drawable.cu);
        } else {
            rotateButton.setEnabled(true);
            rotateButton.setImageResource(R.drawable.cv);
        }

        // Only type 1 gives a free crop; every other type, including type 2 with the image's
        // sides, locks the shape.
        cropView.setFixedAspectRatio(aspectRatio.getType() != 1);
        selectedRatio = aspectRatio;
        applyRatio();
    }

    /**
     * Passes the selected ratio's sides, swapped when landscape, so 16:9 becomes setAspectRatio(9,
     * 16). selectedRatio must already be set by onRatioSelected.
     */
    public void applyRatio() {
        if (landscape) {
            cropView.setAspectRatio(selectedRatio.getHeight(), selectedRatio.getWidth());
        } else {
            cropView.setAspectRatio(selectedRatio.getWidth(), selectedRatio.getHeight());
        }
    }

    @Override
    protected Bitmap captureBitmap() {
        // The base class gets only the part inside the current crop frame.
        return cropView.getCroppedImage();
    }
}
