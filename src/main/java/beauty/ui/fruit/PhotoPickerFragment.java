/*
 * A retained fragment that shows device photos in a staggered grid, keeping only photos whose path
 * contains a configured directory string. onCreate reads the arguments, builds the adapter with
 * its preview-tap handler, starts the media-store query and creates the camera helper. The query
 * result goes to filterAlbums, unless a callback was set beforehand through setCallback.
 * filterAlbums fills the shared albums list, and the adapter reads that list. onCreateView builds
 * one root view and reuses it, and a camera result puts the new photo at the head of the first
 * album.
 */
package beauty.ui.fruit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beauty.ui.animal.TigerDisplay;

import com.editor.beauty.photo.effect.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoDirectory;
import me.iwf.photopicker.event.OnPhotoClickListener;
import me.iwf.photopicker.utils.ImageCaptureManager;
import me.iwf.photopicker.utils.PermissionsUtils;

import west.adapter.PhotoPickerAdapter;

public class PhotoPickerFragment extends Fragment {
    /**
     * Folders shown in the grid. The adapter holds this same list, so the camera code can insert
     * into it and then call notifyDataSetChanged. onDestroy empties it and sets it to null.
     */
    public List<PhotoDirectory> albums;

    int spanCount; // 每列显示的图片的个数
    int maxCount;  // 图片最大可选择的数量

    /**
     * When set before onCreate, this callback receives the media-store result instead of
     * filterAlbums, so albums stays empty.
     */
    me.iwf.photopicker.utils.MediaStoreHelper.PhotosResultCallback callback;  // 读取图片回调

    RecyclerView recyclerView;

    /**
     * Builds the camera intent and remembers the captured file path; its state is saved and
     * restored with the fragment.
     */
    private ImageCaptureManager picker;

    private PhotoPickerAdapter adapter;

    private ArrayList<String> originPaths;

    /**
     * A photo is kept only if its path contains this string. When it is empty, filterAlbums
     * changes nothing but clearing albums.
     */
    private String selfDir;

    /**
     * Kept across view recreations because the instance is retained; see onCreateView.
     */
    private View rootView;

    /**
     * Packs the options under the keys that onCreate and loadPhotos read back.
     */
    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, boolean enablePreview,
                                                  int column, int maxCount,
                                                  ArrayList<String> list, int bottomItemHeight, String selfDir) {
        Bundle args = new Bundle();
        args.putBoolean("camera", showCamera);
        args.putBoolean("gif", showGif);
        args.putBoolean("PREVIEW_ENABLED", enablePreview);
        args.putInt("long_touch", bottomItemHeight);
        args.putString("self_dir", selfDir);
        args.putInt("column", column);
        args.putInt("count", maxCount);
        args.putStringArrayList("origin", list);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance survives configuration changes, so onCreate runs once and fields such as
        // rootView and adapter persist.
        setRetainInstance(true);

        albums = new ArrayList<>();

        originPaths = getArguments().getStringArrayList("origin");
        // Defaults when a key is missing: 4 columns, at most 9 photos, and an empty directory
        // filter.
        spanCount = getArguments().getInt("column", 4);
        maxCount = getArguments().getInt("count", 9);
        selfDir = getArguments().getString("self_dir", "");

        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", false);
        // 预览图片的点击事件。
        adapter = new PhotoPickerAdapter(getActivity(), originPaths, spanCount);
        adapter.setClickable(previewEnable);
        adapter.setOnItemClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position, boolean showCamera) {
                // The cast assumes the adapter returns an ArrayList; the full current list is
                // handed to the viewer as its gallery.
                ArrayList<String> photos = (ArrayList<String>) adapter.getCurrentPhotoPaths();

                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                // position indexes the adapter's current path list directly.
                startActivity(TigerDisplay.createIntent(getContext(), photos.get(position), photos, false));
                west.analytics.UserBehaviorTracker.trackClickAndRecord(getContext(), "historypage", "preview");
            }

        });

        loadPhotos();

        picker = new ImageCaptureManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // First call inflates. A later call after recreation must detach rootView from its old
        // parent, because a view with a parent cannot be added to another and Android throws
        // IllegalStateException.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.cc, container, false);

            recyclerView = this.rootView.findViewById(R.id.d4);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            // This gap strategy lets the staggered manager move items between spans to close gaps
            // after scrolling.
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkStoragePermission();
                    }
                }
            });

        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if( parent != null ) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void loadPhotos() {
        Bundle mediaStoreArgs = new Bundle();
        // The "gif" argument controls whether GIFs are queried; it defaults to false.
        mediaStoreArgs.putBoolean("SHOW_GIF", getArguments().getBoolean("gif"));

        if( callback != null) {
            me.iwf.photopicker.utils.MediaStoreHelper.getPhotoDirs(getActivity(), mediaStoreArgs, callback);
        }else {
            me.iwf.photopicker.utils.MediaStoreHelper.getPhotoDirs(getActivity(), mediaStoreArgs, new me.iwf.photopicker.utils.MediaStoreHelper.PhotosResultCallback() {
                @Override
                public void onResultCallback(List<PhotoDirectory> folders) {
                    filterAlbums(folders);
                }
            });
        }
    }

    /**
     * The body only runs when selfDir is set. lstAlbum must then hold at least one folder, and
     * that folder's getPhotos() must have at least getPhotoPaths().size() entries.
     */
    public void filterAlbums(List<PhotoDirectory> lstAlbum) {
        // Cleared first, so that a repeated query result does not add a second folder.
        albums.clear();

        if( !TextUtils.isEmpty(selfDir)) {
            PhotoDirectory folder = new PhotoDirectory();

            int size = lstAlbum.get(0).getPhotoPaths().size();

            for( int i=0; i<size; i++ ) {
                me.iwf.photopicker.entity.Photo photo = lstAlbum.get(0).getPhotos().get(i);

                String path = photo.getPath();

                // This is a substring match. With selfDir "Pics", both ".../Pics/a.jpg" and
                // ".../MyPics2/b.jpg" are kept.
                if( path.contains(selfDir) ) {
                    folder.addPhoto(photo);
                }
            }

            // Only a non-empty folder is added, so albums ends with zero or one entry.
            if( folder.getPhotos() != null && folder.getPhotos().size() > 0 )
                albums.add(folder);

            // recyclerView is set in onCreateView, so this branch needs the view to exist. The
            // adapter then gets a reference to albums rather than a copy.
            if (albums.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.photoDirectories = albums;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Request code 1 must match the check in onActivityResult. A failure to create the file, or
     * the lack of a camera app, is only logged and no activity starts.
     */
    private void openCamera() {
        try {
            startActivityForResult(picker.dispatchTakePictureIntent(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //Receive the captured image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // from Camera
            if (picker == null) {
                FragmentActivity context = getActivity();
                picker = new ImageCaptureManager(context);
            }

            picker.galleryAddPic();

            // The captured photo is shown only when a filtered album exists. It goes to index 0
            // with the path's hashCode as its id, and it becomes the cover.
            if( albums.size() > 0 ) {
                final String path = picker.getCurrentPhotoPath();
                PhotoDirectory folder = albums.get(0);
                folder.getPhotos().add(0, new me.iwf.photopicker.entity.Photo(path.hashCode(), path));
                folder.setCoverPath(path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result or a denial of the first permission ends handling here.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        switch (requestCode) {
            case 1:
            // Codes 1 and 3 both open the camera, but only when checkWriteStoragePermission and checkCameraPermission both return true.
            case 3:
                //Now user should be able to use camera
                if (PermissionsUtils.checkWriteStoragePermission(this) && PermissionsUtils.checkCameraPermission(this)) {
                    openCamera();
                }
                break;
        }
    }

    private void checkStoragePermission() {
        if (!me.iwf.photopicker.utils.AndroidLifecycleUtils.canLoadImage(this)) {
            return;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // picker is created in onCreate, so it exists whenever state is saved.
        picker.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        picker.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each folder's lists are cleared, and because the adapter shares albums, the adapter's
        // data is emptied too.
        if (albums != null) {

            for (PhotoDirectory folder : albums) {
                folder.getPhotoPaths().clear();
                folder.getPhotos().clear();
                folder.setPhotos((List) null);
            }
            albums.clear();
            albums = null;
        }
    }

    /**
     * Must be called before onCreate, because loadPhotos runs there and reads callback only once.
     */
    public void setCallback(me.iwf.photopicker.utils.MediaStoreHelper.PhotosResultCallback callback) {
        this.callback = callback;
    }
}
