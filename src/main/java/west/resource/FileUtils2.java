package west.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers of the screens: picture and view sizes, day numbers, shortcut, feedback mail, keyboard,
 * tabs, shared content, and the lock-pattern and feedback-prompt rules.
 */
public class FileUtils2 {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** The quiz list cursor a refresh starts from: 0 asks the server for its newest page. */
    public static long getLastId(Context context) {
        return 0L;
    }

    /** Whether the private album has a lock pattern saved. */
    public static boolean hasLockPattern(Context context) {
        return haibison.android.lockpattern.util.AlpSettings.Security.getPattern(context) != null;
    }

    /** The feedback screen is offered once: due until markFeedShown has run. */
    public static boolean shouldShowFeed(Context context) {
        return !PrefUtils.getBoolean(context, "shown_feed", false);
    }

    public static void markFeedShown(Context context) {
        PrefUtils.putBoolean(context, "shown_feed", true);
    }

    /** Back on a screen that is its task's root restarts the app from its entry in a fresh task. */
    public static void onBackAtRoot(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** Days since the epoch in the local time zone, so two times of one calendar day are equal. */
    public static Long toDayNumber(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / DAY_MS;
    }

    /** Asks the launcher to pin a shortcut that starts the app. */
    public static void createShortcut(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int icon = context.getApplicationInfo().icon;
        if (launch == null || icon == 0) {
            return;
        }
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "launch")
                .setShortLabel(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setIcon(IconCompat.createWithResource(context, icon))
                .setIntent(launch)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    /** Opens a mail app with body filled in. */
    public static void sendFeedbackEmail(Context context, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View view = ((Activity) context).getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A plain one-line-per-item list of items. */
    public static ListView createListView(Context context, ArrayList<String> items) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        return listView;
    }

    /** Puts left and right margins (dp) around each tab, which narrows its indicator line. */
    public static void setTabIndicatorMargins(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        float density = tabLayout.getResources().getDisplayMetrics().density;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = Math.round(leftDp * density);
            params.rightMargin = Math.round(rightDp * density);
            tab.setLayoutParams(params);
        }
        tabLayout.invalidate();
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * The largest {width, height} within maxWidth x maxHeight that keeps the picture's shape,
     * turned as orientation (degrees) says; {0, 0} when the file cannot be read.
     */
    public static int[] computeDisplaySize(String imagePath, int maxWidth, int maxHeight, int orientation) {
        int[] size = BitmapUtils.getImageSize(imagePath);
        boolean turned = orientation == 90 || orientation == 270;
        return fit(turned ? size[1] : size[0], turned ? size[0] : size[1], maxWidth, maxHeight, false);
    }

    /**
     * The size the picture decoded at sampleSize shows at within maxWidth x maxHeight, turned
     * upright; a picture smaller than the area keeps its size.
     */
    public static int[] calculateDisplaySize(String imagePath, int maxWidth, int maxHeight, int sampleSize) {
        int[] size = BitmapUtils.getImageSize(imagePath);
        int orientation = BitmapUtils.readOrientation(imagePath);
        boolean turned = orientation == 90 || orientation == 270;
        int width = (turned ? size[1] : size[0]) / sampleSize;
        int height = (turned ? size[0] : size[1]) / sampleSize;
        return fit(width, height, maxWidth, maxHeight, true);
    }

    private static int[] fit(int width, int height, int maxWidth, int maxHeight, boolean shrinkOnly) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        if (shrinkOnly) {
            scale = Math.min(scale, 1f);
        }
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }

    /** 512 gives "512B", 1536 "1.5KB", 3145728 "3.0MB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    /**
     * A file path for a picture another app hands over: the file itself, the media store's path,
     * or else a copy of the content in the cache folder; null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // no path column: fall back to a copy
        }
        File copy = new File(context.getCacheDir(), "shared_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            copy(in, out);
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Returns false when the copy could not be made whole. */
    public static boolean copyFile(File src, File dest) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
