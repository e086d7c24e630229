/*
 * Routes the outcome of a gas station request back to its GasStationSearch: success passes the
 * parsed list, failure passes null, and every handled outcome clears the owner's mTask afterwards.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

import java.util.List;

class GasStationSearchCallback extends NoOpTaskListener {
    final GasStationSearch owner;

    GasStationSearchCallback(GasStationSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onSucceed(Object result) {
        this.owner.onSearchResult((List) result);
        this.owner.mTask = null;
    }

    @Override
    public void onFailed(RequestError requestError) {
        this.owner.onSearchResult(null);
        this.owner.mTask = null;
    }

    @Override
    public void onPostExecute() {
        this.owner.onSearchResult(null);
        this.owner.mTask = null;
    }
}
