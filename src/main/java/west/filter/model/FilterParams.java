package west.filter.model;

/**
 * One preset of an advanced filter group: its name and preview, plus the values the group reads.
 * Values a preset leaves out stay 0 (or null).
 */
public class FilterParams {
    public String id;
    public String name;
    public int previewRes;
    public int mode;
    public int shift;
    public int strength;
    public int fade;
    public int opacity;
    public int blend;
    public int[] rgb;
    public int radius;
    public int offsetX;
    public int offsetY;
    public int overlayRes;
    public int first;
    public int second;
    public int third;
}
