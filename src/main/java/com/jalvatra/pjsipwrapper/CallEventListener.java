/*
 * Callback interface for call events: notifications for start and stop, numeric codes, and text
 * values in several combinations, each returning nothing, plus queryCode, which asks the
 * implementation to return an int.
 */
package com.jalvatra.pjsipwrapper;

public interface CallEventListener {

    public void onStarted();

    public void onCode(int code);

    public void onRange(int a, int b);

    public void onDetailed(int code, int appCode, int height, String value);

    public void onTagged(int code, int appCode, String value);

    public void onMessage(int code, String value);

    public void onMessageFlag(int code, String value, boolean b);

    public void onText(String text);

    public void onTextCode(String text, int a, String value);

    public void onTimed(String value, long a, int b);

    public void onPair(String a, String b);

    public void onQuad(String a, String b, String c, String d);

    public void onStopped();

    public int queryCode(int d);
    
    public void onPairChanged(int a, int b);
}
