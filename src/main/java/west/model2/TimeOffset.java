package west.model2;

/** A sticker package id (installed or picked); TigerEdit opens its tab. */
public class TimeOffset {
    public final long offset;

    public TimeOffset(long packageId) {
        this.offset = packageId;
    }
}
