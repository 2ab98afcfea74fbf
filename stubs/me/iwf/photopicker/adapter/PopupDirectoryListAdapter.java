// Stand-in for PhotoPicker's (me.iwf.photopicker, forked) adapter.PopupDirectoryListAdapter: the folder list.
package me.iwf.photopicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * One row per folder: its cover and "name (photo count)"; the highlighted folder has a tinted row.
 */
public class PopupDirectoryListAdapter extends BaseAdapter {
    private final Context context;
    private List<me.iwf.photopicker.entity.PhotoDirectory> folders;
    private int selected;

    public PopupDirectoryListAdapter(Context context, List<me.iwf.photopicker.entity.PhotoDirectory> folders) {
        this.context = context;
        this.folders = folders;
    }

    /** Highlights the folder at index. */
    public void setSelectedIndex(int index) {
        selected = index;
    }

    public void setFolders(List<me.iwf.photopicker.entity.PhotoDirectory> folders) {
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public me.iwf.photopicker.entity.PhotoDirectory getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, size / 4, 0);
            name.setTextColor(Color.BLACK);
            row.addView(name);
        }
        me.iwf.photopicker.entity.PhotoDirectory folder = getItem(position);
        ImageView cover = (ImageView) row.getChildAt(0);
        String coverPath = folder.getCoverPath();
        if (!TextUtils.isEmpty(coverPath) && coverPath.contains(File.separator)) {
            Picasso.get().load(new File(coverPath)).resize(size, size).centerCrop().into(cover);
        } else {
            cover.setImageDrawable(null);
        }
        int count = 0;
        for (me.iwf.photopicker.entity.Photo photo : folder.getPhotos()) {
            if (photo.getType() == 1) count++;
        }
        ((TextView) row.getChildAt(1)).setText(folder.getName() + " (" + count + ")");
        row.setBackgroundColor(position == selected ? 0xFFE0E0E0 : Color.WHITE);
        return row;
    }
}
