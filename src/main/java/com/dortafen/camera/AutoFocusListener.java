/*
 * Callback contract for reporting whether a camera focus attempt succeeded.
 */
package com.dortafen.camera;

public interface AutoFocusListener {
    public void onFocus(boolean focus);
}
