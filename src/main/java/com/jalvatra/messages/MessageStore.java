package com.jalvatra.messages;

import java.util.List;

public interface MessageStore
{
  public void addListener(MessageListener listener);

  public void removeListener(MessageListener listener);

  public void deleteMessage(int threadId, long id);

  public void deleteMessages(int threadId, String address);

  public StoredMessage findMessage(int threadId, long id);

  public List getAllMessages();

  public List getMessagesByAddress(String address);

  public List getMessages(int threadId, String address);

  public void removeThread(int threadId);

  public StoredMessage saveMessage(StoredMessage message);

  public void updateFlags(long id, int flags);

  public void updateMessage(StoredMessage message);
}
