package com.jalvatra.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pellavik.voip.util.PictureCallback;

import java.util.ArrayList;
import java.util.List;

public abstract interface ContactManager
{
  public abstract void setContactBlocked(long contactId, boolean blocked);

  public abstract Contact findContactById(long contactId);

  public abstract Contact findContactByName(String name);

  public abstract ArrayList searchContacts(String query);

  public abstract Contact[] getAllContacts();

  public abstract Intent getContactIntent(Contact contact);

  public abstract Intent getPickIntent();

  public abstract Bitmap loadContactPhoto(Contact contact, PictureCallback callback);

  public abstract void updateContactName(long contactId, String value);

  public abstract void updateContactNumber(long contactId, String value);

  public abstract void updateContactAddress(long contactId, String value);

  public abstract void addContacts(List contacts);

  public abstract void removeContacts(List contacts);

  public abstract void importContacts(List contacts, boolean isMergingEnabled);

  public abstract void addListener(ContactListener listener);

  public abstract void removeListener(ContactListener listener);

  public abstract void reloadContacts();
}
