// Stand-in for PhotoPicker's (me.iwf.photopicker) utils.AndroidLifecycleUtils: may an image load into this host now.
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;

public class AndroidLifecycleUtils {
    /** False once the activity behind the context is finishing or destroyed. */
    public static boolean canLoadImage(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** False when the fragment is not added or its activity is going away. */
    public static boolean canLoadImage(Fragment fragment) {
        return fragment.isAdded() && fragment.getActivity() != null && canLoadImage(fragment.getActivity());
    }
}
