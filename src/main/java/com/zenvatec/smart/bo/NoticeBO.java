/*
 * Fills a ViewFlipper with pages of notice rows. Each page holds two rows, and each row is a small
 * type label followed by a one-line title cut off with an ellipsis. initNotice gets its list from
 * getNoticeData, which calls Bo.getNoticeList, reports network or HTTP errors through the given
 * Handler, and falls back to an empty list. When nothing usable comes back, one placeholder item
 * is shown so the flipper still gets a page.
 */
package com.zenvatec.smart.bo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenvatec.smart.R;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.NoticeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeBO {
	
	/**
	 * 初始化公告
	 */
	@SuppressWarnings("unchecked")
	public static void initNotice(Activity activity, Context context, Handler handler, ViewFlipper viewFlipper){
		// This can still be null if the result map held no "noticeList" entry, which is why the
		// null check follows.
		List<NoticeVO> noticeList = getNoticeData(activity, context, handler);
		if(noticeList == null || noticeList.size() == 0){
			if(noticeList == null){
				noticeList = new ArrayList<NoticeVO>();
			}
			// Placeholder row: type 10000 matches neither 0 nor 1, so its label stays blank and
			// only the title shows.
			NoticeVO noticeItem = new NoticeVO();
			noticeItem.setType(10000);
			noticeItem.setTitle("新闻公告列表获取失败，点击查看最新公告新闻！");
			noticeItem.setCreateDate("");
			noticeItem.setContent("");
			noticeItem.setUrl("");
			noticeList.add(noticeItem);
		}
		
		// The index also moves forward inside the inner loop, so each pass uses up to two items.
		// With three items, page one shows items 0 and 1 and page two shows item 2 alone.
		for (int i = 0; i < noticeList.size(); i++) {
			LinearLayout innerview = new LinearLayout(context);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
			innerview.setLayoutParams(linearParams);
			int padPx = Ui.dp2px(context, 9);
			innerview.setPadding(0, padPx, padPx, padPx);
			innerview.setOrientation(LinearLayout.VERTICAL);
			
			// 每页最多显示两条
			for (int j = 0; j < 2; j++) {
				// This ends the page early when the first row used the last item, as on the second
				// page of a three-item list.
				if(i > (noticeList.size()-1)){
					break;
				}
				final NoticeVO noticeItem = noticeList.get(i);
				
				LinearLayout item = new LinearLayout(context);
				LinearLayout.LayoutParams itemparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				itemparams.gravity = Gravity.CENTER_VERTICAL;
				item.setLayoutParams(itemparams);
				item.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView noticeType = new TextView(context);
				LinearLayout.LayoutParams typeparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				typeparams.gravity = Gravity.CENTER_VERTICAL;
				noticeType.setLayoutParams(typeparams);
				// Only types 0 and 1 get the badge background and a label. Any other type gets
				// empty text and no background.
				if(noticeItem.getType() == 0){
					noticeType.setBackgroundResource(R.drawable.marqueeview_bg);
					noticeType.setText("公告");
				}else if(noticeItem.getType() == 1){
					noticeType.setBackgroundResource(R.drawable.marqueeview_bg);
					noticeType.setText("新闻");
				}else{
					noticeType.setText("");
				}
				noticeType.setTextColor(context.getResources().getColor(R.color.noticeTextColor));
				noticeType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
				
				TextView noticeTitle = new TextView(context);
				LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				noticeTitle.setEllipsize(TextUtils.TruncateAt.END);
				int interval = Ui.dp2px(context, 3);
				noticeTitle.setPadding(interval, interval, interval, interval);
				noticeTitle.setSingleLine(true);
				noticeTitle.setText(noticeItem.getTitle());
				noticeTitle.setTextColor(context.getResources().getColor(R.color.noticeTextColor2));
				noticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				
				item.addView(noticeType);
				item.addView(noticeTitle);
				
				innerview.addView(item);
				// This moves to the next item for the second row. After the second row, the for
				// loop's own i++ steps past it, so no item is shown twice.
				if(j == 0){
					i++;
				}
			}
			
			// Pages are only added here, so calling initNotice again on the same flipper adds to
			// the pages already there.
			viewFlipper.addView(innerview);
		}
	}
	
	/**
	 * 获取公告列表数据
	 */
	private static List<NoticeVO> getNoticeData(final Activity activity, final Context context, final Handler handler){
		Map<String, Object> result = Bo.getNoticeList(context, "1", -1);
		// A null result is treated as no network: the progress is closed with a toast text and an
		// empty list is returned, which then leads to the placeholder.
		if(result == null){
			Bo.closeProgressShowTost(null, handler, context.getString(R.string.network_not_available));
			
			return new ArrayList<NoticeVO>();
		}
		
		int checkHttpResult = Bo.checkHttpStatus(activity, null, handler, (Integer)result.get("httpStatus"), (String)result.get("code"), (String)result.get("message"));
		// Any other value lets the list through. On -1 the caller gets an empty list and shows the
		// placeholder.
		if(checkHttpResult == -1){
			return new ArrayList<NoticeVO>();
		}
		
		// The list stored by Bo is returned as it is, so the placeholder added by initNotice goes
		// into that same list object.
		return (List<NoticeVO>) result.get("noticeList");
	}
	
	/**
	 * Same fetch-and-check steps as getNoticeData, but for the news list under "newsList", with
	 * the arguments in a different order.
	 */
	private List<NoticeVO> getNewsData(Context context, Handler handler, Activity activity){
		Map<String, Object> result = Bo.getNewsList(context, "1");
		if(result == null){
			Bo.closeProgressShowTost(null, handler, context.getString(R.string.network_not_available));
			return new ArrayList<NoticeVO>();
		}
		
		int checkHttpResult = Bo.checkHttpStatus(activity, null, handler, (Integer)result.get("httpStatus"), (String)result.get("code"), (String)result.get("message"));
		if(checkHttpResult == -1){
			return new ArrayList<NoticeVO>();
		}
		
		return (List<NoticeVO>) result.get("newsList");
	}
}
