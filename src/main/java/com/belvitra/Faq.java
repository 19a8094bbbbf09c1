/*
 * Shows the FAQ heading over the stored FAQ text, which is empty until the config stores it.
 */
package com.belvitra;

import com.belvitra.Bean.RelatedColorBean;

/** The FAQ page: the text of the remote config. */
public class Faq extends PlainFragment {

    public Faq() {
        super("FAQ");
    }

    @Override
    protected String body(RelatedColorBean relatedColorBean) {
        return relatedColorBean.getFaq();
    }
}
