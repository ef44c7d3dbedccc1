package com.zennolix.forklift.dao;

/**
 * 标记接口
 *
 */
public interface DaoMarker {
}
