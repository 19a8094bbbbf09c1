/*
 * Builds each drawer page from one layout: the constructor fixes the heading, and onCreateView
 * takes the body text from body, which the config pages override.
 */
package com.belvitra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvitra.Bean.RelatedColorBean;

/**
 * A drawer screen for content_frame: its heading and, for the pages of the remote config, the
 * text that SplashActivity stored.
 */
public class PlainFragment extends Fragment {

    private final String heading;

    /**
     * Subclasses call this from a public no-argument constructor, which the framework needs to
     * recreate a fragment.
     */
    protected PlainFragment(String heading) {
        this.heading = heading;
    }

    /** The text under the heading; none unless a screen shows a config text. */
    protected String body(RelatedColorBean relatedColorBean) {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built again on each call, and a new RelatedColorBean reads the text as stored at that
        // moment.
        View view = inflater.inflate(R.layout.screen, container, false);
        ((TextView) view.findViewById(R.id.heading)).setText(heading);
        ((TextView) view.findViewById(R.id.body)).setText(body(new RelatedColorBean(getActivity())));
        return view;
    }
}
