/*
 * Shows a bottom sheet of edit options from R.menu.b and turns the chosen item into either a
 * picker screen or an editor screen. With no file path, every item opens TigerPick in "edit" mode
 * with a numeric type for that item. With a path, the same item opens its editor on that file
 * directly and records a "previewpage" click event. Each item has the same type number in both
 * branches (qs 1, qt 2, qu 6, qv 4, qw 3, qx 5, qy 7, qz 11, r0 12, r1 10, r2 8, r3 9), so a
 * change to one branch must be mirrored in the other.
 */
package beauty.ui.animal.drawer;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MenuItem;

import beauty.ui.animal.TigerCrop;
import beauty.ui.animal.TigerEdit;
import beauty.ui.animal.TigerFitAdv;
import beauty.ui.animal.TigerPick;
import beauty.ui.animal.TigerTune;

import com.editor.beauty.photo.effect.R;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;

import west.analytics.UserBehaviorTracker;

public class EditMenuHandler implements BottomSheetItemClickListener {

    private Context context;
    private BottomSheetMenuDialog menuDialog;
    /**
     * Set true by showMenu; only the cancel listener sets it back to false.
     */
    private boolean menuShown;
    /**
     * Chooses the branch in onBottomSheetItemClick: null or empty means no image has been chosen
     * yet.
     */
    private String filePath;

    public EditMenuHandler(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    public void showMenu() {
        // Dismisses any earlier sheet so that repeated calls leave only the newest one on screen.
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
        menuShown = true;
        // Builds a fresh dialog on every call with this handler as the item listener, so clicks
        // come back to onBottomSheetItemClick.
        menuDialog = new com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder(context, R.style.e2)
                .setMode(1)
                .setMenu(R.menu.b)
                .expandOnStart(true)
                .setItemClickListener(this)
                .createDialog();
        menuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                menuShown = false;
            }
        });
        menuDialog.show();
    }


    @Override
    public void onBottomSheetItemClick(MenuItem item) {
        if (TextUtils.isEmpty(filePath)) {
            // An id outside the switch keeps -1, and the picker is still opened with that value.
            int type = -1;
            switch (item.getItemId()) {
                case R.id.qs:
                    type = 1;
                    break;
                case R.id.qt:
                    type = 2;
                    break;
                case R.id.qu:
                    type = 6;
                    break;
                case R.id.qv:
                    type = 4;
                    break;
                case R.id.qw:
                    type = 3;
                    break;
                case R.id.qx:
                    type = 5;
                    break;
                case R.id.qy:
                    type = 7;
                    break;
                case R.id.qz:
                    type = 11;
                    break;
                case R.id.r0:
                    type = 12;
                    break;
                case R.id.r1:
                    type = 10;
                    break;
                case R.id.r2:
                    type = 8;
                    break;
                case R.id.r3:
                    type = 9;
                    break;
                default:
                    break;
            }
            context.startActivity(TigerPick.createIntent(context, "edit", type, -1));
        } else {
            switch (item.getItemId()) {
                case R.id.qs:
                    // Stickers and presets, codes 1 and 2, go through openEditor to TigerEdit; the
                    // other items go to TigerCrop, TigerTune or TigerFitAdv by group.
                    openEditor(this.filePath, 1, -1);
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_stickers_collection");
                    break;
                case R.id.qt:
                    openEditor(this.filePath, 2, -1);
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_filters_preset");
                    break;
                case R.id.qu:
                    // The last argument equals the type that the no-path branch sends to TigerPick
                    // for this item.
                    context.startActivity(TigerCrop.createIntent(context, filePath, 6));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_tools_crop");
                    break;
                case R.id.qv:
                    // TigerTune serves three items, told apart by the codes 4, 3 and 5.
                    context.startActivity(TigerTune.createIntent(context, filePath, 4));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_tools_details");
                    break;
                case R.id.qw:
                    context.startActivity(TigerTune.createIntent(context, filePath, 3));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_tools_tune_image");
                    break;
                case R.id.qx:
                    context.startActivity(TigerTune.createIntent(context, filePath, 5));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_tools_white_balance");
                    break;
                case R.id.qy:
                    // TigerFitAdv serves six items, with codes 7 to 12.
                    context.startActivity(TigerFitAdv.createIntent(context, filePath, 7));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_filters_black_white");
                    break;
                case R.id.qz:
                    context.startActivity(TigerFitAdv.createIntent(context, filePath, 11));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_filters_grunge");
                    break;
                case R.id.r0:
                    context.startActivity(TigerFitAdv.createIntent(context, filePath, 12));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_filters_vintage");
                    break;
                case R.id.r1:
                    context.startActivity(TigerFitAdv.createIntent(context, filePath, 10));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_filters_glamour_glow");
                    break;
                case R.id.r2:
                    context.startActivity(TigerFitAdv.createIntent(context, filePath, 8));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_filters_noir");
                    break;
                case R.id.r3:
                    context.startActivity(TigerFitAdv.createIntent(context, filePath, 9));
                    UserBehaviorTracker.trackClickAndRecord(context, "previewpage",
                            "click_filters_retrolux");
                    break;
                // Unknown ids do nothing here, unlike the no-path branch, which still opens the
                // picker.
                default:
                    break;
            }
        }

    }


    /**
     * Starts TigerEdit with the given type and id. In this class it is reached only from the
     * non-empty-path branch, so the emptiness check always passes here.
     */
    private void openEditor(String path, int resType, long resId) {
        if (!TextUtils.isEmpty(path)) {
            context.startActivity(TigerEdit.createIntent(context,
                    path,
                    resType, resId));
        }
    }

}
