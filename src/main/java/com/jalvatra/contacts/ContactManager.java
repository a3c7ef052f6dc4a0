package com.jalvatra.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pellavik.voip.util.PictureCallback;

import java.util.ArrayList;
import java.util.List;

public interface ContactManager
{
  public void setContactBlocked(long contactId, boolean blocked);

  public Contact findContactById(long contactId);

  public Contact findContactByName(String name);

  public ArrayList searchContacts(String query);

  public Contact[] getAllContacts();

  public Intent getContactIntent(Contact contact);

  public Intent getPickIntent();

  public Bitmap loadContactPhoto(Contact contact, PictureCallback callback);

  public void updateContactName(long contactId, String value);

  public void updateContactNumber(long contactId, String value);

  public void updateContactAddress(long contactId, String value);

  public void addContacts(List contacts);

  public void removeContacts(List contacts);

  public void importContacts(List contacts, boolean isMergingEnabled);

  public void addListener(ContactListener listener);

  public void removeListener(ContactListener listener);

  public void reloadContacts();
}
