/*
 * Serves as a tab body that draws nothing: when its view is requested, it launches the contact
 * repository's pick intent from the host activity and returns no view.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavik.voip.VippieApplication;

public class AddContactFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = VippieApplication.getContactsRepository().getPickIntent();
        getActivity().startActivity(intent);
        return null;
    }
}
