// Stand-in for PhotoPicker's (me.iwf.photopicker, forked and obfuscated) folder-change listener.
package me.iwf.photopicker.c;

public interface a_2 {
    void a(int position, String folderName, me.iwf.photopicker.b.b folder);
}
