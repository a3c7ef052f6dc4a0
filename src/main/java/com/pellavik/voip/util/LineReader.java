/*
 * Splits a StringBuilder into lines on demand, keeping a cursor into the shared buffer so each
 * readLine call resumes after the previous newline.
 */
package com.pellavik.voip.util;

class LineReader {

    private static final int NEWLINE_LENGTH = "\n".length();

    private int position;
    private StringBuilder buffer;

    public LineReader(StringBuilder buffer) {
        this.buffer = buffer;
    }

    /**
     * Returns null once the cursor reaches the end. Text after the last newline comes back as a
     * final line, so a buffer holding a, newline, b yields a, then b, then null.
     */
    public String readLine() {
        String result = null;
        if (position < buffer.length()) {
            int nlPos = buffer.indexOf("\n", position);
            if (nlPos >= 0) {
                result = buffer.substring(position, nlPos);
                position = nlPos + NEWLINE_LENGTH;
            }
            else if (position < buffer.length()) {
                result = buffer.substring(position);
                position = buffer.length();
            }
        }
        return result;
    }
}
