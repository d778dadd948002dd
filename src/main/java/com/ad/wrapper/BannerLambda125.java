/*
 * Singleton Func1 over a GroupedObservable with a Boolean key. A group keyed false gets a side
 * effect that sets Banner.substrate to View.INVISIBLE on every item. A group keyed true is
 * returned unchanged.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Func1;
import rx.observables.GroupedObservable;

final class BannerLambda125 implements Func1 {
    private static final BannerLambda125 instance = new BannerLambda125();

    private BannerLambda125() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object go) {
        GroupedObservable group = (GroupedObservable) go;
        return !(Boolean) group.getKey() ?
                group.doOnNext(resume -> Banner.substrate.setVisibility(View.INVISIBLE)) :
                group;
    }
}
