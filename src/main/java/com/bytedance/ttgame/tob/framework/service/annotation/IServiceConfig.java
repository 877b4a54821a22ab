/*
 * The implementations shown return literal class names and build a fresh object on each
 * newInstance call.
 */
package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * How the service framework builds one API's implementation. T is left unbounded, since the
 * generated configs override newInstance() with a plain Object result.
 */
public interface IServiceConfig<T> {
    boolean isLifecycle();

    T newInstance();

    String getApiName();

    String getImplName();
}
