package west.model2;

/** Gallery changed: true after an image was saved, false after photos were moved or deleted. */
public class GalleryChangedEvent {
    public GalleryChangedEvent(boolean value) {
    }
}
