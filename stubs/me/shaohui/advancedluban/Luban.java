// Stand-in for AdvancedLuban (me.shaohui.advancedluban): compresses a photo into a new file under a size cap.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * compress(context, file) starts a request; the setters give the size cap in KB, the largest width
 * and height, the format and the gear. launch(listener) compresses off the main thread and reports
 * on the main thread.
 */
public class Luban {
    private final File cacheDir;
    private final File source;
    private int maxKb = Integer.MAX_VALUE;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    private Luban(Context context, File source) {
        this.cacheDir = context.getCacheDir();
        this.source = source;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** Size cap in KB. */
    public Luban setMaxSize(int maxKb) {
        this.maxKb = maxKb;
        return this;
    }

    /** Largest height in pixels. */
    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /** Largest width in pixels. */
    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setCompressFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    /** The gear; this stand-in knows only the custom one (4), which uses the caps set here. */
    public Luban putGear(int gear) {
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return compress();
                } catch (Exception | OutOfMemoryError e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof File) {
                    listener.onSuccess((File) result);
                } else {
                    listener.onError((Throwable) result);
                }
            }
        }.execute();
    }

    /**
     * Decodes at the largest power-of-two reduction within the width and height caps, then lowers
     * the quality (lossy formats) and then the size until the bytes fit the size cap.
     */
    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        long maxBytes = maxKb * 1024L;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(format, quality, out);
        while (out.size() > maxBytes) {
            out.reset();
            if (format != Bitmap.CompressFormat.PNG && quality > 30) {
                quality -= 10;
            } else {
                int width = Math.max(1, bitmap.getWidth() * 4 / 5);
                int height = Math.max(1, bitmap.getHeight() * 4 / 5);
                if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
                    break;
                }
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, width, height, true);
                bitmap.recycle();
                bitmap = smaller;
            }
            bitmap.compress(format, quality, out);
        }
        bitmap.recycle();
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = File.createTempFile("luban_", extension, cacheDir);
        FileOutputStream stream = new FileOutputStream(file);
        try {
            out.writeTo(stream);
        } finally {
            stream.close();
        }
        return file;
    }
}
