package west.model2;

/** The colour picked in ColorPickerFragment. */
public class Counter {
    public final int color;

    public Counter(int color) {
        this.color = color;
    }
}
