/*
 * Hosts a photo picker fragment that shows either the album list or an empty layout. A create
 * button opens the collage picker and closes this screen. onCreate binds the views and sets the
 * toolbar. It then either adds a new fragment or reuses the one the fragment manager kept under
 * the tag "tag".
 */
package beauty.ui.animal;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import beauty.ui.fruit.PhotoPickerFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;

import java.util.List;

import west.analytics.UserBehaviorTracker;

public class Giraffe extends beauty.ui.animal.Elephant {
    @BindView(R.id.dg) Toolbar mTopToolBar;
    @BindView(R.id.z) TextView mSelectedTitle;
    @BindView(R.id.d2) View mFragmentContainer;
    @BindView(R.id.lx) TextView mBtnCreate;
    @BindView(R.id.lt) View mEmptyLayout;

    private PhotoPickerFragment fragment;

    /**
     * A no-argument onCreate used as the click handler for R.id.lx. It is separate from the
     * lifecycle onCreate(Bundle) below.
     */
    @OnClick(R.id.lx)
    public void onCreate() {
        UserBehaviorTracker.trackClickAndRecord(this, "historypage", "create");
        startActivity(TigerPick.createCollageIntent(this, false));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        ButterKnife.bind(this);
        setupToolbar();

        setupFragment();
    }

    public void setupToolbar() {
        setSupportActionBar(mTopToolBar);
        mTopToolBar.setNavigationIcon(R.drawable.ix);
        setTitle(getString(R.string.e3));
    }

    private void setupFragment() {
        fragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        // A new fragment, with its album callback, is created only when none is returned. An
        // existing one, kept by the manager across a recreation, keeps its albums, which set the
        // empty layout and the container here.
        if (fragment == null) {
            fragment = PhotoPickerFragment.newInstance(
                    false, true, true, 2, 1000,
                    null, 1, "BeautyPhoto");
            fragment.setCallback(new me.iwf.photopicker.utils.MediaStoreHelper.PhotosResultCallback() {
                @Override
                public void onResultCallback(List<me.iwf.photopicker.entity.PhotoDirectory> allAlbums) {
                    // Hidden first, then set again from the filtered album count: with no albums
                    // the empty layout shows and the container hides.
                    mEmptyLayout.setVisibility(View.GONE);

                    if (fragment != null) {
                        fragment.filterAlbums(allAlbums);
                        mEmptyLayout.setVisibility(
                                fragment.albums.size() > 0 ? View.GONE : View.VISIBLE);
                        mFragmentContainer.setVisibility(
                                fragment.albums.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });

            // The tag "tag" is what findFragmentByTag looks for above, so a recreated activity
            // finds this fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.d2, fragment, "tag")
                    .show(fragment).commit();
        } else {
            mEmptyLayout.setVisibility(fragment.albums.size() > 0 ? View.GONE : View.VISIBLE);
            mFragmentContainer.setVisibility(fragment.albums.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only delegates to the parent, so every key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
