/*
 * Shows the NFC sharing screen. When the view is created, it inflates the layout, gives the
 * toolbar of the hosting navigation activity the duplicate background color and sets the title. It
 * holds no state and handles no input, so nothing changes on resume.
 */
package com.ixlevia.stickers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.activity.MainActivityNavigation;

import stickers.russia2018.R;

public class NFCFragment extends Fragment{


    public NFCFragment(){}

    public static NFCFragment newInstance() {
        return new NFCFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc, container, false);
        ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.duplicate_background));
        getActivity().setTitle(getString(R.string.share_nfc));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
