/*
 * Turns a cursor of chat rows into list views of two kinds: date separators and message bubbles.
 * Each cursor position is read as a MessageRow. A row with a time separator becomes a separator
 * showing the weekday and date; any other row becomes a bubble with an HTML body, a time, and a
 * side and colour chosen by its status. newView builds each kind with a MessageRowHolder tag, and
 * bindView refills recycled views. The cursor itself arrives later through changeCursor.
 */
package com.pellavik.voip.reliance.social;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.chat.EmoticonImageGetter;
import com.pellavik.voip.reliance.chat.TextLinkifier;
import com.pellavik.voip.reliance.chat.TildeUnescaper;
import com.pellavik.voip.service.hub.MessageRow;
import com.pellavik.voip.service.xmpp.AccountType;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class ThreadListAdapter extends CursorAdapter {

    /**
     * Message time on the 24-hour clock, e.g. 14:05.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Separator text: full weekday, day, month name and year in the default locale.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
    /**
     * Pattern that bindTimestamp expects separator strings to follow.
     */
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Context context;
    private final LayoutInflater inflater;
    /**
     * Localised prefix that formatDate puts before the time of messages from the current day.
     */
    private final String todayLabel;
    AccountType chatType;
    
    /**
     * Resolves inline emoticon images in the HTML body, sized by the message-thread icon
     * dimensions.
     */
    private EmoticonImageGetter emoticonGetter;
    
    public ThreadListAdapter(Context context, AccountType chatType) {
        // There is no initial cursor. The flag registers a content observer on each cursor the
        // adapter is later given.
        super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = context;
        inflater = LayoutInflater.from(context);
        todayLabel = context.getString(R.string.date_today);
        this.chatType = chatType;
        
        this.emoticonGetter = 
        		new EmoticonImageGetter(context, R.dimen.emot_icons_message_threads_icon_width, R.dimen.emot_icons_message_threads_icon_height);
    }

    @Override
    public final int getViewTypeCount() {
        // Two types, 0 for message and 1 for separator, let the list recycle each kind only into
        // views of the same kind.
        return 2;
    }

    @Override
    public final int getItemViewType(final int position) {
        final Cursor cursor = getCursor();
        // newView and bindView pass the cursor's current position, so this move leaves the cursor
        // where they expect it.
        cursor.moveToPosition(position);

        final MessageRow row = MessageRow.fromCursor(cursor);
        final String timeSeparator = row.getTimeSeparator();
        // A null separator means a message row (type 0); any separator string gives type 1.
        return (timeSeparator == null) ? 0 : 1;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        // Cases 0 and 1 are the only values getItemViewType returns.
        switch (getItemViewType(cursor.getPosition())) {
            case(0):
                view = newMessageView();
                break;
            case(1):
                view = newTimestampView();
                break;
        }
        return view;
    }

	private View newTimestampView() {
        // Separator holders fill only date, the one view bindTimestamp writes.
        final View view = inflater.inflate(R.layout.sh_timestamp, null, false);
        final MessageRowHolder holder = new MessageRowHolder();

        holder.date = (TextView) view.findViewById(R.id.timestamp);

        view.setTag(holder);
        return view;
    }

	private View newMessageView() {
        final View view = inflater.inflate(R.layout.messages_list_row, null);
        final MessageRowHolder holder = createHolder(view);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final MessageRowHolder holder = (MessageRowHolder) view.getTag();
        final MessageRow row = MessageRow.fromCursor(cursor);
        
        // The type is recomputed from the row, so it matches the view that newView built for this
        // position.
        switch(getItemViewType(cursor.getPosition())) {
        case(0):
        	bindMessage(holder, row);
	    	break;
	    case(1):
	    	bindTimestamp(view, row.getTimeSeparator());
	    	break;
        }
    }

	private void bindTimestamp(View view, String timeSeparator) {
		final MessageRowHolder holder = (MessageRowHolder) view.getTag();
		Date date;
		try {
			// A separator in yyyy-MM-dd HH:mm:ss form is shown as its weekday and full date, and
			// the time part is dropped.
			date = fullDateFormat.parse(timeSeparator);
			holder.date.setText(dateFormat.format(date));
		} catch (ParseException e) {
			Logger.error("Could not parse date", e);
			// Unparseable text is logged and shown as it is rather than leaving the row blank.
			holder.date.setText(timeSeparator);
		}
    }

    private MessageRowHolder createHolder(final View view) {
        final MessageRowHolder holder = new MessageRowHolder();

        holder.avatar = (ImageView) view.findViewById(R.id.messages_avatar);
        holder.row = (LinearLayout) view.findViewById(R.id.messages_list_row);
        holder.entry = (LinearLayout) view.findViewById(R.id.messages_list_entry);
        holder.body = (TextView) view.findViewById(R.id.messages_list_row_body);
        holder.date = (TextView) view.findViewById(R.id.messages_list_row_date);

        return holder;
    }
    
    private void bindMessage(MessageRowHolder holder, MessageRow row) {

        // Tildes are unescaped before links are added. The result is then parsed as HTML, with
        // emoticonGetter resolving image tags.
        final String body = TextLinkifier.linkify(
        		TildeUnescaper.unescapeTilde(row.getMessage().getBody()));

        holder.body.setText(Html.fromHtml(body, emoticonGetter, null));
        holder.date.setText(formatDate(row.getMessage()));
        
        // Status 0 rows sit on the left. Every other status sits on the right with a grey bubble
        // and no avatar.
        switch(row.getStatus()) {
        case(0):
    		// On the left, live chat shows the avatar and a blue bubble; other account types hide
    		// it and use green.
    		if (chatType == AccountType.LIVECHAT) {
    			holder.avatar.setVisibility(View.VISIBLE);
    		} 
        	else {
        		holder.avatar.setVisibility(View.GONE);
        	}
    		holder.row.setGravity(Gravity.LEFT);
    		if (chatType == AccountType.LIVECHAT) {
    			holder.entry.setBackgroundResource(R.drawable.rel_text_bubble_blue);
    		}
    		else {
    			holder.entry.setBackgroundResource(R.drawable.rel_text_bubble_green);
    		}
    		break;
    	default:
    		holder.avatar.setVisibility(View.GONE);
    		holder.row.setGravity(Gravity.RIGHT);
    		holder.entry.setBackgroundResource(R.drawable.rel_text_bubble_grey);
    		break;
        }
    }
    
    /**
     * Compares year, month and day of month with the current time. For example, a message sent at
     * 09:30 today yields todayLabel plus " 09:30", while one from another day gives just "09:30".
     */
    private String formatDate(final StoredMessage message) {
        // messages from today get the "today" label in front of the time
        final Date messageDate = message.getDate();
        final Date now = Calendar.getInstance().getTime();
        return
                (messageDate.getYear() == now.getYear()
                        && messageDate.getMonth() == now.getMonth()
                        && messageDate.getDate() == now.getDate()
                ) ? (todayLabel + " " + timeFormat.format(messageDate))
                        : timeFormat.format(messageDate);
    }
}
