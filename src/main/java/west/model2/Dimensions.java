package west.model2;

/** A border slider of AppleBorder (kind 1 or 2) moved to progress. */
public class Dimensions {
    public final int kind;
    public final int progress;

    public Dimensions(int kind, int progress) {
        this.kind = kind;
        this.progress = progress;
    }
}
