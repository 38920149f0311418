/* Stand-in for the maker's promotion library (not served by any registry here): the callback of a promotion step. */
package com.fenvaro.promotion.ads.helper;

public interface AdCallback {
    void onSuccess();

    void onFailure(String error);
}
