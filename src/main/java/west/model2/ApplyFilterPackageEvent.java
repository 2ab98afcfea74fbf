package west.model2;

/** A filter package id (installed or picked); TigerEdit applies it. */
public class ApplyFilterPackageEvent {
    public final long packageId;

    public ApplyFilterPackageEvent(long packageId) {
        this.packageId = packageId;
    }
}
