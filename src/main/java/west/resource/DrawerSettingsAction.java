/*
 * Opens the app's store listing, either straight away when forced or after a one-time yes/no
 * dialog. A preference flag is saved just before the dialog shows, so the dialog appears at most
 * once while that flag stays saved, whichever button is pressed. The listing opens through the
 * market scheme and falls back to the web address when no app handles that.
 */
package west.resource;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.editor.beauty.photo.effect.R;

/**
 * The rating prompt: the drawer's rate item opens the app's store page; after a save or a share the
 * user is asked once whether to rate the app.
 */
public class DrawerSettingsAction {

    public static void open(Activity activity) {
        // The one-argument form always takes the prompting path, never the forced one.
        open(activity, false);
    }

    public static void open(final Activity activity, boolean force) {
        if (force) {
            openStorePage(activity);
            return;
        }
        // A finishing activity gets no dialog, and the flag stays unset for a later try.
        if (activity.isFinishing() || PrefUtils.getBoolean(activity, "shown_rate_prompt", false)) {
            return;
        }
        // Saved before the dialog shows, so cancelling or dismissing it also counts as shown.
        PrefUtils.putBoolean(activity, "shown_rate_prompt", true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_prompt)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void openStorePage(Activity activity) {
        String id = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        // resolveActivity returns null when no installed app handles market links.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        activity.startActivity(intent);
    }
}
