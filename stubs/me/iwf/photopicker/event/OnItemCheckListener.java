// Stand-in for PhotoPicker's (me.iwf.photopicker) event.OnItemCheckListener: may veto a selection change.
package me.iwf.photopicker.event;

public interface OnItemCheckListener {
    /** selectedCount is the count the selection would have after the change; false vetoes it. */
    boolean onItemCheck(int position, me.iwf.photopicker.entity.Photo photo, int selectedCount);
}
