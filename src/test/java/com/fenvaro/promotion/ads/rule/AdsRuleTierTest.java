/*
 * Checks the fallback order of tiered loading in AbsInterstitialAdsRule. It uses a test rule whose
 * unit ids are fixed and whose per-id load either calls the failure function or reports success at
 * once. TierRule records each id it is asked to load, so a test can assert which tiers were tried
 * and in what order. Result captures what the outer callback finally receives.
 */
package com.fenvaro.promotion.ads.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.InterstitialShowCallback;
import ads.LoadCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class AdsRuleTierTest {

    /** A rule with fixed unit ids; loads of the ids in failingIds fail, the others succeed. */
    private static class TierRule extends AbsInterstitialAdsRule {
        final String high;
        final String common;
        final String low;
        final List<String> failingIds;
        /**
         * Appended in call order by the per-id loadAd, so it records the tier sequence.
         */
        final List<String> tried = new ArrayList<>();

        TierRule(String high, String common, String low, String... failingIds) {
            this.high = high;
            this.common = common;
            this.low = low;
            this.failingIds = Arrays.asList(failingIds);
        }

        @Override
        public void loadAd(Context context, int source, LoadCallback<Unit> callback) {
            // The public entry point starts at the high tier, and the base class moves down from
            // there.
            loadHighQuality(context, source, callback);
        }

        @Override
        protected String getHighAdUnitId(Context context, int source) {
            return high;
        }

        @Override
        protected String getCommonAdUnitId(Context context, int source) {
            return common;
        }

        @Override
        protected String getLowAdUnitId(Context context, int source) {
            return low;
        }

        @Override
        protected void loadAd(Context context, String id, LoadCallback<Unit> callback, Function1<? super String, Unit> onFailed) {
            tried.add(id);
            if (failingIds.contains(id)) {
                // The message names the id, so a test can tell which tier's failure reached the
                // callback.
                onFailed.invoke("no fill for " + id);
            } else {
                callback.onLoaded(Unit.INSTANCE);
            }
        }

        @Override
        public boolean showAd(Activity activity, String scenario, InterstitialShowCallback callback) {
            return false;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void clear() {
        }
    }

    private static class Result implements LoadCallback<Unit> {
        boolean loaded;
        String error;

        @Override
        public void onLoaded(Unit result) {
            loaded = true;
        }

        @Override
        public void onFailed(String error) {
            this.error = error;
        }
    }

    @Test
    public void emptyHighAndFailingCommonEndOnLowUnit() {
        // The empty high id is never tried, the common id fails and the low id succeeds, so tried
        // becomes [common-id, low-id].
        TierRule rule = new TierRule("", "common-id", "low-id", "common-id");
        Result result = new Result();

        rule.loadAd(RuntimeEnvironment.getApplication(), 1, result);

        // The list holds no "" entry, so the empty high tier was never loaded.
        assertEquals(Arrays.asList("common-id", "low-id"), rule.tried);
        assertTrue(result.loaded);
        assertNull(result.error);
    }

    @Test
    public void everyTierFailingReportsFailureAndStopsLoading() {
        TierRule rule = new TierRule("high-id", "common-id", "low-id", "high-id", "common-id", "low-id");
        Result result = new Result();

        rule.loadAd(RuntimeEnvironment.getApplication(), 1, result);

        // All three ids are tried in order, and none twice.
        assertEquals(Arrays.asList("high-id", "common-id", "low-id"), rule.tried);
        assertFalse(result.loaded);
        // Only the last tier's failure message reaches the callback.
        assertEquals("no fill for low-id", result.error);
        // After every tier fails, the rule does not report itself loaded.
        assertFalse(rule.isLoaded());
    }
}
