/*
 * Static registry of bracketed emoticon codes and their drawables, built once when the class
 * loads. From the array it derives a map from code text to resource id and one combined regex that
 * matches a run of consecutive codes. The map and the regex are built from the array in the static
 * block, so neither changes after class loading.
 */
package com.pellavik.voip.messages;

import com.pellavik.voip.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Emoticons {
    
    private static final Emoticon[] emoticons;
    /**
     * Keys are code texts and values are resource ids; a repeated text would keep the later entry.
     */
    private static final Map emoticonMap;
    /**
     * Group 1 of this pattern captures only the last code of a run.
     */
    public static final Pattern emoticonPattern;
    
    static {
        // Alternatives are tried in array order, but each code includes its closing bracket, so
        // "[smile]" can never match the start of "[smile2]" and the order does not change results.
        emoticons = new Emoticon[] {
                new Emoticon("[smile]", R.drawable.emo_blue_21),
                new Emoticon("[smile2]", R.drawable.emo_blue_36),
                new Emoticon("[smile3]", R.drawable.emo_blue_37),
                new Emoticon("[laugh]", R.drawable.emo_blue_18),
                new Emoticon("[lol]", R.drawable.emo_blue_19),
                new Emoticon("[lol2]", R.drawable.emo_blue_20),
                new Emoticon("[glad]", R.drawable.emo_blue_25),
                new Emoticon("[bigsmile]", R.drawable.emo_blue_39),
                new Emoticon("[sad]", R.drawable.emo_blue_4),
                new Emoticon("[sad2]", R.drawable.emo_blue_31),
                new Emoticon("[sad3]", R.drawable.emo_blue_32),
                new Emoticon("[bigeyes]", R.drawable.emo_blue_1),
                new Emoticon("[omg]", R.drawable.emo_blue_34),
                new Emoticon("[omg2]", R.drawable.emo_blue_35),
                new Emoticon("[frighten]", R.drawable.emo_blue_11),
                new Emoticon("[angry]", R.drawable.emo_blue_3),
                new Emoticon("[angry2]", R.drawable.emo_blue_8),
                new Emoticon("[angry3]", R.drawable.emo_blue_9),
                new Emoticon("[angry4]", R.drawable.emo_blue_10),
                new Emoticon("[ayfkm]", R.drawable.emo_blue_5),
                new Emoticon("[ayfkm2]", R.drawable.emo_blue_26),
                new Emoticon("[ayfkm3]", R.drawable.emo_blue_33),
                new Emoticon("[wtflol]", R.drawable.emo_blue_28),
                new Emoticon("[stars]", R.drawable.emo_blue_2),
                new Emoticon("[sleepy]", R.drawable.emo_blue_7),
                new Emoticon("[hearts]", R.drawable.emo_blue_12),
                new Emoticon("[inlove]", R.drawable.emo_blue_16),
                new Emoticon("[love]", R.drawable.emo_blue_38),
                new Emoticon("[tongue]", R.drawable.emo_blue_13),
                new Emoticon("[tongue2]", R.drawable.emo_blue_14),
                new Emoticon("[lips]", R.drawable.emo_blue_15),
                new Emoticon("[wink]", R.drawable.emo_blue_17),
                new Emoticon("[susp]", R.drawable.emo_blue_23),
                new Emoticon("[susp2]", R.drawable.emo_blue_30),
                new Emoticon("[whistle]", R.drawable.emo_blue_29),
                new Emoticon("[wtf]", R.drawable.emo_blue_6),
                new Emoticon("[wtf2]", R.drawable.emo_blue_22),
                new Emoticon("[wtf3]", R.drawable.emo_blue_24),
                new Emoticon("[angry5]", R.drawable.emo_blue_27)
        };
        
        // Both builders read the array, so they must run after it is assigned.
        emoticonMap = buildEmoticonMap();
        emoticonPattern = buildEmoticonPattern();
    }

    private static Map buildEmoticonMap() {
        final HashMap result = new HashMap(emoticons.length);
        
        for (Emoticon e : emoticons) {
            result.put(e.getText(), e.getResId());
        }
        
        return result;
    }
    
    /**
     * For the first two codes the result has the form ((?:\Q[smile]\E)|(?:\Q[smile2]\E))+, with
     * one non-capturing alternative per emoticon.
     */
    private static Pattern buildEmoticonPattern() {
        final StringBuffer sb = new StringBuffer(512);
        
        sb.append("(");
        final int last = emoticons.length - 1;
        
        for(int i=0; i<=last; i++) {
            sb.append(String.format("(?:%s)", emoticons[i].getPattern().pattern()));
            // The bar goes only between alternatives, never after the last one.
            if(i < last) {
                sb.append("|");
            }
        }
        
        // The trailing "+" makes adjacent codes such as "[smile][wink]" a single match.
        return Pattern.compile(sb.append(")+").toString());
    }
    
    /**
     * Returns the same array instance on every call.
     */
    public static synchronized Emoticon[] getEmoticons() {
        return emoticons;
    }
    
}
