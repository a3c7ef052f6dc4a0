package com.jalvatra.messages;

public abstract interface MessageListener
{
  public abstract void onMessageChanged(StoredMessage message);

  public abstract void onThreadChanged(int threadId);
}
