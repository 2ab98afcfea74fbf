/*
 * Renders small previews of one source image under adjustable filter groups, one job at a time on
 * a single background thread. Each result is posted to a Handler that shows it and caches it by
 * item id. setSourceBitmap must run before anything renders: it draws the source into a square
 * thumbSize canvas. Every render and every change of that canvas happens under lock, so a render
 * never uses a canvas that is being replaced or recycled. loadThumbnail serves cache hits directly
 * and otherwise queues a FilterThumbnailTask, and release stops the worker and frees the canvas.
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

import west.c.ImageTarget;
import west.filter.BeautyFilterGroup;
import west.filter.GroupFilterBase;
import west.filter.LuminanceFilterGroup;
import west.filter.VignetteFilterGroup;
import west.filter.WarmthFilterGroup;
import west.filter.model.FilterParams;
import west.resource.BitmapUtils;

public class FilterThumbnailLoader {
    private static final ThreadFactory threadFactory = new FilterThreadFactory();
    /**
     * Holds the rendered thumbnails keyed by FilterParams.id; it is emptied on each new source and
     * on release.
     */
    MyLinkedHashMap bitmapCache =
            new MyLinkedHashMap(100, 0.5f, true);
    private final int cacheSize = 100;
    /**
     * Guards canvasBitmap and the shared gpuImage, which the background renders, setSourceBitmap
     * and release all use.
     */
    public Object lock = new Object();
    protected int thumbSize;
    protected ExecutorService executor;
    /**
     * Built without a Looper argument, so it delivers messages on the thread that constructs the
     * loader, which must have a Looper. Message code 100 carries an ImageTarget.
     */
    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case 100:
                    ImageTarget target = (ImageTarget) inputMessage.obj;
                    // The cache is filled only here, after the bitmap has been shown, and only
                    // while the view's tag is still the rendered item.
                    if (target.bitmap != null && !target.bitmap.isRecycled() &&
                            target.item != null && target.view.getTag() == target.item) {
                        target.view.setImageBitmap(target.bitmap);
                        bitmapCache.put(target.item.id, target.bitmap);
                    }
                    break;

            }
        }

    };
    private GPUImage gpuImage;
    private Context context;
    private Bitmap canvasBitmap;
    private Paint paint;
    private Rect destRect;

    public FilterThumbnailLoader(Context context) {
        gpuImage = new GPUImage(context);
        this.context = context;
        executor = Executors.newSingleThreadExecutor(threadFactory);
        // The side of the square canvas in pixels; destRect spans the whole canvas.
        thumbSize = context.getResources().getDimensionPixelSize(R.dimen.hh);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        destRect = new Rect(0, 0, thumbSize, thumbSize);
    }

    public void setSourceBitmap(Bitmap source) {
        if (source != null) {
            // Old thumbnails were rendered from the previous source, so they are dropped, with
            // those not yet shown; the lock keeps renders off the canvas until it is drawn. A null
            // source leaves both the canvas and the cache as they were.
            synchronized (lock) {
                clearCache();
                mainHandler.removeMessages(100);
                canvasBitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
                Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
                // Adjusting the source rect to a 1:1 ratio keeps the image from being stretched
                // when it is drawn into the square destRect.
                BitmapUtils.adjustToRatio(srcRect, 1f);
                new Canvas(canvasBitmap).drawBitmap(source, srcRect, destRect, paint);
            }
        }
    }

    private void clearCache() {
        if (bitmapCache.size() > 0) {
            bitmapCache.clear();
        }
    }

    public void loadThumbnail(ImageView view, FilterParams item, int type) {

        // Items without an id can neither be cached nor matched, so nothing is loaded for them.
        if (item == null || TextUtils.isEmpty(item.id)) {
            return;
        }
        Bitmap bitmap = bitmapCache.get(item.id);
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmap(bitmap);
        } else {
            // Each miss queues a new render, even when one for the same item is already queued.
            // The view's tag must be this same item instance for the result to be shown.
            executor.submit(new FilterThumbnailTask(this, view, item, type));
        }
    }

    public void release() {
        try {
            // shutdownNow drops the queued renders and interrupts the running one. The canvas is
            // recycled under lock so that it is not freed in the middle of a render.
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

    static class FilterThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "FilterThumnailTask #" + threadCounter.getAndIncrement());
        }
    }

    /**
     * Holds the view weakly so that a queued render does not keep a discarded view alive; if the
     * view has been collected, the task does nothing.
     */
    private class FilterThumbnailTask implements Runnable {
        private WeakReference<ImageView> imageRef;
        private FilterParams filterItem;
        private FilterThumbnailLoader owner;
        private int filterType;

        public FilterThumbnailTask(FilterThumbnailLoader owner, ImageView imageView, FilterParams item, int type) {
            this.owner = owner;
            imageRef = new WeakReference<ImageView>(imageView);
            filterItem = item;
            filterType = type;
        }

        @Override
        public void run() {

            if (filterItem == null) {
                return;
            }
            ImageView imageView = imageRef.get();
            if (imageView == null) {
                return;
            }
            // Holding the lock across setFilter and rendering keeps the shared gpuImage and canvas
            // consistent. A null canvas means no source has been set yet or the loader was
            // released.
            synchronized (owner.lock) {
                if (owner.canvasBitmap == null || filterItem == null) {
                    return;
                }
                GroupFilterBase filter = createFilter();
                filter.applyParams(filterItem);
                owner.gpuImage.setFilter(filter);
                // The canvas serves only as input and is reused unchanged for the next filter.
                Bitmap bm = owner.gpuImage.getBitmapWithFilterApplied(owner.canvasBitmap);
                if (bm == null || bm.isRecycled()) {
                    return;
                }
                Message message = new Message();
                message.what = 100;
                ImageTarget target = new ImageTarget(owner);
                target.view = imageView;
                target.item = filterItem;
                target.bitmap = bm;
                message.obj = target;
                owner.mainHandler.sendMessage(message);
            }

        }

        private GroupFilterBase createFilter() {
            GroupFilterBase filter;
            // Types 7 to 10 select the luminance, warmth, beauty and vignette groups in that
            // order; any other value falls back to the luminance group.
            switch (filterType) {
                case 7:
                    filter = new LuminanceFilterGroup(context);
                    break;
                case 8:
                    filter = new WarmthFilterGroup(context);
                    break;
                case 9:
                    filter = new BeautyFilterGroup(context);
                    break;
                case 10:
                    filter = new VignetteFilterGroup(context);
                    break;
                default:
                    filter = new LuminanceFilterGroup(context);
                    break;
            }
            return filter;
        }
    }
}
