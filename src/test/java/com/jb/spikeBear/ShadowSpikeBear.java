/*
 * Because of @Implements, Robolectric runs these two methods in place of spikeBear's own for every
 * activity built under this shadow. Each call appends its argument to a list on the shadow, in
 * call order, and tests read these lists through Shadow.extract.
 */
package com.jb.spikeBear;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records what spikeBear hands its native side, which is not built here. */
@Implements(spikeBear.class)
public class ShadowSpikeBear extends ShadowActivity {

    final List<Integer> honey = new ArrayList<>();
    final List<Integer> buyTypes = new ArrayList<>();

    @Implementation
    protected void MMAddHoney(int honeyNum) {
        honey.add(honeyNum);
    }

    @Implementation
    protected void notifyBuyType(int buytype) {
        buyTypes.add(buytype);
    }
}
