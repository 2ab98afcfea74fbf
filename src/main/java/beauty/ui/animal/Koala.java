/*
 * One photo placed into downloadable scene pictures. onCreate adds a full-size ImageView as the
 * MotionView's child and fills the horizontal scene list from DataManager. It then runs
 * SceneLoadTask for the scene id in the intent. SceneLoadTask decodes the user's photo only once
 * into the photo field, so tapping another scene in the list reloads just the scene picture.
 * showScene then sizes the MotionView and sets a single photo entity from the scene's head values.
 * SaveTask snapshots the MotionView, writes it and, after the hook animation, opens the share
 * screen.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import beauty.ui.traffic.YuTongDHV;

import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import team.uptech.motionviews.model.EntityLayer;
import team.uptech.motionviews.widget.MotionView;
import team.uptech.motionviews.widget.bitmap.BitmapItem;

import west.db.DataManager;
import west.db.model.SceneResource;
import west.model2.OpenSceneEvent;
import west.model2.ScenesChangedEvent;
import west.resource.BitmapUtils;
import west.resource.FileUtils;
import west.resource.FileUtils2;

/**
 * Scene editor: shows the scene picture (scene.webp in the scene's folder) with the user's photo
 * over it at the head box the scene holds (centre, size, turn, in the picture's own pixels), lets
 * the user move it, saves what is shown and opens the share screen. The list holds the downloaded
 * scenes to switch to; "Scenes" opens the store, whose choice comes back as a new Koala.
 */
public class Koala extends Elephant {
    /**
     * Intent extra keys; onCreate reads both values back under them.
     */
    private static final String PARAM_IMG_PATH = "store_user_img_path";
    private static final String PARAM_SCENE_ID = "store_user_res_id";

    View loadingView;
    ImageView mEffectLoading;
    MotionView motionView;
    RobotoTextView editActionName;
    View mSceneListContainer;
    RecyclerView mSceneRecyclerView;
    RelativeLayout editBottomOperationLayout;
    View mSavingLayout;
    View mSaveSuccessLayout;
    CircleProgressBar mSaveProgressbar;
    YuTongDHV mYuTongDHV;

    /**
     * Path of the user's photo; it is decoded here and also handed to the scene store.
     */
    private String imagePath;
    /**
     * Decoded by the first successful SceneLoadTask and reused for every scene after that; null
     * until then.
     */
    private Bitmap photo;
    private ImageView sceneImage;
    /**
     * Backs sceneAdapter; loadSceneList refills this same list instance.
     */
    private final List<SceneResource> scenes = new ArrayList<>();
    private RecyclerView.Adapter sceneAdapter;
    /**
     * Set in SaveTask.doInBackground and read later by the hook listener to open the share screen.
     */
    private File outputFile;

    public static Intent createIntent(Context context, String imagePath, long sceneId) {
        Intent intent = new Intent(context, Koala.class);
        intent.putExtra(PARAM_IMG_PATH, imagePath);
        intent.putExtra(PARAM_SCENE_ID, sceneId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koala);
        ButterKnife.bind(this);
        // Registered before loading, so changes to the scenes reach this screen while it is open.
        EventBus.getDefault().register(this);
        imagePath = getIntent().getStringExtra(PARAM_IMG_PATH);

        // The scene picture is the MotionView's child, so the photo entity draws over it.
        sceneImage = new ImageView(this);
        sceneImage.setScaleType(ImageView.ScaleType.FIT_XY);
        motionView.addView(sceneImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setupSceneList creates sceneAdapter, which loadSceneList needs.
        setupSceneList();
        // A missing extra gives scene id -1.
        new SceneLoadTask(getIntent().getLongExtra(PARAM_SCENE_ID, -1)).execute();
    }

    private void setupSceneList() {
        // 80 dp in pixels, used both as the icon's square size and as Picasso's resize target.
        final int size = com.dinuscxj.progressbar.UnitUtils.dp2px(this, 80f);
        sceneAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView icon = new ImageView(Koala.this);
                icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // icon.
                return new RecyclerView.ViewHolder(icon) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final SceneResource scene = scenes.get(position);
                // Each scene's folder holds icon.webp for the list and scene.webp for the editor.
                Picasso.get().load(new File(scene.getLocalPath(), "icon.webp")).resize(size, size)
                        .into((ImageView) holder.itemView);
                // The listener is set again on every bind, so a recycled icon opens the scene now
                // bound to it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SceneLoadTask(scene.getId()).execute();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return scenes.size();
            }
        };
        mSceneRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSceneRecyclerView.setAdapter(sceneAdapter);
        loadSceneList();
    }

    private void loadSceneList() {
        // A null result from getScenes leaves the list empty rather than failing.
        scenes.clear();
        List<SceneResource> stored = DataManager.getInstance(this).getScenes();
        if (stored != null) {
            scenes.addAll(stored);
        }
        sceneAdapter.notifyDataSetChanged();
    }

    /** Posted before the store opens a scene: that opens a new Koala, so this one gives way. */
    public void onEventMainThread(OpenSceneEvent event) {
        finish();
    }

    /** Posted when a scene was downloaded or deleted. */
    public void onEventMainThread(ScenesChangedEvent event) {
        loadSceneList();
    }

    public void onViewClicked(View view) {
        // Clicks are ignored while the picture is being saved.
        if (mSavingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (view.getId()) {
            // R.id.mz closes, R.id.n1 saves, and R.id.hw opens the scene store with the same
            // photo.
            case R.id.mz:
                finish();
                break;
            case R.id.n1:
                // With no entity no scene has been shown yet, so there is nothing to save.
                if (motionView.getEntityCount() > 0) {
                    new SaveTask().execute();
                }
                break;
            case R.id.hw:
                startActivity(KoalaLs.createIntent(this, imagePath));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Reads the scene and its picture, and the photo the first time. */
    private class SceneLoadTask extends OmAsyncTask<Void, Void, Bitmap> {
        /**
         * sceneId is fixed per task, so each tap in the list starts a new task; scene is filled in
         * doInBackground and read in onPostExecute.
         */
        private final long sceneId;
        private SceneResource scene;

        SceneLoadTask(long sceneId) {
            this.sceneId = sceneId;
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A photo already decoded by an earlier task is reused rather than read again.
            if (photo == null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The display size comes from the screen size and the file's sample size; a width
                // of 0 or less leaves photo null.
                int[] size = FileUtils2.calculateDisplaySize(imagePath, dm.widthPixels, dm.heightPixels,
                        BitmapUtils.calculateSampleSize(imagePath));
                photo = size[0] > 0 ? BitmapUtils.decodeSampledBitmap(imagePath, size[0], size[1], false) : null;
            }
            scene = DataManager.getInstance(Koala.this).getScene(sceneId);
            // A missing scene or an unreadable scene.webp gives null.
            return scene == null ? null : BitmapFactory.decodeFile(scene.getLocalPath() + "/scene.webp");
        }

        @Override
        protected void onPostExecute(Bitmap sceneBitmap) {
            loadingView.setVisibility(View.GONE);
            if (photo == null || sceneBitmap == null) {
                // If nothing is on screen yet the activity closes; if a scene is already shown it
                // stays and only the failed switch is dropped.
                if (motionView.getEntityCount() == 0) {
                    finish();
                }
                return;
            }
            showScene(scene, sceneBitmap);
        }
    }

    /** Fits the scene picture into the free area and puts the photo into the scene's head box. */
    private void showScene(SceneResource scene, Bitmap sceneBitmap) {
        // The MotionView's parent is the free area. Before layout its size is 0, so the screen
        // size stands in.
        View area = (View) motionView.getParent();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int areaWidth = area.getWidth() > 0 ? area.getWidth() : dm.widthPixels;
        int areaHeight = area.getHeight() > 0 ? area.getHeight() : dm.heightPixels;
        // Example: a 1080x1500 area and a 720x1280 scene give fit = min(1.5, 1.171875) = 1.171875,
        // so the view becomes 844x1500.
        float fit = Math.min(areaWidth / (float) sceneBitmap.getWidth(), areaHeight / (float) sceneBitmap.getHeight());
        int width = Math.round(sceneBitmap.getWidth() * fit);
        int height = Math.round(sceneBitmap.getHeight() * fit);
        FileUtils2.setViewSize(motionView, width, height);
        sceneImage.setImageBitmap(sceneBitmap);
        editActionName.setText(scene.getName());

        // Head values are in scene pixels (centerWidth x centerHeight); the layer works in parts of
        // the view, and its scale applies over the photo's fit to the whole view.
        float toViewX = width / (float) scene.getCenterWidth();
        float toViewY = height / (float) scene.getCenterHeight();
        // The scale at which the photo would fill the view; for a 1000x1000 photo in 844x1500 it
        // is min(0.844, 1.5) = 0.844.
        float baseScale = Math.min(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        EntityLayer layer = new EntityLayer();
        // Clearing first keeps one photo entity when switching scenes.
        motionView.clearEntities();
        // The head values are written to the layer after the entity is added and positioned, so
        // they are the ones that stand.
        motionView.addEntityAndPosition(new BitmapItem(layer, photo, width, height));
        // Centre as parts of the view: a head centre at x 360 in a 720-wide scene gives 0.5.
        layer.x = scene.getHeadCenterX() / (float) scene.getCenterWidth();
        layer.y = scene.getHeadCenterY() / (float) scene.getCenterHeight();
        // Example: a 200x240 head in the 720x1280 scene above is 234.4x281.25 view pixels. For the
        // 1000-pixel photo that is min(0.2344, 0.2813) = 0.2344, divided by 0.844 gives 0.2778.
        // The photo is then 234 pixels wide, the head's width.
        layer.scale = Math.min(scene.getHeadWidth() * toViewX / photo.getWidth(),
                scene.getHeadHeight() * toViewY / photo.getHeight()) / baseScale;
        layer.rotation = scene.getHeadRotateDegree();
        motionView.invalidate();
    }

    /** Saves what the editor shows to Pictures/BeautyPhoto, then shows the check mark and goes on. */
    private class SaveTask extends OmAsyncTask<Void, Void, Boolean> {
        /**
         * Taken on the click in onPreExecute and recycled once written, so every save takes a
         * fresh picture.
         */
        private Bitmap picture;

        @Override
        protected void onPreExecute() {
            // The entity is unselected before getThumbnailImage takes the picture.
            motionView.unselectEntity();
            picture = motionView.getThumbnailImage();
            mSavingLayout.setVisibility(View.VISIBLE);
            mSaveProgressbar.setVisibility(View.VISIBLE);
            mSaveProgressbar.setMax(100);
            mSaveProgressbar.setProgress(0);
            mSaveSuccessLayout.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            outputFile = FileUtils.createImageFile(getApplicationContext(), "BeautyPhoto");
            boolean saved = outputFile != null && BitmapUtils.saveBitmapToFile(outputFile, picture);
            if (saved) {
                BitmapUtils.scanMediaFile(getApplicationContext(), outputFile);
            }
            // Recycled whether or not the write worked; the bitmap cannot be used after this.
            picture.recycle();
            return saved;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            mSaveProgressbar.setProgress(100);
            // On failure the overlay is hidden without a message, and clicks work again because
            // onViewClicked checks that overlay.
            if (!saved) {
                mSavingLayout.setVisibility(View.GONE);
                return;
            }
            mSaveProgressbar.setVisibility(View.GONE);
            mYuTongDHV.setIsDrawCircle(false);
            mYuTongDHV.setColorRes(R.color.save_success_hook);
            mYuTongDHV.setDrawHookListener(new YuTongDHV.DrawHookListener() {
                @Override
                public void onHookDrawn() {
                    startActivity(TigerShare.createIntent(Koala.this, outputFile.getPath()));
                    finish();
                    // No transition is shown between this screen and the share screen.
                    overridePendingTransition(0, 0);
                }
            });
            mSaveSuccessLayout.setVisibility(View.VISIBLE);
            mYuTongDHV.setVisibility(View.VISIBLE);
        }
    }
}
