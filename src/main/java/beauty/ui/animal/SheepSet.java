/*
 * Shows a settings screen with a toolbar, an about link, a shortcut creator and a camera-shortcut
 * row that appears only when a stored config value allows it. ButterKnife binds the annotated
 * fields and click handlers once the layout is set. The back key and the toolbar's home button
 * both just close the screen.
 */
package beauty.ui.animal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.yz.config.store.ConfigPrefs;

import west.resource.FileUtils2;

public class SheepSet extends Elephant {

    @BindView(R.id.dg)
    Toolbar mTopToolBar;

    @BindView(R.id.i9)
    View mCameraShortcutLayout;

    @BindView(R.id.i_)
    CheckBox mCameraShortcutCheck;
    @OnCheckedChanged(R.id.i_)
    public void onCheckChanged(CompoundButton button, boolean isChecked) {
    }

    @OnClick(R.id.ia)
    public void aboutUs() {
        startActivity(new Intent(this, SheepAbout.class));
    }

    @OnClick(R.id.i8)
    public void createShortcut() {
        FileUtils2.createShortcut(this);
    }

    /**
     * Read from the launch intent's "isLocaleChanged" extra, and false when the extra is absent.
     */
    boolean localeChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);
        // Must follow setContentView, because binding looks up the views in the inflated layout
        // and fails if a required one is missing.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            localeChanged = intent.getBooleanExtra("isLocaleChanged", false);
        }

        setupToolbar();
        updateShortcutVisibility();
    }

    public void setupToolbar() {
        setSupportActionBar(mTopToolBar);
        mTopToolBar.setNavigationIcon(R.drawable.ix);
        setTitle(getString(R.string.gn));
    }

    private void updateShortcutVisibility() {
        // Only the value 1 shows the row, already ticked; any other value hides it.
        if (ConfigPrefs.getInt(this, "notification_new_pic") == 1) {
            setShortcutChecked(true);
        } else {
            mCameraShortcutLayout.setVisibility(View.GONE);
        }
    }

    private void setShortcutChecked(boolean check) {
        // The row is made visible here as well, so checking it always leaves it shown.
        mCameraShortcutLayout.setVisibility(View.VISIBLE);
        mCameraShortcutCheck.setChecked(check);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Back closes the screen and reports the key as handled; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // home is the id sent by the toolbar's navigation icon.
            case android.R.id.home: {
                finish();
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }
}
