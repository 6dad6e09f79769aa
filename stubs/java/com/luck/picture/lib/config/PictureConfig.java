// Replacement of library PictureSelector 2.x (com.luck.picture.lib): selection modes and the usual request code.
package com.luck.picture.lib.config;

public final class PictureConfig {

    private PictureConfig() {
    }

    /** selectionMode: one picture. */
    public static final int SINGLE = 1;
    /** selectionMode: up to maxSelectNum pictures. */
    public static final int MULTIPLE = 2;
    /** The request code the selector's callers use for its result. */
    public static final int CHOOSE_REQUEST = 188;
}
