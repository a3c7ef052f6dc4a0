/*
 * Pairs an emoticon's text code with a drawable resource id and a compiled regex that finds the
 * code in text.
 */
package com.pellavik.voip.reliance.chat;

import java.util.regex.Pattern;

/**
 * Represents an emoticon.
 */
public class Emoticon {

  private String code;
  private int iconResource;
  private Pattern pattern;

  public Emoticon(String code, int iconResource) {
    // Wrapping in \Q and \E quotes the code, so "[smile]" matches those seven characters literally
    // instead of being read as a character class.
    this(code, iconResource, String.format("\\Q%s\\E", code));
  }

  /**
   * The pattern string is compiled here, so an invalid expression fails at construction.
   */
  public Emoticon(String code, int iconResource, String pattern) {
    this.code = code;
    this.iconResource = iconResource;
    this.pattern = Pattern.compile(pattern);
  }

  public String getCode() {
    return this.code;
  }

  public int getIconResource() {
    return this.iconResource;
  }

  @Override
  public String toString() {
    return this.code;
  }

  /** Return the {@link Pattern} that can be used to find this emoticon. */
  public Pattern getPattern() {
    return pattern;
  }

}
