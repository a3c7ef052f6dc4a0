/*
 * Supplies the emoticon picker grid with one image per distinct emoticon picture. Emoticons that
 * share an image resource are dropped once, at construction, keeping the first in the order
 * Emoticons returns them. Positions therefore index this reduced array, and getItem returns the
 * Emoticon whose text is inserted on selection.
 */
package com.pellavik.voip.reliance.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellavik.voip.messages.Emoticon;
import com.pellavik.voip.messages.Emoticons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmotIconAdapter extends BaseAdapter {

    private Context context;
    private Emoticon[] icons;

    public EmotIconAdapter(Context context) {

        this.context = context;
        icons = uniqueIcons(Emoticons.getEmoticons());
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0, so callers must rely on positions rather than ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        // New cells are fixed at 85 by 85 pixels; recycled cells are reused and only their image
        // changes.
        if (convertView == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(85, 85));
        } else {
            image = (ImageView) convertView;
        }
        image.setImageResource(icons[position].getResId());

        return image;
    }

    // Keeps only the first emoticon for each image resource
    private Emoticon[] uniqueIcons(Emoticon[] emoticons) {
        Set<Integer> set = new HashSet<Integer>();
        List<Emoticon> list = new ArrayList<Emoticon>();

        for(Emoticon icon : emoticons) {
            // Boxing the id lets the set compare resource ids by value.
            Integer resId = icon.getResId();

            if(!set.contains(resId)) {
                set.add(resId);
                list.add(icon);
            }
        }

        Emoticon[] array = new Emoticon[list.size()];
        list.toArray(array);
        return array;
    }
}
