package jp.co.cyberagent.android.gpuimage.util.type;

/** The app's filter kinds: the store entry, no filter and the built-in filters. */
public enum GPUImageFilterType {
    NONE, STORE_ENTRY, BEAUTY, ROMANCE, HEALTHY, LOMO, COOL, INKWELL
}
