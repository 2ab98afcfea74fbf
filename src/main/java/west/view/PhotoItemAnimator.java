package west.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animations of the photo grid. A changed cell (its check mark) is redrawn in place rather than
 * cross-faded, so the grid does not flicker while photos are picked.
 */
public class PhotoItemAnimator extends DefaultItemAnimator {

    public PhotoItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
