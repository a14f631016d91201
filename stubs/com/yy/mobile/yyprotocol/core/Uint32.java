// Stand-in for the app protocol's unsigned 32-bit value.
package com.yy.mobile.yyprotocol.core;

public final class Uint32 {
    private final int value;

    private Uint32(int value) {
        this.value = value;
    }

    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    @Override
    public String toString() {
        return Long.toString(value & 0xFFFFFFFFL);
    }
}
