package com.qualario.application;

import com.TalraVik.lyg.MainApplication;

/**
 * The older screens' name for the application. The program has one application class,
 * MainApplication; its getAppContext() and getInstance() serve the callers of this name.
 */
public class LYGApplication extends MainApplication {
}
