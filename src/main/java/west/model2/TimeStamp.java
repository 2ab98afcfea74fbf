package west.model2;

/** A filter package id (installed or picked); TigerEdit applies it. */
public class TimeStamp {
    public final long timestamp;

    public TimeStamp(long packageId) {
        this.timestamp = packageId;
    }
}
