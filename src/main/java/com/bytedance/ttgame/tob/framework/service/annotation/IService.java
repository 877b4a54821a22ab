package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * Marks an API interface that the service framework builds and hands out (ServiceManager).
 */
public interface IService {
}
