/*
 * Rebuilds a string by XOR-ing every byte of the given chunks, in order, with the key's
 * characters, cycling through the key across chunk boundaries.
 */
package com.pellavik.voip.util;

public class XorDecoder {

    private final String key;
    private final byte[][] encodedChunks;
    public int i =  0;

    public XorDecoder(String key, byte[]... encodedChunks) {
        this.key = key;
        this.encodedChunks = encodedChunks;
    }

    public String decode() {
        StringBuilder b = new StringBuilder();
        // Resetting the shared index makes each call start at the key's first character, so
        // repeated calls give the same result.
        i = 0;
        for (int ci = 0; ci < encodedChunks.length; ci++) {
            byte [] chunk = encodedChunks[ci];
            for (int bi = 0; bi < chunk.length; bi++) {
                b.append((char)(chunk[bi] ^ nextKeyChar()));
            }
        }
        return b.toString();
    }

    private char nextKeyChar() {
        if (i == key.length()) {
            i = 0;
        }
        return key.charAt(i++);
    }
}
