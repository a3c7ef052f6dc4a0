package com.jalvatra.messages;

public abstract interface MessageListener
{
  public abstract void onMessageChanged(Message2 message);

  public abstract void onThreadChanged(int threadId);
}
