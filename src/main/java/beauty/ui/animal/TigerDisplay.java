/*
 * A swipeable photo viewer fed by intent extras. The createIntent overloads store a path, an
 * optional list of paths, a private flag and, for notifications, a type and an action. onCreate
 * reads them back and falls back to a one-photo list when the path is not in the list. It then
 * fills a ViewPager whose page count is paths.size(). Edit, share and delete all act on
 * currentPath(). Deleting removes the path from paths, rebuilds the pages and closes the screen
 * once the list is empty.
 */
package beauty.ui.animal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import beauty.ui.animal.drawer.EditMenuHandler;

import com.editor.beauty.photo.effect.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import west.analytics.UserBehaviorTracker;
import west.db.DataManager;
import west.db.model.LockPackage;
import west.model2.MyDayChangedEvent;
import west.model2.ReloadPhotosEvent;
import west.resource.FileUtils;

/**
 * Photo viewer: shows one photo, or the list it belongs to with swiping, and edits, shares or
 * deletes the photo shown. A private photo's delete also drops its LockPackage row.
 */
public class TigerDisplay extends Elephant {

    /**
     * The list is copied into an ArrayList for the extra; with a null list onCreate shows only
     * path.
     */
    public static Intent createIntent(Context context, String path, List<String> paths, boolean isPrivate) {
        Intent intent = new Intent(context, TigerDisplay.class);
        intent.putExtra("image_path", path);
        if (paths != null) {
            intent.putStringArrayListExtra("image_paths", new ArrayList<>(paths));
        }
        intent.putExtra("is_private", isPrivate);
        return intent;
    }

    public static Intent createIntent(Context context, String path) {
        return createIntent(context, path, null, false);
    }

    /** From the notification: action "clickdelete" asks to delete the photo at once. */
    public static Intent createIntent(Context context, String path, String notifyType, String action) {
        Intent intent = createIntent(context, path, null, false);
        intent.putExtra("notify_type", notifyType);
        intent.putExtra("action", action);
        // Starting an activity from a context that is not an Activity, such as a notification
        // receiver, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The pages' data. Delete shrinks it, and the screen finishes before it can be shown empty.
     */
    private ArrayList<String> paths;
    private boolean isPrivate;
    private ViewPager viewPager;
    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String path = paths.get(position);
            // Only names ending in ".gif" try GifDrawable; if it throws IOException the file falls
            // through to Picasso.
            if (path.endsWith(".gif")) {
                try {
                    // An animated GIF (Rabbit's) plays; Picasso would show its first frame only.
                    photoView.setImageDrawable(new GifDrawable(path));
                    return photoView;
                } catch (IOException ignored) {
                }
            }
            Picasso.get().load(new File(path)).fit().centerInside().into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a deleted photo's page
        // does not linger.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiger_display);
        setSupportActionBar(findViewById(R.id.dg));
        setupActionBar();

        Intent intent = getIntent();
        String path = intent.getStringExtra("image_path");
        paths = intent.getStringArrayListExtra("image_paths");
        isPrivate = intent.getBooleanExtra("is_private", false);
        // Without this fallback indexOf(path) would be -1 and currentPath() could not index the
        // list.
        if (paths == null || !paths.contains(path)) {
            paths = new ArrayList<>();
            paths.add(path);
        }
        final String notifyType = intent.getStringExtra("notify_type");
        if (!TextUtils.isEmpty(notifyType)) {
            // The tracked label joins the two extras with an underscore, for example type "a" and
            // action "b" give "a_b".
            UserBehaviorTracker.trackNotification(this, "new_pic", notifyType + "_" + intent.getStringExtra("action"));
        }

        viewPager = findViewById(R.id.g9);
        viewPager.setAdapter(pagerAdapter);
        // The pager opens on the photo that was passed in.
        viewPager.setCurrentItem(paths.indexOf(path));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // The page listener only fires on a change, so the first title is set here, for example
        // "1/1".
        updateTitle();

        findViewById(R.id.display_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EditMenuHandler(TigerDisplay.this, currentPath()).showMenu();
            }
        });
        findViewById(R.id.display_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(TigerShare.createIntent(TigerDisplay.this, currentPath(), notifyType));
            }
        });
        findViewById(R.id.display_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });
        // A notification's delete action opens the confirmation as soon as the screen is built.
        if ("clickdelete".equals(intent.getStringExtra("action"))) {
            confirmDelete();
        }
    }

    private String currentPath() {
        return paths.get(viewPager.getCurrentItem());
    }

    private void updateTitle() {
        setTitle((viewPager.getCurrentItem() + 1) + "/" + paths.size());
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.cc) + "?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.by, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is read when the button is pressed, so the photo deleted is the
                        // one shown then.
                        delete(currentPath());
                    }
                })
                .show();
    }

    /** Removes the file, its MediaStore row and, for a private photo, its LockPackage row. */
    private void delete(String path) {
        // The result of the file delete is not checked; the remaining steps run either way.
        new File(path).delete();
        FileUtils.deleteMediaEntry(this, path);
        if (isPrivate) {
            LockPackage lock = DataManager.getInstance(this).getLock(path);
            if (lock != null) {
                DataManager.getInstance(this).deleteLock(lock);
            }
            EventBus.getDefault().post(new ReloadPhotosEvent(true));
        }
        // Only photos under a path containing "BeautyPhoto/myday" post MyDayChangedEvent.
        if (path.contains("BeautyPhoto/myday")) {
            EventBus.getDefault().post(new MyDayChangedEvent());
        }
        // Removing the path and notifying the adapter moves the pager onto a neighbouring photo;
        // an empty list closes the screen instead.
        paths.remove(path);
        pagerAdapter.notifyDataSetChanged();
        if (paths.isEmpty()) {
            finish();
            return;
        }
        updateTitle();
    }
}
