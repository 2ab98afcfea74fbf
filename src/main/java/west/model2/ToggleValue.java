package west.model2;

/** Reloads the photo lists whose private flag equals enabled. */
public class ToggleValue {
    public final boolean enabled;

    public ToggleValue(boolean enabled) {
        this.enabled = enabled;
    }
}
