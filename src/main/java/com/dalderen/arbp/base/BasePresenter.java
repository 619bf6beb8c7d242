/*
 * Presenter contract: start() begins its work, and getModel() returns its data layer.
 */
package com.dalderen.arbp.base;

/**
 * 逻辑层接口
 */
public interface BasePresenter {

    void start();

    BaseModel getModel();
}
