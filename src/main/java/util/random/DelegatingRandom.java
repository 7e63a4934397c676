/*
 * Adapts a java.util.Random, fetched through getDelegate on every call, to kotlin.random.Random,
 * so successive calls may reach different delegates.
 */
package util.random;

import kotlin.random.Random;

public abstract class DelegatingRandom extends Random {
    public abstract java.util.Random getDelegate();

    @Override
    public int nextBits(int bitCount) {
        // Keeps the top bitCount bits of one 32-bit draw; for example, bitCount 4 with a draw of
        // 0xF0000001 gives 15.
        return RandomUtils.takeHighestBits(getDelegate().nextInt(), bitCount);
    }

    @Override
    public boolean nextBoolean() {
        return getDelegate().nextBoolean();
    }

    @Override
    public byte[] nextBytes(byte[] array) {
        getDelegate().nextBytes(array);
        return array;
    }

    @Override
    public double nextDouble() {
        return getDelegate().nextDouble();
    }

    @Override
    public float nextFloat() {
        return getDelegate().nextFloat();
    }

    @Override
    public int nextInt() {
        return getDelegate().nextInt();
    }

    @Override
    public long nextLong() {
        return getDelegate().nextLong();
    }

    @Override
    public int nextInt(int until) {
        return getDelegate().nextInt(until);
    }
}
