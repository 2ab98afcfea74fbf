// Stand-in for PhotoPicker's (me.iwf.photopicker, obfuscated) event.OnItemCheckListener: may veto a selection change.
package me.iwf.photopicker.c;

public interface b {
    /** selectedCount is the count the selection would have after the change; false vetoes it. */
    boolean a(int position, me.iwf.photopicker.b.a_2 photo, int selectedCount);
}
