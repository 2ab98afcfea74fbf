package west.resource;

public class MathUtils {

    /**
     * Maps value linearly from [min, max] onto [from, to]: mapRange(70, 0, 100, 0f, 0.6f) is 0.42.
     */
    public static float mapRange(int value, int min, int max, float from, float to) {
        return from + (to - from) * (value - min) / (float) (max - min);
    }
}
