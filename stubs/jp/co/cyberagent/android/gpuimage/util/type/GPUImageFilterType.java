// Stand-in for the GPUImage fork's filter-type enum, which the app extended with its store entry.
package jp.co.cyberagent.android.gpuimage.util.type;

public enum GPUImageFilterType {
    STORE_ENTRY, NONE, BEAUTY, ROMANCE, HEALTHY, LOMO, COOL, INKWELL
}
