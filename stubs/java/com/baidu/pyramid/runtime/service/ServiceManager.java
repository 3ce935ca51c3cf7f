// Stand-in for the service registry: answers the analytics manager for its reference.
package com.baidu.pyramid.runtime.service;

import com.baidu.ubc.UBCManager;

public class ServiceManager {
    private static final UBCManager UBC = new UBCManager();

    public static Object getService(Object reference) {
        return UBCManager.SERVICE_REFERENCE.equals(reference) ? UBC : null;
    }
}
