package com.seltezo.permission;

/**
 * One step run with the outcome of a permission request, e.g. the granted or the denied branch.
 */
public interface Action<T> {
    void onAction(T data);
}
