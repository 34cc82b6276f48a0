/*
 * A ViewPager subclass with only the XML-inflation constructor, adding no behaviour of its own.
 */
package com.zenvatec.smart.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的页卡容器
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
