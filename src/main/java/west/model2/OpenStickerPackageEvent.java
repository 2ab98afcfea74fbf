package west.model2;

/** A sticker package id (installed or picked); TigerEdit opens its tab. */
public class OpenStickerPackageEvent {
    public final long packageId;

    public OpenStickerPackageEvent(long packageId) {
        this.packageId = packageId;
    }
}
