/*
 * Routes a PoiSearchTask2 outcome back to its PoiSearch2: success passes the parsed list, while an
 * API error or a request failure passes null, and each path clears the owner's mTask after
 * notifying.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

import java.util.List;

class PoiSearchCallback extends NoOpTaskListener {
    final PoiSearch2 owner;

    PoiSearchCallback(PoiSearch2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSucceed(Object result) {
        this.owner.onSearchResult((List) result);
        this.owner.mTask = null;
    }

    @Override
    public void onError(ApiResult result) {
        this.owner.onSearchResult(null);
        this.owner.mTask = null;
    }

    @Override
    public void onFailed(RequestError requestError) {
        this.owner.onSearchResult(null);
        this.owner.mTask = null;
    }
}
