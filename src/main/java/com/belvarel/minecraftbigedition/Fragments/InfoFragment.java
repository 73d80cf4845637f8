/*
 * Shows a fixed screen: onCreateView only inflates fragment_info, with no data loaded and no
 * listeners set, so any change to this tab's content is made in that layout.
 */
package com.belvarel.minecraftbigedition.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belvarel.minecraftbigedition.R;

/**
 * The Info tab: the app's information text.
 */
public class InfoFragment extends Fragment {

    public InfoFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }
}
