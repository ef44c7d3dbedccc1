package com.zennolix.forklift.dao;

/**
 * BaseDao
 * 各Dao的公共基类
 *
 */
public class BaseDao implements DaoMarker {
}
