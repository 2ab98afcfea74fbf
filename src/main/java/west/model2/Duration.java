package west.model2;

/** Posted with the id of the scene about to be opened; Koala gives way on it. */
public class Duration {
    public Duration(long resourceId) {
    }
}
