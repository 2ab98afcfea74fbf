package west.model2;

/** The id of the scene about to be opened. */
public class Duration {
    public final long resourceId;

    public Duration(long resourceId) {
        this.resourceId = resourceId;
    }
}
