// Stand-in for React Native's bridge (com.facebook.react.bridge): the answer a module method gives JavaScript later.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable throwable);
}
