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

import me.iwf.photopicker.b.b;
import me.iwf.photopicker.c.e;
import me.iwf.photopicker.d.c;
import me.iwf.photopicker.d.f;

import west.adapter.PhotoPickerAdapter;

/**
 * Lists the photos whose path contains selfDir in a staggered grid. Build it with newInstance,
 * since onCreate reads getArguments() without a null check.
 */
public class PhotoPickerFragment extends Fragment {
    public List<b> albums;

    int spanCount; // 每列显示的图片的个数
    int maxCount;  // 图片最大可选择的数量

    me.iwf.photopicker.d.d.b callback;  // 读取图片回调

    RecyclerView recyclerView;

    private c picker;

    private PhotoPickerAdapter adapter;

    private ArrayList<String> originPaths;

    private String selfDir;

    private View rootView;

    /**
     * These keys must match the ones read in onCreate. column falls back to 4 and count to 9 when
     * absent.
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

        // The instance survives configuration changes, so onCreate runs once and albums, adapter
        // and picker are kept. This is why onCreateView reuses rootView.
        setRetainInstance(true);

        albums = new ArrayList<>();

        originPaths = getArguments().getStringArrayList("origin");
        spanCount = getArguments().getInt("column", 4);
        maxCount = getArguments().getInt("count", 9);
        selfDir = getArguments().getString("self_dir", "");

        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", false);
        // 预览图片的点击事件。
        adapter = new PhotoPickerAdapter(getActivity(), originPaths, spanCount);
        adapter.setClickable(previewEnable);
        adapter.setOnItemClickListener(new e() {
            @Override
            public void a(View v, int position, boolean showCamera) {
                ArrayList<String> photos = (ArrayList<String>) adapter.c();

                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                startActivity(TigerDisplay.createIntent(getContext(), photos.get(position), photos, false));
                west.analytics.UserBehaviorTracker.trackClickAndRecord(getContext(), "historypage", "preview");
            }

        });

        // Loading starts here, so a callback passed to setCallback only takes effect if it is set
        // before onCreate.
        loadPhotos();

        picker = new c(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.cc, container, false);

            recyclerView = this.rootView.findViewById(R.id.d4);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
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
                    // Storage permission is checked again each time scrolling comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkStoragePermission();
                    }
                }
            });

        }else {
            // A retained rootView can still be attached to the old container. It is detached
            // first, because a view that already has a parent cannot be added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if( parent != null ) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void loadPhotos() {
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", getArguments().getBoolean("gif"));

        // A caller-supplied callback takes the place of filterAlbums, so the adapter is not filled
        // here in that case.
        if( callback != null) {
            me.iwf.photopicker.d.d.a(getActivity(), mediaStoreArgs, callback);
        }else {
            me.iwf.photopicker.d.d.a(getActivity(), mediaStoreArgs, new me.iwf.photopicker.d.d.b() {
                @Override
                public void a(List<b> folders) {
                    filterAlbums(folders);
                }
            });
        }
    }

    /**
     * The body only runs when selfDir is set. lstAlbum must then hold at least one folder, and
     * that folder's c() must have at least d().size() entries.
     */
    public void filterAlbums(List<b> lstAlbum) {
        albums.clear();

        if( !TextUtils.isEmpty(selfDir)) {
            b folder = new b();

            int size = lstAlbum.get(0).d().size();

            for( int i=0; i<size; i++ ) {
                me.iwf.photopicker.b.a_2 photo = (me.iwf.photopicker.b.a_2) lstAlbum.get(0).c().get(i);

                String path = photo.c();

                // This is a plain substring test, so selfDir "/Pictures/Beauty" also matches
                // "/Pictures/BeautyOld/a.jpg".
                if( path.contains(selfDir) ) {
                    folder.a(photo);
                }
            }

            // albums holds at most one folder. When nothing matched, the grid is hidden instead of
            // shown empty.
            if( folder.c() != null && folder.c().size() > 0 )
                albums.add(folder);

            if (albums.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.a = albums;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void openCamera() {
        try {
            // Request code 1 is the one onActivityResult checks. Failures to start are only
            // logged.
            startActivityForResult(picker.a(), 1);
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
                picker = new c(context);
            }

            picker.b();

            // The new photo goes in at index 0 of the first album so it shows first, with
            // path.hashCode() as its id. With no album, the photo is not added to the grid.
            if( albums.size() > 0 ) {
                final String path = picker.c();
                b folder = albums.get(0);
                folder.c().add(0, new me.iwf.photopicker.b.a_2(path.hashCode(), path));
                folder.b(path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a denial or an empty result does nothing.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        switch (requestCode) {
            case 1:
            // Codes 1 and 3 both open the camera, but only when f.a and f.b both return true.
            case 3:
                //Now user should be able to use camera
                if (f.a(this) && f.b(this)) {
                    openCamera();
                }
                break;
        }
    }

    private void checkStoragePermission() {
        if (!me.iwf.photopicker.d.a_2.a(this)) {
            return;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Picker state is saved with the fragment so onViewStateRestored can hand it back.
        picker.a(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        picker.b(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Empties every folder's lists and drops albums, so nothing may use albums after this.
        if (albums != null) {

            for (b folder : albums) {
                folder.d().clear();
                folder.c().clear();
                folder.a((List) null);
            }
            albums.clear();
            albums = null;
        }
    }

    public void setCallback(me.iwf.photopicker.d.d.b callback) {
        this.callback = callback;
    }
}
