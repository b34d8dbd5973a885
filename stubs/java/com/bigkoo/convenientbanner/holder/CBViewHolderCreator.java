// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written from the app's calls.
package com.bigkoo.convenientbanner.holder;

/** Makes one Holder per page (the app uses it raw, returning Object or its holder class). */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
