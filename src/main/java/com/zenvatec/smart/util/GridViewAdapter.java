/*
 * Renders each RechargeVO of a raw list as one centered TextView built in code, reusing a recycled
 * TextView when one is passed in. Text and colors are set on every call, not only on creation, so
 * a recycled cell never keeps the previous item's highlight.
 */
package com.zenvatec.smart.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvatec.smart.vo.RechargeVO;

import java.util.List;

/**
 * 充值金额选项：每项显示充值金额和支付金额，选中项（isSelect为1）高亮
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; every element must be a RechargeVO, or getView throws ClassCastException.
	 */
	private List list;

	public GridViewAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		// Padding and gravity are set only on new cells; recycled ones already have them.
		if (cell == null) {
			cell = new TextView(context);
			int pad = Ui.dp2px(context, 10);
			cell.setPadding(pad, pad, pad, pad);
			cell.setGravity(Gravity.CENTER);
		}
		RechargeVO vo = (RechargeVO) list.get(position);
		// For example an amount of 100 and a price of 98 show as "100元" over "售价：98元".
		cell.setText(vo.getAmount() + "元\n售价：" + vo.getPrice() + "元");
		// Only the value 1 highlights; any other value gets the plain colors.
		if (vo.getIsSelect() == 1) {
			cell.setBackgroundColor(Color.parseColor("#FF8C00"));
			cell.setTextColor(Color.WHITE);
		} else {
			cell.setBackgroundColor(Color.parseColor("#EEEEEE"));
			cell.setTextColor(Color.parseColor("#333333"));
		}
		return cell;
	}
}
