package com.pellavik.voip.contacts;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.BitmapLoader;
import com.pellavik.voip.util.BitmapProcessor;

import java.io.InputStream;

class ContactPhotoLoader implements BitmapLoader {

    @Override public Bitmap loadBitmap(Object key) {
        // The key must be a Long contact ID. Any other type throws ClassCastException.
        return loadContactPhoto((Long)key);
    }

    /**
     * Loads the photo of a contact.
     * @param id  the contact ID to lookup the photo for
     * @return the processed photo, or null if the contact has none
     */
    public Bitmap loadContactPhoto(Long id) {
        // A null id throws NullPointerException when it is unboxed for withAppendedId.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(
                VippieApplication.getResolver(), contactUri);
        Bitmap photo = null;

        // A null stream means the contact has no photo, so the method returns null.
        if (photoDataStream != null) {
            Bitmap photoBitmap = BitmapFactory.decodeStream(photoDataStream);
            photo = BitmapProcessor.process(photoBitmap);
        }

        return photo;
    }
}
