/*
 * Shows the Terms & Conditions heading over the terms text stored in RelatedColorBean, empty until
 * stored.
 */
package com.belvitra;

import com.belvitra.Bean.RelatedColorBean;

/** The Terms & Conditions page: the text of the remote config. */
public class Terms extends PlainFragment {

    public Terms() {
        super("Terms & Conditions");
    }

    @Override
    protected String body(RelatedColorBean relatedColorBean) {
        return relatedColorBean.getTerms_conditions();
    }
}
