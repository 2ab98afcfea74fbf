package west.model2;

/** The collage layout picked in PuzzleLayoutFragment. */
public class Position {
    public final int pieceCount;
    public final int themeId;

    public Position(int pieceCount, int themeId) {
        this.pieceCount = pieceCount;
        this.themeId = themeId;
    }
}
