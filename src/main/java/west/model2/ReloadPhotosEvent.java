package west.model2;

/** Reloads the photo lists whose private flag equals isPrivate. */
public class ReloadPhotosEvent {
    public final boolean isPrivate;

    public ReloadPhotosEvent(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
