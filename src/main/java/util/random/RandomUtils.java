/*
 * Range checks and bit helpers; each range check throws IllegalArgumentException with text from
 * rangeErrorMessage, for example [5, 5).
 */
package util.random;

public abstract class RandomUtils {

    public static final String rangeErrorMessage(Object from, Object until) {

        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static final void checkDoubleRange(double from, double until) {

        // Written as !(until > from) so that a NaN bound, for which every comparison is false,
        // also throws.
        if (!(until > from)) {
            throw new IllegalArgumentException(rangeErrorMessage(from, until));
        }
    }

    public static final void checkIntRange(int from, int until) {

        if (until <= from) {
            throw new IllegalArgumentException(rangeErrorMessage(from, until));
        }
    }

    public static final void checkLongRange(long from, long until) {

        if (until <= from) {
            throw new IllegalArgumentException(rangeErrorMessage(from, until));
        }
    }

    public static final int floorLog2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    public static final int takeHighestBits(int value, int bitCount) {
        // The mask (-bitCount) >> 31 is all ones for positive bitCount and zero for 0, so bitCount
        // 0 gives 0 even though a shift by 32 leaves value unchanged.
        return (value >>> (32 - bitCount)) & (-bitCount) >> 31;
    }
}
