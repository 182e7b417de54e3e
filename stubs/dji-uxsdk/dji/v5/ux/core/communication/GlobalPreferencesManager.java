// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.communication;

/** Holds the app's preferences; getInstance() is null until initialize. */
public final class GlobalPreferencesManager {
    private static volatile GlobalPreferencesInterface instance;

    private GlobalPreferencesManager() {
    }

    public static void initialize(GlobalPreferencesInterface preferences) {
        instance = preferences;
    }

    public static GlobalPreferencesInterface getInstance() {
        return instance;
    }
}
