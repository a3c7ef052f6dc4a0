/*
 * Contract for a contact source: lookups by id or number, search and full listing, favourite,
 * default-number and blocking updates per contact, presence and buddy updates, and photo loading
 * with a callback. It also builds the Android intents for showing or picking a contact, and
 * notifies ContactListener objects of changes.
 */
package com.jalvatra.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pellavik.voip.util.PictureCallback;

import java.util.ArrayList;
import java.util.List;

public interface ContactManager
{
  public void setContactFavorite(long contactId, boolean favorite);

  public Contact findContactById(long contactId);

  public Contact findContactByNumber(String number);

  public ArrayList searchContacts(String query);

  public Contact[] getAllContacts();

  public Intent getContactIntent(Contact contact);

  public Intent getPickIntent();

  public Bitmap loadContactPhoto(Contact contact, PictureCallback callback);

  public void setDefaultNumber(long contactId, String number);

  public void blockContact(long contactId, String number);

  public void unblockContact(long contactId, String number);

  public void updatePresence(List statuses);

  public void updateBuddies(List changes);

  public void setContactsFavorite(List contactIds, boolean favorite);

  public void addListener(ContactListener listener);

  public void removeListener(ContactListener listener);

  public void clearPresence();
}
