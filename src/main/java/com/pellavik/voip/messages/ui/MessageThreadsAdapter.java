/*
 * Lists conversation threads, one StoredMessage per row. Each row shows the contact name or raw
 * address, an avatar for known contacts, an unread badge, the latest body and a relative date.
 * setThreads replaces the full list and runs it through ThreadsFilter, whose published results
 * become filteredItems, and count and positions always come from filteredItems. getView binds
 * through the shared holder and unreadCount fields, so both must be set for the current row before
 * bindName runs.
 */
package com.pellavik.voip.messages.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.chat.EmoticonImageGetter;
import com.pellavik.voip.reliance.chat.TextLinkifier;
import com.pellavik.voip.reliance.chat.TildeUnescaper;
import com.pellavik.voip.util.BadgeView;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MessageThreadsAdapter extends ArrayAdapter {

    private ContactManager                  contacts;
    private LayoutInflater                  inflater;
    private MessageStore                    chatStore = VippieApplication.getMessageStore();
    private List                            matches;
    /**
     * Holds the holder of the row currently being bound; bindName reads this field instead of
     * taking it as a parameter.
     */
    private ThreadRowHolder                 holder;
    private ThreadsFilter                   filter;
    /**
     * items holds every thread passed to setThreads, and filteredItems holds what the filter last
     * published, which is what the list shows. Both start empty, so no rows appear until a filter
     * pass publishes.
     */
    List items        = new ArrayList();                                  // Need for filtering
    List filteredItems = new ArrayList();
    private final DateFormat dayFormat      = new SimpleDateFormat( "MM-dd" );
    private final DateFormat timeFormat     = new SimpleDateFormat( "HH:mm" );
    private static final Calendar today;
    private static final Calendar yesterday;
    /**
     * Set by countUnread for the row being bound and read by bindName; it means nothing from one
     * row to the next.
     */
    private int unreadCount                 = 0;
    private EmoticonImageGetter             emoticonHelper;

    static {
        today = Calendar.getInstance();
        
        yesterday = Calendar.getInstance();
        yesterday.add( Calendar.DAY_OF_YEAR, -1 );
    }

    @Override
    public Object getItem( final int pos ) {
        return getThread( pos );
    }

    public MessageThreadsAdapter( final Context context, int textViewResourceId ) {
        super( context, textViewResourceId );        
        inflater     = LayoutInflater.from( context );
        contacts     = VippieApplication.getContactsRepository();
        emoticonHelper = new EmoticonImageGetter( context, R.dimen.emot_icons_message_threads_icon_width, R.dimen.emot_icons_message_threads_icon_height);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    public StoredMessage getThread( int position ) {
        return (StoredMessage)filteredItems.get( position );
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        final StoredMessage message = getThread( position );

        // A new row gets a badge attached to its body view, set to badge position 2 with zero
        // margins, and its holder is saved as the tag for reuse.
        if( convertView == null ) {
            convertView = inflater.inflate( R.layout.messages_threads_list_row, null );

            holder        = new ThreadRowHolder();
            holder.avatar = (AvatarCircleImage)convertView.findViewById( R.id.chat_threads_avatar );
            holder.name   = (TextView)convertView.findViewById( R.id.chat_threads_name );
            holder.body   = (TextView)convertView.findViewById( R.id.chat_threads_body );
            holder.date   = (TextView)convertView.findViewById( R.id.chat_threads_date );
            holder.badge  = new BadgeView( getContext(), holder.body );
            holder.badge.setBadgePosition( 2 );
            holder.badge.setBadgeMargin( 0, 0 );
            holder.background = convertView.findViewById(R.id.chat_threads_bg);
            convertView.setTag( holder );
        } else 
            holder = (ThreadRowHolder)convertView.getTag();

        final Contact contact = message.getContact();

        // A contact with a positive contact id gets an avatar and is shown by its contact name,
        // and its unread messages are counted by the contact's number. Any other thread is counted
        // and shown by its own address.
        if( contact != null && contact.getContactId() > 0 ) {
            final String address = contact.getNumber();
            bindAvatar( holder.avatar, contact );
            // Has to run before bindName, which reads the unreadCount set here.
            unreadCount = countUnread( address );
            bindName( contact.getName() );
        } else {
            final String address = message.getAddress();
            unreadCount = countUnread( address );
            bindName( address );
        }
        
        String linkifiedBody = TextLinkifier.linkify( TildeUnescaper.unescapeTilde( message.getBody() ));
        holder.body.setText( Html.fromHtml( linkifiedBody, emoticonHelper, null ) );
        holder.date.setText( formatDate( message.getDate() ) );

        return convertView;
    }

    private void bindAvatar( final AvatarCircleImage avatar, final Contact contact ) {
        avatar.setNativePresence( contact.getPresence() );
        avatar.setPicture( contacts.loadContactPhoto( contact, avatar ) );
    }

    private void bindName( final String text ) {
        // A positive count shows the badge with that number over a dimmed background. Zero hides
        // the badge and sets the transparent background, which also clears what a reused row
        // showed before.
        if( unreadCount > 0 ) {
            holder.badge.setText( unreadCount + "" );
            holder.badge.show();
            holder.name.setText( text );                           
            holder.background.setBackgroundResource(R.drawable.rel_dimmed_blue_as_press_bg);
        } else {
            holder.name.setText( text );
            holder.background.setBackgroundResource(R.drawable.rel_transparent_blue_as_press_bg);
            holder.badge.hide();
        }
    }

    private int countUnread( final String address ) {
        int unread = 0;
        // The result equals the size of the store's unread list for this address: three unread
        // messages give 3, and an empty list gives 0. matches is overwritten on every call.
        matches = chatStore.getUnreadMessages( address );
        if( !matches.isEmpty() ) {
            for( Iterator iterator = matches.iterator(); iterator.hasNext(); ) {
                StoredMessage ch = (StoredMessage)iterator.next();
                unread++;
            }
        }
        return unread;
    }

    private String formatDate( final Date date ) {
        final Calendar messageDate = Calendar.getInstance();
        messageDate.setTime( date );
        // Resets the shared static calendars from the current time, then compares year and day of
        // year. A message from today gives the today string plus the time as "HH:mm", one from the
        // day before gives only the yesterday string, and anything else gives "MM-dd".
        today.setTime( new Date() );
        yesterday.setTimeInMillis( today.getTimeInMillis() );
        yesterday.add( Calendar.DAY_OF_YEAR, -1 );

        if( today.get( Calendar.YEAR ) == messageDate.get( Calendar.YEAR ) && today.get( Calendar.DAY_OF_YEAR ) == messageDate.get( Calendar.DAY_OF_YEAR ) ) {
            return getContext().getString( R.string.date_today ) + " " + timeFormat.format( date );
        }

        if( yesterday.get( Calendar.YEAR ) == messageDate.get( Calendar.YEAR ) && yesterday.get( Calendar.DAY_OF_YEAR ) == messageDate.get( Calendar.DAY_OF_YEAR ) ) {
            return getContext().getString( R.string.date_yesterday );
        }

        return dayFormat.format( date );
    }

    public void setThreads( final List threads, final String searchText ) {
        // Stores the new full list and filters it with the current search text. The display
        // changes only when the filter publishes its results, not when this method returns.
        this.items = threads;
        getFilter().filter( searchText );
    }

    @Override
    public Filter getFilter() {
        // Created once, on first use, and reused afterwards, so every search goes through the same
        // ThreadsFilter.
        if( filter == null ) {
            filter = new ThreadsFilter( this );
        }
        return filter;
    }
}
