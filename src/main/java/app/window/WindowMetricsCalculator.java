/*
 * Interface for computing an activity's current WindowMetrics, with a static getOrCreate that goes
 * through the Companion singleton.
 */
package app.window;

import android.app.Activity;

import app.functions.Mapper;

public interface WindowMetricsCalculator {

    Companion COMPANION = Companion.INSTANCE;

    static WindowMetricsCalculator getOrCreate() {
        return COMPANION.getOrCreate();
    }

    WindowMetrics computeCurrentWindowMetrics(Activity activity);

    final class Companion {

        static final Companion INSTANCE = new Companion();

        // Wraps the default calculator before it is handed out
        private static Mapper<? super WindowMetricsCalculator, ? extends WindowMetricsCalculator> decorator =
                it -> it;

        private Companion() {}

        public final WindowMetricsCalculator getOrCreate() {
            // The decorator is applied on every call; as initialised it returns its argument, so
            // callers receive DefaultWindowMetricsCalculator.INSTANCE unchanged.
            return decorator.apply(DefaultWindowMetricsCalculator.INSTANCE);
        }
    }
}
