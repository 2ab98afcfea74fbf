/*
 * Builds a tab in code from an icon image filling the frame and a small magenta oval at its top
 * end corner. The oval stays hidden until setColored shows it. setIcon loads the icon with
 * Picasso, preferring an existing local file over the URL. One 8 dp value sets both the icon
 * padding and the oval's size.
 */
package west.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Tab of one sticker package: its icon (the local file when there is one, else the icon URL) and a
 * dot when the package's stickers can be coloured.
 */
public class StickerTabView extends FrameLayout {

    private final ImageView iconView;
    private final View coloredMark;

    public StickerTabView(Context context) {
        super(context);
        // Converts 8 dp to pixels, e.g. 24 at density 3. It insets the icon on every side and is
        // also the dot's width and height.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.MAGENTA);
        coloredMark = new View(context);
        coloredMark.setBackgroundDrawable(dot);
        coloredMark.setVisibility(GONE);
        addView(coloredMark, new LayoutParams(padding, padding, Gravity.TOP | Gravity.END));
    }

    public void setIcon(String localPath, String iconUrl) {
        // The path must name an existing regular file; an empty or missing path falls through to
        // the URL.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
            Picasso.get().load(new File(localPath)).into(iconView);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            Picasso.get().load(iconUrl).into(iconView);
        }
    }

    public void setColored(boolean colored) {
        coloredMark.setVisibility(colored ? VISIBLE : GONE);
    }
}
