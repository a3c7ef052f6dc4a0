/*
 * Displays one chat conversation as a list fragment: a header with avatar, name and account label,
 * a scrolling message list, a text input with a send button, and an emoticon picker. The contact
 * arrives as a serializable argument and is written back on state saving. A ConversationManager is
 * created with the view and given a SingleChatListener. On resume the manager is pointed at the
 * contact, and the listener posts loaded cursors and presence changes onto the UI thread. Small
 * listener classes in the package call back into its package-private methods to send, delete, copy
 * and insert emoticons.
 */
package com.pellavik.voip.reliance.social;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.chat.EmotIconAdapter;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.hub.ConversationCallback;
import com.pellavik.voip.service.hub.ConversationManager;
import com.pellavik.voip.service.hub.MessageRow;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.MessageType;
import com.pellavik.voip.util.BitmapProcessor;
import com.pellavik.voip.util.NotificationHelper;
import com.pellavik.voip.util.StringUtils;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SingleChatFragment extends ListFragment implements CustomIconProvider {

    private ConversationManager conversationManager;
    /**
     * Handed to each ConversationManager. It delivers cursors to adapter and presence to
     * avatarView, which is why both are package-visible.
     */
    private ConversationCallback chatListener = new SingleChatListener(this);
    /**
     * Read from saved state or arguments in onCreateView and written back in onSaveInstanceState,
     * always under the "mContact" key.
     */
    ChatItem contact;
    ThreadListAdapter adapter;
    
    /**
     * The header views below are not in this fragment's layout; getCustomIcons inflates the top
     * bar and assigns them.
     */
    AvatarCircleImage avatarView;
    private TextView nameView;
    private TextView presenceView;
    
    private LinearLayout topBarLayout;
    
    private GridView emotGrid;
    private ImageView emotToggle;
    
    /**
     * Stores the contact in the arguments under "mContact", where onCreateView finds it when there
     * is no saved state.
     */
    public static SingleChatFragment newInstance(final ChatItem contact) {
    	final SingleChatFragment fragment = new SingleChatFragment();
    	final Bundle args = new Bundle();
    	args.putSerializable("mContact", contact);
    	fragment.setArguments(args);
    	return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	// Saved state takes precedence over the arguments; both use the same key.
    	if (savedInstanceState != null) {
    		// restore
    		contact = (ChatItem) savedInstanceState.getSerializable("mContact");
    	}
    	else {
    		// create
    		contact = (ChatItem) getArguments().getSerializable("mContact");
    	}
    	
        final LinearLayout root = (LinearLayout) inflater.inflate(R.layout.reliance_chat, null);
        
        // The send and emoticon-pick listeners share this input, so inserted emoticons become part
        // of the sent text.
        final EditText messageText = (EditText) root.findViewById(R.id.single_chat_input);
        
        final ImageView sendButton = (ImageView) root.findViewById(R.id.single_chat_send_btn);
        sendButton.setOnClickListener(new SendButtonListener(this, messageText));
        
        emotToggle = (ImageView) root.findViewById(R.id.btn_message_toggle_emot_icons_picker);
        emotToggle.setOnClickListener(new EmotToggleListener(this));
        
        emotGrid = (GridView) root.findViewById(R.id.emot_icons_picker);
        final EmotIconAdapter emotAdapter = new EmotIconAdapter(getActivity());
        emotGrid.setAdapter(emotAdapter);
        emotGrid.setOnItemClickListener(new EmotPickListener(this, messageText));
        
        // Contact details are written to the header only if getCustomIcons has already created
        // avatarView.
        updateHeader();
        
        // The conversation is set in onResume rather than here, so it runs again on every resume.
        conversationManager = new ConversationManager();
        conversationManager.setListener(chatListener);
        // The adapter starts with no cursor; its rows arrive through SingleChatListener once the
        // manager loads the conversation.
        adapter = new ThreadListAdapter(getActivity(), contact.getAccountType());
        setListAdapter(adapter);
        
    	return root;
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        // Keeps the list scrolled to the newest message whenever its data changes.
        getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// A long press on a message row opens the delete and copy menu through showThreadMenu.
    	getListView().setOnItemLongClickListener(new ThreadLongClickListener(this));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which empties the adapter; the list is filled again when the
        // listener delivers the next cursor.
        conversationManager.setConversation(contact);
        // Clears the XMPP message notification while this chat is on screen.
        NotificationHelper.clearXmppMessageNotification(getActivity().getApplicationContext());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Passing null detaches the list from its cursor while paused, and changeCursor closes the
        // old one.
        if (adapter != null) adapter.changeCursor((Cursor) null);
	}
    
    @Override
    public void onDestroy() {
        // Shuts the manager down once and drops the reference; the null check covers a fragment
        // whose view was never created.
        if (conversationManager != null) {
            conversationManager.shutdown();
            conversationManager = null;
        }
        super.onDestroy();
    }
    
    /**
     * LIVECHAT contacts are sent as GROUPCHAT messages, and every other account type uses the
     * messenger's default send. Both address the contact's jid on the contact's account.
     */
    void sendMessage(String text) {
    	if (contact.getAccountType() == AccountType.LIVECHAT) {
    		Logger.debug("sent groupchat");
        	VippieApplication.getMessenger().sendMessage(contact.getJid(), text, MessageType.GROUPCHAT, contact.getAccountId());
        }
        else {
        	Logger.debug("sent chat");
        	VippieApplication.getMessenger().sendMessage(contact.getJid(), text, contact.getAccountId());
        }
    }
    
    @Override
	public List getCustomIcons(Context context) {
    	ArrayList icons = new ArrayList();
    	
    	LayoutInflater inflater = LayoutInflater.from(context);
    	LinearLayout topBar = (LinearLayout) inflater.inflate(R.layout.reliance_single_chat_top_bar, null);
    	topBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	icons.add(topBar);
    	
    	topBarLayout = (LinearLayout) topBar.findViewById(R.id.single_chat_linear_layout);
    	avatarView = (AvatarCircleImage) topBar.findViewById(R.id.single_chat_bar_avatar);
    	nameView = (TextView) topBar.findViewById(R.id.single_chat_thread_name);
    	presenceView = (TextView) topBar.findViewById(R.id.single_chat_presence);
    	
    	ImageView callBtn = (ImageView) topBar.findViewById(R.id.single_chat_bar_call_btn);
    	// This bar never shows the call button.
    	callBtn.setVisibility(View.GONE);
		return icons;
	}
    
    /**
     * Copies presence, avatar, name and account label from contact into the header views, then
     * adjusts the bar's layout for live chat.
     */
    void updateHeader() {
    	if (contact != null && avatarView != null) {
    		avatarView.setXmppPresence(contact.getPresence());
    		
    		// Avatar bytes are decoded and passed through BitmapProcessor; without avatar bytes
    		// the current picture is kept.
    		if (contact.getAvatar() != null) {
    			Bitmap bitmap = decodeBitmap(contact.getAvatar());
    			avatarView.setPicture(BitmapProcessor.process(bitmap));
    		}
    		
    		// A Google contact with an empty name shows its jid instead. Every other case shows
    		// the name as it is, even when it is empty.
    		if (contact.getAccountType() == AccountType.GOOGLE && StringUtils.isEmpty(contact.getName())) {
    			nameView.setText(contact.getJid());
    		} else {
    			nameView.setText(contact.getName());
    		}
    		
    		// Only Google and Facebook set an account label; other types leave presenceView's text
    		// unchanged.
    		switch(contact.getAccountType()) {
    			case GOOGLE:
    				presenceView.setText(R.string.account_google_title);
    				break;
    			case FACEBOOK:
    				presenceView.setText(R.string.account_facebook_title);
    				break;
    		}
    	}
    		
    	// Live chat hides the avatar and the label and centres the remaining name in the bar.
    	if (contact.getAccountType() == AccountType.LIVECHAT) {
    		avatarView.setVisibility(View.GONE);
    		presenceView.setVisibility(View.GONE);
    		topBarLayout.setGravity(Gravity.CENTER);
    	}
    }
	
	private Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Same key onCreateView reads on recreation.
    	outState.putSerializable("mContact", contact);
    }
	
	/**
	 * Builds a new dialog for each long press. Each entry listener receives the dialog so it can
	 * dismiss it after acting.
	 */
	void showThreadMenu(MessageRow message) {
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View content = inflater.inflate(R.layout.reliance_chat_single_thread_menu, null);
		
		content.findViewById(R.id.chat_thread_menu_delete).setOnClickListener(new DeleteMessageListener(this, message, dialog));
		content.findViewById(R.id.chat_thread_menu_copy).setOnClickListener(new CopyMessageListener(this, message, dialog));
		// The forward entry is always hidden here.
		content.findViewById(R.id.chat_thread_menu_forward).setVisibility(View.GONE);
		
		dialog.setContentView(content);
		dialog.show();
	}
	
	/**
	 * Deletion goes through the conversation manager with the row's stored message, not the row
	 * itself.
	 */
	final void deleteMessage(MessageRow message) {
		conversationManager.onMessageDeleted(message.getMessage());
	}
	
	/**
	 * The grid's visibility is the picker's only state, and isEmotVisible reads it back. GONE also
	 * removes the grid's layout space.
	 */
	void setEmotVisible(boolean visible) {
		emotGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	final boolean isEmotVisible() {
		return emotGrid.getVisibility() == View.VISIBLE;
	}
    
}
