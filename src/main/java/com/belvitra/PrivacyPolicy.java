/*
 * Shows the Privacy Policy heading over the policy text stored in RelatedColorBean, empty until it
 * is stored.
 */
package com.belvitra;

import com.belvitra.Bean.RelatedColorBean;

/** The Privacy Policy page: the text of the remote config. */
public class PrivacyPolicy extends PlainFragment {

    public PrivacyPolicy() {
        super("Privacy Policy");
    }

    @Override
    protected String body(RelatedColorBean relatedColorBean) {
        return relatedColorBean.getPrivacy_policy();
    }
}
