/*
 * Shows the about screen. When the view is created, it recolors the toolbar of the hosting
 * navigation activity, sets the activity title and inflates the layout. It then wires the contact
 * view to launch a plain-text send intent with one recipient address already filled in.
 */
package com.ixlevia.stickers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.activity.MainActivityNavigation;

import stickers.russia2018.R;

public class AboutUsFragment extends Fragment {

    public AboutUsFragment() {
    }

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    /**
     * Requires the host activity to be MainActivityNavigation, because the toolbar call casts
     * getActivity() to that type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.colorPrimary));
        getActivity().setTitle(getString(R.string.about));

        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        view.findViewById(R.id.about_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] TO = {"support@mail.example"};

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL expects a String array, which is why the single recipient is wrapped
                // in TO.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

                // The intent goes out without a chooser, so the system resolves which app handles
                // a text/plain send.
                startActivity(emailIntent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
