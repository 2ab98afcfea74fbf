package west.model2;

/** Gallery changed: true after an image was saved, false after photos were moved or deleted. */
public class ToggleFlag {
    public final boolean value;

    public ToggleFlag(boolean value) {
        this.value = value;
    }
}
