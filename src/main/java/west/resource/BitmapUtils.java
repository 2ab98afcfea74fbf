package west.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /** Longest side a decoded picture may keep, so it still fits a GL texture. */
    private static final int MAX_DECODE_SIDE = 2048;

    /** Saves the bitmap to path, recycles it when asked, and returns path; null when saving fails. */
    public static String saveBitmap(String path, boolean recycle, Bitmap bitmap) {
        boolean saved = saveBitmapToFile(new File(path), bitmap);
        if (recycle) {
            bitmap.recycle();
        }
        return saved ? path : null;
    }

    /** Writes a PNG for a ".png" file, a JPEG otherwise. */
    public static boolean saveBitmapToFile(File file, Bitmap bitmap) {
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Lets the media scanner add the file, so the gallery shows it. */
    public static void scanMediaFile(Context context, File file) {
        FileUtils.scanMediaFile(context, file.getAbsolutePath());
    }

    /** The rotation the file's EXIF data asks for, in degrees; 0 when there is none. */
    public static int readOrientation(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** {width, height} of the picture in the file, -1 each when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = readBounds(path);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The height the picture has when scaled to width; 0 when it cannot be read. */
    public static int getScaledHeight(String path, int width) {
        BitmapFactory.Options options = readBounds(path);
        return options.outWidth > 0 ? options.outHeight * width / options.outWidth : 0;
    }

    /** The power of two that brings the picture's longest side within MAX_DECODE_SIDE. */
    public static int calculateSampleSize(String path) {
        BitmapFactory.Options options = readBounds(path);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (side / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Decodes the file at the coarsest sampling that still covers width x height, turns it upright
     * as its EXIF data says (unless ignoreExif) and scales it to exactly width x height.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height, boolean ignoreExif) {
        BitmapFactory.Options options = readBounds(path);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int degree = ignoreExif ? 0 : readOrientation(path);
        boolean turned = degree == 90 || degree == 270;
        int srcWidth = turned ? options.outHeight : options.outWidth;
        int srcHeight = turned ? options.outWidth : options.outHeight;
        options.inSampleSize = 1;
        while (srcWidth / (options.inSampleSize * 2) >= width && srcHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return resizeBitmap(rotateBitmap(bitmap, degree), width, height);
    }

    /** Decodes JPEG data sampled down to at most maxPixels pixels. */
    public static Bitmap decodeBitmap(byte[] jpeg, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        options.inSampleSize = 1;
        while ((long) options.outWidth * options.outHeight
                / ((long) options.inSampleSize * options.inSampleSize) > maxPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap scaled to width x height; null when there is none or it cannot be scaled. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IllegalArgumentException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Shrinks rect about its centre to the largest part of it whose width / height is ratio. */
    public static void adjustToRatio(Rect rect, float ratio) {
        int width = rect.width();
        int height = rect.height();
        if (width > height * ratio) {
            int inset = (width - Math.round(height * ratio)) / 2;
            rect.inset(inset, 0);
        } else {
            int inset = (height - Math.round(width / ratio)) / 2;
            rect.inset(0, inset);
        }
    }

    /**
     * Crops each bitmap about its centre to the GIF's frame shape: layoutMode 1 landscape 4:3,
     * 2 portrait 3:4, any other value square.
     */
    public static List<Bitmap> arrangeBitmaps(List<Bitmap> bitmaps, Integer layoutMode) {
        float ratio = layoutMode == 1 ? 4f / 3f : layoutMode == 2 ? 3f / 4f : 1f;
        List<Bitmap> result = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            adjustToRatio(rect, ratio);
            result.add(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()));
        }
        return result;
    }

    /** {smallest width, smallest height} of the bitmaps, the frame size they all scale to. */
    public static int[] computeSize(List<Bitmap> bitmaps) {
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width = width == 0 ? bitmap.getWidth() : Math.min(width, bitmap.getWidth());
            height = height == 0 ? bitmap.getHeight() : Math.min(height, bitmap.getHeight());
        }
        return new int[]{width, height};
    }
}
