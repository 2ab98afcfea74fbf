package west.model2;

/** Posted with the id of the scene about to be opened; Koala gives way on it. */
public class OpenSceneEvent {
    public OpenSceneEvent(long resourceId) {
    }
}
