package com.zennolix.forklift.adapter;

/**
 * 抽象出 ViewHolder
 */
public class BaseViewHolder {
}
