/*
 * Holds the fixed table of emoticon codes and drawables and derives two lookups from it: a map
 * from code to resource id, used by EmoticonImageGetter, and one regex matching runs of any codes.
 * Both are built once when the class initialises and are not changed afterwards.
 */
package com.pellavik.voip.reliance.chat;

import com.pellavik.voip.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Emoticons {
	
    /**
     * Each code ends in "]", so no code is a prefix of another; "[smile]" cannot match inside
     * "[smile2]", which keeps alternation order from changing matches. Codes should stay unique,
     * since a repeated code would overwrite the earlier entry in the map.
     */
    private static final Emoticon[] emoticons = new Emoticon[] {    		
      new Emoticon("[smile]", com.pellavik.voip.R.drawable.emo_blue_21),
      new Emoticon("[smile2]", com.pellavik.voip.R.drawable.emo_blue_36),
      new Emoticon("[smile3]", com.pellavik.voip.R.drawable.emo_blue_37),
      new Emoticon("[laugh]", com.pellavik.voip.R.drawable.emo_blue_18),
      new Emoticon("[lol]", com.pellavik.voip.R.drawable.emo_blue_19),
      new Emoticon("[lol2]", com.pellavik.voip.R.drawable.emo_blue_20),
      new Emoticon("[glad]", com.pellavik.voip.R.drawable.emo_blue_25),
      new Emoticon("[bigsmile]", com.pellavik.voip.R.drawable.emo_blue_39),
      new Emoticon("[sad]", com.pellavik.voip.R.drawable.emo_blue_4),
      new Emoticon("[sad2]", com.pellavik.voip.R.drawable.emo_blue_31),
      new Emoticon("[sad3]", com.pellavik.voip.R.drawable.emo_blue_32),
      new Emoticon("[bigeyes]", com.pellavik.voip.R.drawable.emo_blue_1),
      new Emoticon("[omg]", com.pellavik.voip.R.drawable.emo_blue_34),
      new Emoticon("[omg2]", com.pellavik.voip.R.drawable.emo_blue_35),
      new Emoticon("[frighten]", com.pellavik.voip.R.drawable.emo_blue_11),
      new Emoticon("[angry]", com.pellavik.voip.R.drawable.emo_blue_3),
      new Emoticon("[angry2]", com.pellavik.voip.R.drawable.emo_blue_8),
      new Emoticon("[angry3]", com.pellavik.voip.R.drawable.emo_blue_9),
      new Emoticon("[angry4]", com.pellavik.voip.R.drawable.emo_blue_10),
      new Emoticon("[ayfkm]", com.pellavik.voip.R.drawable.emo_blue_5),
      new Emoticon("[ayfkm2]", com.pellavik.voip.R.drawable.emo_blue_26),
      new Emoticon("[ayfkm3]", com.pellavik.voip.R.drawable.emo_blue_33),
      new Emoticon("[wtflol]", com.pellavik.voip.R.drawable.emo_blue_28),
      new Emoticon("[stars]", com.pellavik.voip.R.drawable.emo_blue_2),
      new Emoticon("[sleepy]", com.pellavik.voip.R.drawable.emo_blue_7),
      new Emoticon("[hearts]", com.pellavik.voip.R.drawable.emo_blue_12),
      new Emoticon("[inlove]", com.pellavik.voip.R.drawable.emo_blue_16),
      new Emoticon("[love]", com.pellavik.voip.R.drawable.emo_blue_38),
      new Emoticon("[tongue]", com.pellavik.voip.R.drawable.emo_blue_13),
      new Emoticon("[tongue2]", com.pellavik.voip.R.drawable.emo_blue_14),
      new Emoticon("[lips]", com.pellavik.voip.R.drawable.emo_blue_15),
      new Emoticon("[wink]", com.pellavik.voip.R.drawable.emo_blue_17),
      new Emoticon("[susp]", com.pellavik.voip.R.drawable.emo_blue_23),
      new Emoticon("[susp2]", com.pellavik.voip.R.drawable.emo_blue_30),
      new Emoticon("[whistle]", com.pellavik.voip.R.drawable.emo_blue_29),
      new Emoticon("[wtf]", com.pellavik.voip.R.drawable.emo_blue_6),
      new Emoticon("[wtf2]", com.pellavik.voip.R.drawable.emo_blue_22),
      new Emoticon("[wtf3]", com.pellavik.voip.R.drawable.emo_blue_24),
      new Emoticon("[angry5]", com.pellavik.voip.R.drawable.emo_blue_27),
    };

  /**
   * Static fields initialise in textual order, so the emoticons array must stay declared above
   * these two; otherwise the builders would run while it is still null and throw.
   */
  private static final Map emoticonIcons = buildEmoticonMap();
  public static final Pattern emoticonPattern = buildEmoticonPattern();
  
  private static Map buildEmoticonMap() {
    // A raw map whose keys are code strings and whose values are boxed Integer resource ids; its
    // initial capacity is the table size.
    Map map = new HashMap(emoticons.length);
    for (Emoticon emoticon : emoticons) {
      map.put(emoticon.getCode(), emoticon.getIconResource());
    }
    
    return map;
  }
  
  private static Pattern buildEmoticonPattern() {
    // Builds "((?:\Q[smile]\E)|(?:\Q[smile2]\E)|...)+" from each entry's own pattern text, so
    // entries with custom patterns are joined unchanged.
    StringBuffer patternString = new StringBuffer(512);
    patternString.append('(');
    // The length variable holds the last index, so the separator goes between entries but not
    // after the final one; with three entries the loop emits a|b|c.
    for (int index = 0, length = emoticons.length - 1; index <= length; index++) {
      patternString.append(String.format("(?:%s)", emoticons[index].getPattern().pattern()));
      if (index < length) {
        patternString.append('|');
      }
    }
    // The plus makes adjacent codes one match: "hi [smile][sad]" yields a single match
    // "[smile][sad]", while group 1 holds only its last repetition, "[sad]".
    patternString.append(")+");
    return Pattern.compile(patternString.toString());
  }

    public static synchronized int getIconResource(String code) {
        // Checking containsKey first makes an unknown code throw IllegalArgumentException instead
        // of failing on a null unbox below.
        if (!emoticonIcons.containsKey(code)) {
            throw new IllegalArgumentException("Icon not found for emot string: " + code);
        }
        // The raw map returns Object, so the value is cast to Integer and unboxed to the int
        // resource id.
        return (Integer) emoticonIcons.get(code);
    }
}
