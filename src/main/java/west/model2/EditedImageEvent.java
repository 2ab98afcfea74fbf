package west.model2;

/** Path of an edited image for TigerWest to show. */
public class EditedImageEvent {
    public String path;
}
