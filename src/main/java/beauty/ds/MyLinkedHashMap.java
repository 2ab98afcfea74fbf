/*
 * String-to-Bitmap cache that holds at most 100 entries; with accessOrder true it evicts the least
 * recently used entry, otherwise the oldest inserted.
 */
package beauty.ds;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyLinkedHashMap extends LinkedHashMap<String, Bitmap> {
    public MyLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // An insert that brings the size to 101 returns true, which drops the eldest entry and
        // brings the size back to 100.
        if(size() > 100){
            return true;
        }
        return super.removeEldestEntry(eldest);
    }
}
