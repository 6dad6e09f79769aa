// Stand-in for React Native's bridge (com.facebook.react.bridge): base of a native module made with its React context.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    /** The name JavaScript knows the module by. */
    public abstract String getName();
}
