/*
 * Shows one conversation with a contact and lets the user send text, insert emoticons, call the
 * contact, and delete, copy or forward a message. Messages for the contact are loaded on a
 * background thread and handed to a handler, which updates the list adapter. While resumed, the
 * fragment also listens to the message store and passes changed type-0 messages through that
 * handler. The header views come from getCustomIcons, which the hosting activity calls before this
 * view is created, because updateHeader writes into them.
 */
package com.pellavik.voip.reliance.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.messages.ChatMessage;
import com.pellavik.voip.messages.ui.MessageListAdapter;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.util.NotificationHelper;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.contacts.Contact;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.TextMessage;
import com.jalvatra.util.Logger;

import android.support.v4.app.ListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatSingleThreadFragment extends ListFragment implements CustomIconProvider, MessageListener {

    /**
     * Bundle keys shared by the creation arguments and the saved state, so a restored fragment
     * reads the same entries.
     */
    private static final String ARG_CONTACT = "mContact";
    private static final String ARG_MESSAGE = "mMessage";
    /**
     * Codes for messages posted to the handler; ChatHandler switches on them.
     */
    static final int MESSAGES_LOADED = 0;
    static final int MESSAGE_ADDED = 1;

    MessageStore messageStore;
    MessageListAdapter messageAdapter;
    Contact contact;
    EditText inputField;
    /**
     * Built together with the fragment, so it is bound to the looper of the thread that constructs
     * it; background loads post their results here.
     */
    Handler handler = new ChatHandler(this);
    NotificationManagement prefs;
    private ImageView emotToggle;
    private GridView emotGrid;
    private TextView nameView;
    private TextView presenceView;
    private String message;
    private AvatarCircleImage avatar;

    public static ChatSingleThreadFragment newInstance(Contact contact, String message) {
        ChatSingleThreadFragment fragment = new ChatSingleThreadFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_CONTACT, contact);
        bundle.putString(ARG_MESSAGE,message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Saved state takes priority over the creation arguments, so after recreation the contact
        // and the draft come from onSaveInstanceState.
        if(savedInstanceState!=null) {
            contact = savedInstanceState.getParcelable(ARG_CONTACT);
            message = savedInstanceState.getString(ARG_MESSAGE);
        } else {
            contact = getArguments().getParcelable(ARG_CONTACT);
            message = getArguments().getString(ARG_MESSAGE);
        }

        // The contact must be non-null here; it is flagged as a buddy before it is displayed.
        contact.setBuddy(true);
        prefs = new NotificationManagement();

        getActivity().setTitle(R.string.menu_chats);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.reliance_chat, null);

        inputField = (EditText) view.findViewById(R.id.single_chat_input);
        // A forwarded message body arrives as the draft and is filled into the input.
        if(message!=null)
            inputField.setText(message);

        ImageView send = (ImageView) view.findViewById(R.id.single_chat_send_btn);
        send.setOnClickListener(new SendClickListener(this));

        // Writes into the header views created by getCustomIcons, which must already have run.
        updateHeader();

        messageStore = VippieApplication.getMessageStore();
        messageAdapter = new MessageListAdapter(getActivity(), R.layout.messages_list_row);
        setListAdapter(messageAdapter);

        emotToggle = (ImageView) view.findViewById(R.id.btn_message_toggle_emot_icons_picker);
        emotToggle.setOnClickListener(new EmotToggleClickListener(this));

        emotGrid = (GridView) view.findViewById(R.id.emot_icons_picker);
        emotGrid.setAdapter(new EmotIconAdapter(getActivity()));
        emotGrid.setOnItemClickListener(new EmotItemClickListener(this));

        // Switches the window to resize mode so the layout shrinks when the keyboard opens,
        // replacing the activity's pan setting.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.startActivityTracking(getActivity());

        NotificationHelper.clearMessageNotification(getActivity());

        // Registration here is paired with removal in onPause, so store callbacks arrive only
        // while the fragment is resumed; the reload that follows picks up changes made while it
        // was paused.
        messageStore.addListener(this);
        refreshMessages();

        getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    @Override
    public void onDestroy() {
        Analytics.startSession();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        messageStore.removeListener(this);
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setOnItemClickListener(new MessageItemClickListener(this));
    }

    /**
     * Each menu listener gets the same dialog so it can dismiss the dialog after acting on the
     * message.
     */
    void showThreadMenu(final StoredMessage message) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);

        View view = getActivity().getLayoutInflater().inflate(R.layout.reliance_chat_single_thread_menu, null);
        view.findViewById(R.id.chat_thread_menu_delete).setOnClickListener(new DeleteClickListener(this, message, dialog));
        view.findViewById(R.id.chat_thread_menu_copy).setOnClickListener(new CopyClickListener(this, message, dialog));
        view.findViewById(R.id.chat_thread_menu_forward).setOnClickListener(new ForwardClickListener(this, message, dialog));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Deletes by the message's type and id; any store exception is logged and swallowed, so the
     * caller gets no signal of failure.
     */
    final void deleteMessage(StoredMessage message) {
        long id = message.getId();

        try {
            VippieApplication.getMessageStore().deleteMessage(message.getType(), id);
        } catch (Exception ex) {
            Logger.logError(ex);
        }
    }

    /**
     * Forwarding opens a new chat activity with only the body as the draft extra and no contact or
     * phone extra, so that activity starts with the contact chooser.
     */
    final void forwardMessage(StoredMessage message) {
        Intent intent = new Intent(getActivity(), ChatSingleThreadActivity.class);
        intent.putExtra("EXTRA_MESSAGE", message.getBody());
        getActivity().startActivity(intent);
    }

    /**
     * Each call starts a new thread, and every load posts its own result; when loads overlap, the
     * last result handled wins.
     */
    private void loadMessages() {
        new LoadMessagesThread(this).start();
    }

    private void refreshMessages() {
        loadMessages();
    }

    /**
     * Blank or whitespace-only text is ignored and returns false. Otherwise the message is saved
     * first so that its store id can be passed to the SIP message sender.
     */
    boolean sendText(String text) {
        boolean sent = false;

        if (text != null && !text.trim().equals("")) {
            StoredMessage textMessage = storeMessage(text);

            TextMessage m = new TextMessage("text/plain", contact.toSipUri(), null, text);
            sent = VippieApplication.getSipManager().getMessageSender().sendMessage(m, textMessage.getId());
        }

        return sent;
    }

    /**
     * Builds a sent chat message to the contact's number with the current time and saves it; any
     * exception is logged and null is returned.
     */
    private StoredMessage storeMessage(String txt) {
        StoredMessage msg = null;

        try {
            MessageStore ms = VippieApplication.getMessageStore();

            msg = ChatMessage.createSent(0, contact.getNumber(), txt,
                    Calendar.getInstance().getTime());

            ms.saveMessage(msg);

        } catch (Exception e) {
            Logger.logWarning(e);
            msg = null;
        }
        return msg;
    }

    /**
     * A change to folder type 0 triggers a full reload; other types are ignored.
     */
    @Override
    public void onFolderChanged(int type) {
        if (type == 0)
            refreshMessages();
    }

    /**
     * Posts the change through the handler instead of touching the adapter here, so adapter
     * updates happen on the handler's thread; only type-0 messages are passed on.
     */
    @Override
    public void onMessageChanged(StoredMessage msg) {
        if (msg.getType() == 0) {
            Message message = handler.obtainMessage(MESSAGE_ADDED, msg);
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the header layout shown in the activity's action bar and keeps its avatar, name and
     * presence views for updateHeader; calling it again replaces those references.
     */
    @Override
    public List getCustomIcons(Context context) {
        List list = new ArrayList();

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.reliance_single_chat_top_bar, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        list.add(layout);

        avatar = (AvatarCircleImage) layout.findViewById(R.id.single_chat_bar_avatar);
        nameView = (TextView) layout.findViewById(R.id.single_chat_thread_name);
        presenceView = (TextView) layout.findViewById(R.id.single_chat_presence);

        ImageView callBtn = (ImageView) layout.findViewById(R.id.single_chat_bar_call_btn);
        callBtn.setOnClickListener(new CallClickListener(this));

        return list;
    }

    /**
     * Contacts with id 0 show only their number; all others get presence, photo, name and presence
     * text.
     */
    private void updateHeader() {
        if(contact.getContactId()==0) {
            nameView.setText(contact.getNumber());
        } else {
            avatar.setNativePresence(contact.getPresence());
            Bitmap bitmap = VippieApplication.getContactsRepository().loadContactPhoto(contact, avatar);
            avatar.setPicture(bitmap);
            nameView.setText(contact.getName());
            presenceView.setText(presenceText(contact.getPresence()));
        }

    }

    /**
     * Presence 5 reads Online and 2 reads Away; every other value falls back to Offline.
     */
    private String presenceText(int presence) {
        String text = "Offline";
        switch (presence) {
            case 5:
                text = "Online";
                break;
            case 2:
                text = "Away";
                break;
        }
        return text;
    }

    /**
     * Saves under the same keys that onCreateView reads, so the contact and the draft survive
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(ARG_CONTACT, contact);
        outState.putString(ARG_MESSAGE, message);
    }

    /**
     * Starts an outgoing call through the SIP call manager; a call manager exception is logged and
     * the call does not start.
     */
    void dial(SipUri to) {
        SipCallManager callManager = VippieApplication.getSipManager().getCallManager();

        try {
            callManager.startCall(getActivity(), to, false);
        } catch (SipCallManagerException sipCallException) {
            Logger.logError(sipCallException);
        }
    }

    /**
     * Hiding uses GONE, so the grid takes no space and isEmotVisible then reports false.
     */
    void setEmotVisible(boolean visible) {
        emotGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final boolean isEmotVisible() {
        return emotGrid.getVisibility() == View.VISIBLE;
    }
}
