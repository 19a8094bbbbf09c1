/*
 * Shows the Home heading over an empty body; every resume, not only the first, calls
 * MainActivity's updatetextview, and any other host is skipped by the instanceof check.
 */
package com.belvitra;

/**
 * The home screen of content_frame. Showing it in MainActivity refreshes the drawer's paid-user
 * entry; UpdateProfileAct shows it too when it is offline, and has no drawer.
 */
public class HomeActivity extends PlainFragment {

    public HomeActivity() {
        super("Home");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updatetextview();
        }
    }
}
