/*
 * Shows one conversation as a list of chat bubbles. setMessages and updateMessage replace or patch
 * the backing list and must run on the main thread. getView reuses row views through a
 * MessageRowHolder tag, and bindRow sets alignment, bubble colour, a linkified HTML body with
 * emoticons, and a relative date. The two static calendars are shared by every instance and are
 * reset inside each formatDate call.
 */
package com.pellavik.voip.messages.ui;

import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.chat.EmoticonImageGetter;
import com.pellavik.voip.reliance.chat.TextLinkifier;
import com.pellavik.voip.reliance.chat.TildeUnescaper;
import com.jalvatra.messages.StoredMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends ArrayAdapter {
    
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setMessages runs; until then getCount reports zero rows.
     */
    private List<StoredMessage> messages;
    private final DateFormat dayFormat = new SimpleDateFormat( "MM-dd" );
    private final DateFormat timeFormat = new SimpleDateFormat( "HH:mm" );
    /**
     * Static, so every adapter instance reads and rewrites the same two calendars. formatDate
     * resets both before using them, so the values set in the static block never reach the output.
     */
    private static final Calendar today;
    private static final Calendar yesterday;
    private EmoticonImageGetter emoticonHelper;
    
    static {
        today = Calendar.getInstance();
        
        yesterday = Calendar.getInstance();
        yesterday.add( Calendar.DAY_OF_YEAR, -1 );
    }


    @Override
    public Object getItem( final int i ) {
        return getMessage( i );
    }

    public MessageListAdapter( final Context context, int textViewResourceId ) {
        super( context, textViewResourceId );
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.emoticonHelper = new EmoticonImageGetter( context, R.dimen.emot_icons_message_threads_icon_width, R.dimen.emot_icons_message_threads_icon_height);
    }

    @Override
    public int getCount() {       
        return messages != null ? messages.size() : 0;
    }

    public StoredMessage getMessage( int i ) {
        return messages != null ? messages.get( i ) : null;
    }

    @Override
    public long getItemId( int position ) {
        // The row position doubles as the item id, so an id follows the position, not the message.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        final StoredMessage          message = getMessage( position );
        final MessageRowHolder holder;
        
        // A new row is inflated and its child views are looked up once. Reused rows take the
        // holder stored in the view's tag and skip findViewById.
        if( convertView == null ) {
            convertView = inflater.inflate( R.layout.messages_list_row, null );
            holder = createHolder( convertView );
            convertView.setTag( holder );
        } else 
            holder = (MessageRowHolder) convertView.getTag();

        bindRow( holder, message );

        return convertView;
    }
    
    private MessageRowHolder createHolder( final View convertView ) {
        final MessageRowHolder holder = new MessageRowHolder();
        
        holder.row   = (LinearLayout)convertView.findViewById( R.id.messages_list_row );
        holder.entry = (LinearLayout)convertView.findViewById( R.id.messages_list_entry );
        holder.body  = (TextView)convertView.findViewById( R.id.messages_list_row_body );
        holder.date  = (TextView)convertView.findViewById( R.id.messages_list_row_date );
        
        return holder;
    } 

    private void bindRow( final MessageRowHolder holder, final StoredMessage message ) {
        // A message whose isDelivered() returns 0 is drawn left-aligned in a green bubble. Any
        // other value gives a right-aligned grey bubble.
        final boolean received = message.isDelivered() == 0;

        if( received ) {
            holder.row.setGravity( Gravity.LEFT ); 
            holder.entry.setBackgroundResource( R.drawable.rel_text_bubble_green );
        } else {
            holder.row.setGravity( Gravity.RIGHT ); 
            holder.entry.setBackgroundResource( R.drawable.rel_text_bubble_grey );
        }
        
        // Tildes are unescaped before links are added. The result is parsed as HTML so that
        // emoticon images come from emoticonHelper.
        String linkified = TextLinkifier.linkify( TildeUnescaper.unescapeTilde(  message.getBody() ));
        holder.body.setText( Html.fromHtml( linkified, emoticonHelper, null ) );
        holder.date.setText( formatDate( message.getDate() ) );
    }
    
    private String formatDate( final Date date ) {
        final Calendar messageDate = Calendar.getInstance();
        messageDate.setTime( date );
        // Both shared calendars are rebuilt from the current time, so "today" and "yesterday" stay
        // right across midnight. Calendar.add moves yesterday into the previous year on the first
        // day of a year, and comparing year together with day of year keeps a day from another
        // year from matching.
        today.setTime( new Date() );
        yesterday.setTimeInMillis( today.getTimeInMillis() );
        yesterday.add( Calendar.DAY_OF_YEAR, -1 );

        // Example: a message at 09:05 today gives the today string, a space and "09:05". A message
        // from yesterday gives only the yesterday string, with no time. Anything older gives month
        // and day as two digits each, joined by a dash.
        if( today.get( Calendar.YEAR ) == messageDate.get( Calendar.YEAR ) && today.get( Calendar.DAY_OF_YEAR ) == messageDate.get( Calendar.DAY_OF_YEAR ) ) {
            return context.getString( R.string.date_today ) + " " + timeFormat.format( date );
        }

        if( yesterday.get( Calendar.YEAR ) == messageDate.get( Calendar.YEAR ) && yesterday.get( Calendar.DAY_OF_YEAR ) == messageDate.get( Calendar.DAY_OF_YEAR ) ) {
            return context.getString( R.string.date_yesterday );
        }

        return dayFormat.format( date );
    }


    public void setMessages( final List<StoredMessage> messages ) {
        checkMainThread( );
        // Keeps the caller's list object itself, so later updateMessage calls write into that same
        // list.
        this.messages = messages;
        notifyDataSetChanged();
    }
    
    public void updateMessage( final StoredMessage message ) {
        checkMainThread();
        if( messages != null ) {
            boolean found = false;
            // Replaces the first entry with a matching id and refreshes only in that case. An id
            // that isn't in the list, or a null list, leaves the view unchanged.
            for( int i = 0; i < messages.size(); i++ ) {
                final StoredMessage m = messages.get( i );
                if( m.getId() == message.getId() ) {
                    messages.set( i, message );
                    found = true;
                    break;
                }
            }
            if( found )
                notifyDataSetChanged();
        }
    }
    
    private void checkMainThread( ) {
        // Throws IllegalStateException when the caller is not on the main looper thread. Both
        // list-changing methods call it first.
        if( Looper.getMainLooper().getThread() != Thread.currentThread() )
            throw new IllegalStateException( "Access from non-main thread!" );
    }
}
