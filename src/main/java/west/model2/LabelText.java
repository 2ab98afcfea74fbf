package west.model2;

/** Path of an edited image for TigerWest to show. */
public class LabelText {
    public String text;
}
