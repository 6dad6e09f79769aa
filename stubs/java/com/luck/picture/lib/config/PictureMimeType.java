// Replacement of library PictureSelector 2.x (com.luck.picture.lib): the kinds of media a selector may pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Pictures (the only kind the app picks). */
    public static int ofImage() {
        return 1;
    }
}
