// Stand-in for FastJumper's (io.github.sin3hz.fastjumper, obfuscated) callback.SpannableCallback: what the jumper asks of the list.
package io.github.sin3hz.fastjumper.a;

public abstract class c {
    /** Stand-in for SpannableCallback.ScrollCalculator: where each adapter position sits in the list. */
    public abstract static class a_2 {
        /**
         * For the list's count items: element p is the top (in pixels from the list's top) of the
         * row holding item p, and element count is the list's whole height.
         */
        public abstract int[] rowTops();
    }

    private a_2 calculator;

    /** Whether a section label is shown while jumping. */
    public abstract boolean a();

    /** The section label of the item at the adapter position. */
    public abstract String a(int adapterPosition);

    /** Whether the jumper is shown at all. */
    public abstract boolean b();

    public void a(a_2 calculator) {
        this.calculator = calculator;
    }

    public a_2 getScrollCalculator() {
        return calculator;
    }
}
