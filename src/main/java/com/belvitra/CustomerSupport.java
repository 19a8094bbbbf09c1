/*
 * Shows the Customer Support heading over the support text stored in RelatedColorBean, empty until
 * that text is stored.
 */
package com.belvitra;

import com.belvitra.Bean.RelatedColorBean;

/** The Customer Support page: the text of the remote config. */
public class CustomerSupport extends PlainFragment {

    public CustomerSupport() {
        super("Customer Support");
    }

    @Override
    protected String body(RelatedColorBean relatedColorBean) {
        return relatedColorBean.getCustomer_support();
    }
}
