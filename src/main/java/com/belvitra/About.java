/*
 * Shows the About Us heading over the about-us text stored in RelatedColorBean, empty until that
 * text is stored.
 */
package com.belvitra;

import com.belvitra.Bean.RelatedColorBean;

/** The About Us page: the text of the remote config. */
public class About extends PlainFragment {

    public About() {
        super("About Us");
    }

    @Override
    protected String body(RelatedColorBean relatedColorBean) {
        return relatedColorBean.getAboutus();
    }
}
