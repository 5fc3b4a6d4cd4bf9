package com.seltezo.permission.listener;

import com.seltezo.permission.runtime.PermissionRequest;

/**
 * Outcome of a request made through SYAUTH: success() when every permission is granted,
 * otherwise reject() with the request that was refused.
 */
public interface authListener {
    void success();

    void reject(PermissionRequest request);
}
