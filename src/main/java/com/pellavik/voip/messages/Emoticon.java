package com.pellavik.voip.messages;

import java.util.regex.Pattern;

/**
 * Pairs an emoticon's text with a drawable resource id and a compiled regex that matches it.
 */
public class Emoticon {

    private String text;
    private int resId;
    private Pattern pattern;
    
    public Emoticon(String text, int resId) {
        // The text is quoted between \Q and \E, so "[smile]" matches only those literal characters
        // instead of being read as a character class.
        this(text, resId, String.format("\\Q%s\\E", text));
    }
    
    /**
     * A custom expression is compiled as given; an invalid one throws PatternSyntaxException.
     */
    public Emoticon(String text, int resId, String patternExpression) {
        this.text = text;
        this.resId = resId;
        this.pattern = Pattern.compile(patternExpression);
    }
    
    public String getText() {
        return text;
    }
    
    public int getResId() {
        return resId;
    }
    
    @Override
    public String toString() {
        return text;
    }
    
    public Pattern getPattern() {
        return pattern;
    }
    
}
