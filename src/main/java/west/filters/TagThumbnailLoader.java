/*
 * Renders thumbnails of one source image through each FilterItem's GPUImage filter on a single
 * background thread and caches them by filter name. Results are shown only in views whose tag is
 * still a FilterItem with the same name. loadThumbnail checks the cache and otherwise queues a
 * TagThumbnailTask. The task renders from the shared square canvas under lock and posts message
 * 100 with an ImageRequest2 to a Handler on the loader's creating thread, which sets and caches
 * the bitmap. setSourceBitmap must run before renders produce anything, and release ends the
 * worker and frees the canvas.
 */
package west.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import beauty.ds.MyLinkedHashMap;

import com.editor.beauty.photo.effect.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImage;

import west.c.FilterItem;
import west.c.ImageRequest2;
import west.resource.BitmapUtils;

public class TagThumbnailLoader {
    private static final ThreadFactory threadFactory = new TagThreadFactory();
    MyLinkedHashMap bitmapCache =
            new MyLinkedHashMap(100, 0.5f, true);
    private final int cacheSize = 100;
    public Object lock = new Object();
    protected int thumbSize;
    protected ExecutorService executor;
    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case 100:
                    ImageRequest2 target = (ImageRequest2) inputMessage.obj;
                    // only apply the result if the view still shows the same item
                    FilterItem itemInView = (FilterItem) target.view.getTag();
                    if (target.bitmap != null && !target.bitmap.isRecycled() &&
                            itemInView != null
                            && target.item != null
                            && TextUtils.equals(itemInView.name, target.item.name)) {
                        target.view.setImageBitmap(target.bitmap);
                        // The key is the name of the item the task read from the view, which
                        // matched the requested name when the render ran.
                        bitmapCache.put(target.item.name, target.bitmap);
                    }
                    break;

            }
        }

    };
    private GPUImage gpuImage;
    private Bitmap canvasBitmap;
    private Paint paint;
    private Rect destRect;

    public TagThumbnailLoader(Context context) {
        gpuImage = new GPUImage(context);
        executor = Executors.newSingleThreadExecutor(threadFactory);
        thumbSize = context.getResources().getDimensionPixelSize(R.dimen.hh);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        destRect = new Rect(0, 0, thumbSize, thumbSize);
    }

    public void setSourceBitmap(Bitmap source) {
        // The lock waits for a running render; results rendered from the old source and not yet
        // shown are dropped, and no render sees the new canvas before it is drawn.
        synchronized (lock) {
            clearCache();
            mainHandler.removeMessages(100);
            canvasBitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
            BitmapUtils.adjustToRatio(srcRect, 1f);
            // If either bitmap is recycled, the canvas stays blank, and later renders still run
            // from it.
            if (!canvasBitmap.isRecycled() && !source.isRecycled()) {
                new Canvas(canvasBitmap).drawBitmap(source, srcRect, destRect, paint);
            }
        }
    }

    private void clearCache() {
        if (bitmapCache.size() > 0) {
            bitmapCache.clear();
        }
    }

    public void loadThumbnail(ImageView view, FilterItem item) {

        // Items with no name can neither be cached nor compared with the view's tag, so they are
        // ignored.
        if (item == null || TextUtils.isEmpty(item.name)) {
            return;
        }
        Bitmap bitmap = bitmapCache.get(item.name);
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmap(bitmap);
        } else {
            // The view's tag must be a FilterItem: the task renders only if that tag still carries
            // this item's name when the task starts.
            executor.submit(new TagThumbnailTask(this, view, item));
        }
    }

    public void release() {
        try {
            // shutdownNow drops the queued renders and interrupts the running one; the canvas is
            // recycled under lock so that no render is using it.
            executor.shutdownNow();
            bitmapCache.clear();
            synchronized (lock) {
                canvasBitmap.recycle();
                canvasBitmap = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static class TagThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "FilterThumnailTask #" + threadCounter.getAndIncrement());
        }
    }

    private class TagThumbnailTask implements Runnable {
        private WeakReference<ImageView> imageRef;
        private FilterItem tag;
        private TagThumbnailLoader owner;

        public TagThumbnailTask(TagThumbnailLoader owner, ImageView imageView, FilterItem item) {
            this.owner = owner;
            imageRef = new WeakReference<ImageView>(imageView);
            tag = item;
        }

        @Override
        public void run() {

            if (tag == null) {
                return;
            }
            ImageView imageView = imageRef.get();
            if (imageView == null) {
                return;
            }
            // The tag is read before waiting for the lock, so a view rebound while another render
            // holds the lock is judged here by its earlier tag; the Handler checks the tag again
            // before showing anything.
            FilterItem itemInView = (FilterItem) imageView.getTag();
            synchronized (owner.lock) {
                if (owner.canvasBitmap == null) {
                    return;
                }
                if (itemInView == null || tag == null) return;
                // Skips the render for a view that was bound to a different filter after the
                // request was queued.
                if (!TextUtils.equals(tag.name, itemInView.name)) return;
                // The filter is built from the item's type, shader and textures, using the view's
                // context.
                jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter filter = jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterTools.createFilterForType(imageView.getContext(),
                        tag.filterType, tag.shader, tag.textures);
                owner.gpuImage.setFilter(filter);
                Bitmap bm = owner.gpuImage.getBitmapWithFilterApplied(owner.canvasBitmap);
                if (bm == null || bm.isRecycled()) {
                    return;
                }
                Message message = new Message();
                message.what = 100;
                ImageRequest2 target = new ImageRequest2(owner);
                target.view = imageView;
                // The view's item is sent on rather than the requested one; at this point their
                // names are equal.
                target.item = itemInView;
                target.bitmap = bm;
                message.obj = target;
                owner.mainHandler.sendMessage(message);
            }

        }


    }
}
