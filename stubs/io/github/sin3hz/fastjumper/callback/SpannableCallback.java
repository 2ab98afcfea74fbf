// Stand-in for FastJumper's (io.github.sin3hz.fastjumper) callback.SpannableCallback: what the jumper asks of the list.
package io.github.sin3hz.fastjumper.callback;

public abstract class SpannableCallback {
    /** Where each adapter position sits in the list. */
    public abstract static class ScrollCalculator {
        /**
         * For the list's count items: element p is the top (in pixels from the list's top) of the
         * row holding item p, and element count is the list's whole height.
         */
        public abstract int[] rowTops();
    }

    private ScrollCalculator calculator;

    /** Whether a section label is shown while jumping. */
    public abstract boolean isSectionEnable();

    /** The section label of the item at the adapter position. */
    public abstract String getSection(int adapterPosition);

    /** Whether the jumper is shown at all. */
    public abstract boolean isEnabled();

    public void setScrollCalculator(ScrollCalculator calculator) {
        this.calculator = calculator;
    }

    public ScrollCalculator getScrollCalculator() {
        return calculator;
    }
}
