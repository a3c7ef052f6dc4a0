/*
 * Contract for a message store: messages are addressed by folder number and id, queried or deleted
 * per address, have their flags updated by id, and changes are reported to registered
 * MessageListener objects.
 */
package com.jalvatra.messages;

import java.util.List;

public interface MessageStore
{
  public void addListener(MessageListener listener);

  public void removeListener(MessageListener listener);

  public void deleteMessage(int folder, long id);

  public void deleteMessages(int folder, String address);

  public StoredMessage findMessage(int folder, long id);

  public List getAllMessages();

  public List getUnreadMessages(String address);

  public List getMessages(int folder, String address);

  public void clearFolder(int folder);

  public StoredMessage saveMessage(StoredMessage message);

  public void updateFlags(long id, int flags);

  public void updateMessage(StoredMessage message);
}
