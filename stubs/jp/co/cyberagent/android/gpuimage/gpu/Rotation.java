// Stand-in for the GPUImage fork's Rotation enum (texture rotation in quarter turns).
package jp.co.cyberagent.android.gpuimage.gpu;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** Quarter turns from a position; positions past the last wrap round to NORMAL. */
    public static Rotation fromPos(int pos) {
        return values()[pos % values().length];
    }
}
