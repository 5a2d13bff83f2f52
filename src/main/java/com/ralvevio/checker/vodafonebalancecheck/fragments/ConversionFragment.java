/*
 * Dialog offering to watch a video ad. Its title comes from a static field set beforehand, and its
 * single button logs a click, has the hosting MainActivity show an interstitial, then closes the
 * dialog.
 */
package com.ralvevio.checker.vodafonebalancecheck.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevio.checker.vodafonebalancecheck.MainActivity;
import com.ralvevio.checker.vodafonebalancecheck.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class ConversionFragment extends DialogFragment {


    Button mWatchVideo;
    /**
     * Static, so one title is shared by every instance; setDialogTitle has to run before
     * onCreateView for the title to apply.
     */
    static String DialogBoxTitle;

    public void setDialogTitle(String title) {
        DialogBoxTitle = title;
    }
    public ConversionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversion, container);
        getDialog().setTitle(DialogBoxTitle);
        mWatchVideo = view.findViewById(R.id.btn_watch_video);
        mWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing once detached; otherwise the host must be a MainActivity, because
                // it is cast to that type.
                if (getActivity() != null) {
                    Answers.getInstance().logCustom(new CustomEvent("clicked").putCustomAttribute("item", "view_ad"));
                    ((MainActivity) getActivity()).showInterstitial();
                    ConversionFragment.this.dismiss();
                }
            }
        });
        return view;
    }
}
