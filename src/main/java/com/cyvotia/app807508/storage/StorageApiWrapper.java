/*
 * Checks once, when the class is initialised, whether Context declares
 * getExternalFilesDir(String), and exposes the answer through a static getter.
 */
package com.cyvotia.app807508.storage;

public class StorageApiWrapper {

    private static boolean isGetExternalFilesDirMethodAvailable;

    static {
        try {
            // A missing Context class is rethrown, which makes class initialisation fail rather
            // than report false.
            final Class<?> contextClass = Class.forName("android.content.Context");
            // getDeclaredMethod looks only at methods declared on Context itself.
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            isGetExternalFilesDirMethodAvailable = true;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            isGetExternalFilesDirMethodAvailable = false;
        }
    }

    public static void prepare() {
        // No-op.  Ensures that this static class is initialized
    }

    public static boolean GetIsGetExternalFilesDirMethodAvailable() {
        return isGetExternalFilesDirMethodAvailable;
    }
}
