package com.dalderen.arbp.base;

/**
 * 数据层标记接口
 */
public interface BaseModel {
}
