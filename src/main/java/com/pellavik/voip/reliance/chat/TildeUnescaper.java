/*
 * Collapses each doubled tilde into one; for example, a~~~~b becomes a~~b.
 */
package com.pellavik.voip.reliance.chat;

public class TildeUnescaper {

    public static String unescapeTilde(String plainText) {
        return plainText.replaceAll("~~", "~");
    }
}
