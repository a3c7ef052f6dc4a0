package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.messages.ui.MessageThreadsAdapter;
import com.pellavik.voip.reliance.contacts.ContactDetailsActivity;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.contacts.Contact;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chat threads. While resumed it reloads them when the message store reports a folder
 * change. A long press opens a per-thread menu.
 */
public class ChatThreadsFragment extends ListFragment implements
        CustomIconProvider, MessageListener {

    MessageStore messageStore;
    MessageThreadsAdapter threadAdapter;
    private NotificationManagement unreadCounters = new NotificationManagement();
    Handler handler=new ChatThreadsHandler(this);
    String searchQuery = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.reliance_base_list, null);
        getActivity().setTitle(R.string.menu_chats);

        threadAdapter = new MessageThreadsAdapter(getActivity(), R.layout.messages_threads_list_row);
        setListAdapter(threadAdapter);

        messageStore = VippieApplication.getMessageStore();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView threadList = getListView();
        ColorDrawable divider = new ColorDrawable(getResources().getColor(
                R.color.divider_white));
        threadList.setDivider(divider);
        threadList.setDividerHeight(1);

    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.startActivityTracking(this.getActivity());
        // The listener is registered only between resume and pause, so store changes arrive only
        // while the fragment is visible.
        messageStore.addListener(this);
        // Changes made while paused were never delivered, so every resume reloads from scratch.
        reloadThreads();
    }

    @Override
    public void onPause() {
        messageStore.removeListener(this);
        super.onPause();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    	// Unread messages are looked up by the thread key: the contact's number if the thread has
    	// a contact, otherwise the thread's raw address.
    	StoredMessage thread = threadAdapter.getThread(position);
    	String key = getThreadKey(thread);
		List<StoredMessage> messages = messageStore.getUnreadMessages(key);
    	int count = 0;
    	int change = 0;
    	// Each unread message is marked read and written back on its own; change ends up as the
    	// number of messages updated.
    	for (StoredMessage msg : messages){
    		msg.removeFlags(3);
    		msg.addFlags(0);
    		msg.setRead(true);
    		
			messageStore.updateMessage(msg);
			change++;
    	}
    	
    	count -= change;
    	
    	// Counters are touched only when something was marked read, so opening an already-read
    	// thread leaves them as they are.
    	if (change != 0){
	    	unreadCounters.removeUnreadThread(NotificationType.UNREAD_SIP_MESSAGES, thread.getAddress());
	        unreadCounters.updateCount(NotificationType.UNREAD_SIP_MESSAGES, count);
    	}
    	Intent intent = new Intent(getActivity(), ChatSingleThreadActivity.class);
    	Contact contact = thread.getContact();
        // Without a contact no contact id is passed, and the chat screen gets only the phone
        // address.
        if (contact != null) {
            intent.putExtra("EXTRA_CONTACT", contact.getContactId());
        }
        
        Analytics.logEvent("Chat", "NewChat;;;;;;;;;;");
    	// EXTRA_PHONE is always set, whether or not the thread has a contact.
    	intent.putExtra("EXTRA_PHONE", threadAdapter.getThread(position).getAddress());
    	getActivity().startActivity(intent);

    }

    /**
     * A contact's number wins over the thread address. A thread with no contact falls back to its
     * address.
     */
    private String getThreadKey(StoredMessage thread) {
        Contact contact = thread.getContact();
        return contact == null ? thread.getAddress() : contact.getNumber();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView list = getListView();

        list.setOnItemLongClickListener(new ThreadLongClickListener(this));
    }

    /**
     * Builds the long-press menu with delete, call and either view-contact or add-contact. Each
     * item's listener dismisses the dialog itself after acting.
     */
    final void showThreadMenu(StoredMessage thread) {

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View v = getActivity().getLayoutInflater().inflate(R.layout.reliance_chat_thread_menu, null);

        View itemView = v.findViewById(R.id.chat_thread_menu_delete);
        itemView.setOnClickListener(new DeleteThreadClickListener(this, thread, dialog));

        itemView = v.findViewById(R.id.chat_thread_menu_call);
        itemView.setOnClickListener(new CallThreadClickListener(this, thread, dialog));

        View viewContactItem = v.findViewById(R.id.chat_thread_menu_view_contact);
        viewContactItem.setOnClickListener(new ViewContactClickListener(this, thread, dialog));
	    View addContactItem = v.findViewById(R.id.chat_thread_menu_add_contact);
	    addContactItem.setOnClickListener(new AddContactClickListener(this, thread, dialog));
		// Exactly one of the two contact items stays visible. A positive contact id hides
		// add-contact; otherwise view-contact is hidden.
		if (thread.getContact().getContactId() > 0) {
			addContactItem.setVisibility(View.GONE);
		}
		else
			viewContactItem.setVisibility(View.GONE);
		
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * A thread with a null address is left untouched. Store errors are logged, not rethrown. If
     * deleteMessages throws, the unread-thread entry is not removed.
     */
    final void deleteThread(StoredMessage thread) {
    	
    	String address = thread.getAddress();
    	if (address == null) return;
        try {
            VippieApplication.getMessageStore().deleteMessages(thread.getType(), address);
            unreadCounters.removeUnreadThread(NotificationType.UNREAD_SIP_MESSAGES, address);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Only threads with a contact can be called; a failed call setup is logged and the menu action
     * simply ends.
     */
    final void callThread(StoredMessage thread) {
        Contact contact = thread.getContact();
        if (contact != null) {
            SipCallManager sipCallManager = VippieApplication.getSipManager().getCallManager();

            try {
                sipCallManager.makeCall(getActivity(), contact.toSipUri(), false);
            } catch (SipCallManagerException e) {
                Logger.logException(e);
            }
        }
    }

	/**
	 * Does nothing for a thread without a contact.
	 */
	protected void viewContact(StoredMessage thread) {
		Contact contact = thread.getContact();
		if (contact != null){
			Intent intent = new Intent(this.getActivity(), ContactDetailsActivity.class);
			intent.putExtra("extra_contactid", contact.getContactId());
			startActivity(intent);
		}
		
	}

	protected void addContact(StoredMessage thread) {
    	
		
		String number = thread.getContact().getNumber();
		
		// The contacts app shows a matching contact if one exists, otherwise it offers to create
		// one. The number is prefixed with "+", e.g. "4512345678" becomes "tel:+4512345678".
		Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
	             Uri.parse(String.format("tel:+%s", number)));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }    
    
    @Override
	public void onFolderChanged(int type) {
    	if (type == 0)
    		reloadThreads();
		
	}

	@Override
	public void onMessageChanged(StoredMessage message) {
		
	}

    /**
     * Each call starts a new loader thread; results come back through handler, so the list is
     * updated on the handler's thread. Overlapping reloads are not cancelled.
     */
    private void reloadThreads() {
        Thread loader = new ThreadLoaderThread(this); 
        loader.start();
    }   
 
	// Custom icons
    @Override
    public List getCustomIcons(Context context) {
        // The top bar carries the new-chat button, the search field and the search button. Each
        // listener keeps a reference to this fragment.
        List list = new ArrayList();
        LinearLayout topBar = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.reliance_chat_top_bar, null);
        
        topBar
                .setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        
        list.add(topBar);
        ImageView createNewButton = (ImageView) topBar.findViewById(R.id.chat_bar_create_new_btn);
        EditText searchText = (EditText) topBar.findViewById(R.id.chat_bar_search);
        ImageView searchButton = (ImageView) topBar.findViewById(R.id.chat_bar_search_btn);
        createNewButton.setOnClickListener(new NewChatClickListener(this, context));
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        
        searchButton.setOnClickListener(new SearchClickListener(this, searchText, searchButton));
        return list;
    }
    
	@Override
	public void onDestroy() {
		Analytics.startSession();
		super.onDestroy();
	}

}
