package west.model2;

/** A border slider of AppleBorder (kind 1 or 2) moved to progress. */
public class BorderChangedEvent {
    public final int kind;
    public final int progress;

    public BorderChangedEvent(int kind, int progress) {
        this.kind = kind;
        this.progress = progress;
    }
}
