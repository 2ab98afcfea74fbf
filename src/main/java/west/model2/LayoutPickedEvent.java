package west.model2;

/** The collage layout picked in PuzzleLayoutFragment. */
public class LayoutPickedEvent {
    public final int pieceCount;
    public final int themeId;

    public LayoutPickedEvent(int pieceCount, int themeId) {
        this.pieceCount = pieceCount;
        this.themeId = themeId;
    }
}
