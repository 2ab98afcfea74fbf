package west.model2;

/** The colour picked in ColorPickerFragment. */
public class ColorPickedEvent {
    public final int color;

    public ColorPickedEvent(int color) {
        this.color = color;
    }
}
