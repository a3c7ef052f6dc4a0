/*
 * Supplies emoticon drawables to Html when it meets an image tag: the tag's source is taken as an
 * emoticon code, looked up in Emoticons, and the drawable is sized to fixed dimensions.
 */
package com.pellavik.voip.reliance.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jalvatra.util.Logger;

public class EmoticonImageGetter implements Html.ImageGetter {
    private Context context;
    private int width;
    private int height;

    public EmoticonImageGetter(Context context, int widthDimen, int heightDimen) {
        this.context = context;
        // The dimension resource ids are turned into pixels once, so every drawable this getter
        // returns has the same bounds.
        width = this.context.getResources().getDimensionPixelSize(widthDimen);
        height = this.context.getResources().getDimensionPixelSize(heightDimen);
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            int sourceId = Emoticons
                    .getIconResource(source);
            
            drawable = context.getResources().getDrawable(sourceId);
            drawable.setBounds(0, 0, width,
                    height);
        } catch (Exception e) {
            Logger.log("EmotIconsImageGetter error: " + e);
            drawable = null;
        }
        // Null tells Html that no drawable could be supplied for this source.
        return drawable;
    }
}
