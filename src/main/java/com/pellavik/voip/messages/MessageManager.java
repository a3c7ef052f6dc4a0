/*
 * Single message store for the process that routes each operation by type to one of two
 * repositories: type 0 to sipRepository, type 1 to xmppRepository; other types are ignored or give
 * null. After writes it notifies the registered listeners with the affected type or message. Most
 * methods are synchronized on the instance, so repository access through them runs one at a time,
 * while listener registration uses a copy-on-write set and takes no lock.
 */
package com.pellavik.voip.messages;

import android.content.Context;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageManager implements MessageStore {

    /**
     * Notification loops iterate a snapshot, so listeners added or removed during a callback do
     * not change the current loop; adding a listener twice has no effect.
     */
    private Set listeners;
    private SipMessageRepository sipRepository;
    private XmppMessageRepository xmppRepository;

    private static MessageManager instance;

    protected MessageManager(Context context) {
        this.listeners = new CopyOnWriteArraySet();
        this.sipRepository = new SipMessageRepository();
        this.xmppRepository = new XmppMessageRepository();
    }

    /**
     * The first call creates the instance under the class lock using the application context.
     */
    public static MessageStore getInstance() {
        synchronized(MessageManager.class) {
            if(instance == null) instance = new MessageManager(VippieApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized StoredMessage saveMessage(StoredMessage message) {
        final DbMessageRepository repository;
        StoredMessage result = null;

        // Any type other than 0 or 1 leaves repository null, so nothing is saved and null is
        // returned.
        switch (message.getType()) {
            case 0:
                repository = sipRepository;
                break;
            case 1:
                repository = xmppRepository;
                break;
            default:
                repository = null;
        }

        if(repository != null) {
            result = repository.save(message);
            // An id of -1 means the insert failed; the message is still returned but no listener
            // is told.
            if(result.getId() >= 0) {
                notifyFolderChanged(result.getType());
            }
        }

        return result;
    }

    /**
     * Other types are ignored; listeners are notified even when no row had the message's id.
     */
    @Override
    public synchronized void updateMessage(StoredMessage message) {
        switch(message.getType()) {
            case 0:
               sipRepository.update(message);
               notifyMessageChanged(message);
               break;
            case 1:
                xmppRepository.update(message);
               notifyMessageChanged(message);
               break;
        }
    }

    @Override
    public synchronized List getAllMessages() {
        return sipRepository.loadMessages();
    }

    @Override
    public synchronized StoredMessage findMessage(int type, long id) {
        switch(type) {
            case 0:
                return sipRepository.findById(id);
            case 1:
                return xmppRepository.findById(id);
            default:
                return null;
        }
    }

    @Override
    public synchronized List getMessages(int type, String address) {
        switch(type) {
            case 0:
                return sipRepository.findByAddress(address);
            case 1:
                return xmppRepository.findByAddress(address);
            default:
                return null;
        }
    }

    /**
     * Only types 0 and 1 clear a table and notify; other types do nothing.
     */
    @Override
    public synchronized void clearFolder(int type) {
        switch(type) {
            case 0:
                sipRepository.recreateTable();
                notifyFolderChanged(0);
                break;
            case 1:
                xmppRepository.recreateTable();
                notifyFolderChanged(1);
            default:
                return;
        }
    }

    /**
     * Listeners are notified whether or not a row with that id existed.
     */
    @Override
    public synchronized void deleteMessage(int type, long id) {
        switch(type) {
            case 0:
                sipRepository.deleteById(id);
                notifyFolderChanged(0);
                break;
            case 1:
                xmppRepository.deleteById(id);
                notifyFolderChanged(1);
            default:
                return;
        }
    }

    /**
     * A null address deletes nothing, but listeners for types 0 and 1 are still notified.
     */
    @Override
    public synchronized void deleteMessages(int type, String address) {
        switch(type) {
            case 0:
                sipRepository.deleteByAddress(address);
                notifyFolderChanged(0);
                break;
            case 1:
                xmppRepository.deleteByAddress(address);
                notifyFolderChanged(1);
            default:
                return;
        }
    }

    private void notifyFolderChanged(int type) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            MessageListener l = (MessageListener) iterator.next();
            l.onFolderChanged(type);
        }
    }

    private void notifyMessageChanged(StoredMessage message) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            MessageListener l = (MessageListener) iterator.next();
            l.onMessageChanged(message);
        }
    }


    /**
     * Looks only in sipRepository; the lookup holds the lock, then updateMessage takes it again to
     * write the changed flags back and notify listeners.
     */
    @Override
    public void updateFlags(long id, int flags) {

        StoredMessage m;
        synchronized(this) {
            m = sipRepository.findById(id);
        }

        if (m != null) {
            m.addFlags(flags);
            updateMessage(m);
        } else {
            Logger.warn("No message for msgId: " + id);
        }
    }

    /**
     * Not synchronized and served only by sipRepository; a null address returns all unread rows.
     */
    @Override
    public List getUnreadMessages(String address) {
        return sipRepository.fetchUnread(address);
    }
}
