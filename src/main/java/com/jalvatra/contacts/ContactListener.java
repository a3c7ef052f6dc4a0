/*
 * Argument-less callback: it signals that contacts changed, not which ones.
 */
package com.jalvatra.contacts;

public interface ContactListener {
  void onContactChanged();
}
