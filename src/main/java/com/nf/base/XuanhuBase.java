package com.nf.base;

import com.nf.adapter.BaseAdapter;

/**
 * Base type of an optional module that AdapterManager.GetXuanHuBase hands out.
 */
public class XuanhuBase extends BaseAdapter {
}
