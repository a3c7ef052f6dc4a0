package com.jalvatra.messages;

import java.util.List;

public abstract interface MessageStore
{
  public abstract void addListener(MessageListener listener);

  public abstract void removeListener(MessageListener listener);

  public abstract void deleteMessage(int threadId, long id);

  public abstract void deleteMessages(int threadId, String address);

  public abstract StoredMessage findMessage(int threadId, long id);

  public abstract List getAllMessages();

  public abstract List getMessagesByAddress(String address);

  public abstract List getMessages(int threadId, String address);

  public abstract void removeThread(int threadId);

  public abstract StoredMessage saveMessage(StoredMessage message);

  public abstract void updateFlags(long id, int flags);

  public abstract void updateMessage(StoredMessage message);
}
