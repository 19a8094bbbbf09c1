package com.belvitra;

/**
 * The home screen of content_frame. Showing it refreshes the drawer's paid-user entry.
 */
public class HomeActivity extends PlainFragment {

    public HomeActivity() {
        super("Home");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updatetextview();
    }
}
