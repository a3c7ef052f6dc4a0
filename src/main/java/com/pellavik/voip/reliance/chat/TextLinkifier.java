/*
 * Turns plain chat text into simple HTML in three passes. URLs become links and the surrounding
 * text is HTML-escaped, then email addresses become mailto links, then emoticon codes become image
 * tags. The order matters: the URL pass escapes all non-link text, so the later passes run on
 * HTML.
 */
package com.pellavik.voip.reliance.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {

    public static String linkify(String text) {
        return linkifyImages(linkifyEmails(linkifyUrls(text)));
    }

    private static String linkifyUrls(String text) {

        StringBuffer sb = new StringBuffer();
        // Matches an optional ftp, http or https scheme and a dotted host ending in a two- or
        // three-letter label that is not preceded by @ or a dot and not followed by @. An optional
        // port and an optional path may follow.
        Pattern pattern = Pattern.compile("((?:(?:ftp|http|https):\\/\\/|)(?<![@\\.])(?:\\b(?:(?:(?:[\\w\\-]+)\\.)+[a-zA-Z]{2,3})\\b)(?![@])(?::[0-9]{1,5})?(?:(?:(?:\\/\\w+)(?=\\/))+)?(?:\\/?(?:[\\w#!:,\\.\\?@\\+=&%!\\-\\/\\(\\)]+)?)?)");

        Matcher matcher = pattern.matcher(text);

        int last = 0;
        while (matcher.find()) {
            sb.append(escapeHtml(text.substring(last, matcher.start())));
            sb.append(formatUrlLink(matcher.group(1)));
            last = matcher.end();
        }
        // Text after the last match is escaped as well, and so is the whole text when nothing
        // matched.
        sb.append(escapeHtml(text.substring(last)));

        return sb.toString();

    }

    private static String formatUrlLink(String url) {
        String href = url.contains("://") ? url : ("http://" + url);
        return String.format("<a href=\"%s\">%s</a>", escapeHtml(href), escapeHtml(url));
    }

    private static String escapeHtml(String plain) {
        return plain
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    private static String linkifyEmails(String text) {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("([\\w\\-\\.]+@(?:[\\w\\-\\.]+\\.[a-zA-Z]{2,3}))");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            matcher.appendReplacement(sb, formatMailLink(matcher.group(1)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String formatMailLink(String email) {
        return String.format("<a href=\"mailto:%s\">%s</a>", email, email);
    }

    private static String linkifyImages(String text) {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Emoticons.emoticonPattern;
        // A space is put between back-to-back ][ pairs before matching, so adjacent bracketed
        // codes are found as separate matches.
        Matcher matcher = pattern.matcher(text.replaceAll("\\]\\[", "] ["));
        while (matcher.find()) {
            matcher.appendReplacement(sb, formatImage(matcher.group(1)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String formatImage(String resName) {
        return String.format("<img src=\"%s\"/>", escapeImageAttr(resName));
    }

    /**
     * Also encodes $, because the result is used as an appendReplacement replacement, where $
     * would otherwise start a group reference.
     */
    private static String escapeImageAttr(String plain) {
        return plain
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("$", "&#36;");
    }

}
