/*
 * Data-layer callback: onSuccess receives a T result, and onFaild receives an E error.
 */
package com.dalderen.arbp.base;

/**
 * 数据层回调
 */
public interface OnBaseModelListener<T, E> {

    void onSuccess(T t);

    void onFaild(E e);
}
