// Stand-in for React Native's bridge (com.facebook.react.bridge): base of a native module that keeps its React context.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    /** The name JavaScript knows the module by. */
    public abstract String getName();

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }
}
