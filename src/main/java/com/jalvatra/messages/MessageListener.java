/*
 * Change callback for a message store: one message or a whole folder.
 */
package com.jalvatra.messages;

public interface MessageListener
{
  public void onMessageChanged(StoredMessage message);

  public void onFolderChanged(int folder);
}
