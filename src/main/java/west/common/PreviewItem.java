package west.common;

/**
 * One preview picture of a store pack: a local file (type 1) or a remote url (type 2).
 */
public class PreviewItem {

    private final int type;
    private String path;
    private String url;

    public PreviewItem(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public PreviewItem(String url, int type) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
