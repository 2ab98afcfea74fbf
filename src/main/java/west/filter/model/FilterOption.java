/*
 * Holds one adjustment slider: a type code that matches a case in the filter groups' setParam, a
 * display label, its min..max range and current value.
 */
package west.filter.model;

public class FilterOption {

    public String label;
    public int min;
    public int max;
    public int value;
    public int type;

    public FilterOption(int type, String label, int value, int min, int max) {
        this.label = label;
        this.type = type;
        this.value = value;
        this.min = min;
        this.max = max;
    }

    /**
     * Does not clamp to min..max; resetParams uses it to push new values into the sliders.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
