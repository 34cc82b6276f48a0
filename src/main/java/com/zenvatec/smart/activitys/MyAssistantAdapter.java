/*
 * Binds a list of notices to list rows. getView inflates list_item_assistant only when no recycled
 * view is passed in, and stores the row's two TextViews in a ViewHolder kept as the view's tag.
 * Every call then rebinds the title and date from the item at that position.
 */
package com.zenvatec.smart.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvatec.smart.R;
import com.zenvatec.smart.vo.NoticeVO;

import java.util.List;

/**
 * Shows each NoticeVO as its title and createDate. The list is held by reference, so changes made
 * by the caller appear after notifyDataSetChanged.
 */
public class MyAssistantAdapter extends BaseAdapter {

    private List<NoticeVO> datas;
    private LayoutInflater layoutInflater;

    public MyAssistantAdapter(Context context, List<NoticeVO> datas) {
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public NoticeVO getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes on the row layout's root are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.list_item_assistant,
                    null);
            ViewHolder vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        NoticeVO vo = getItem(position);
        // A recycled view already carries the holder set in the branch above; every view this
        // adapter returns has one.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        vh.noticeTitle.setText(vo.getTitle());
        vh.noticeDate.setText(vo.getCreateDate());

        return convertView;
    }

    /**
     * Holds the findViewById lookups done once per inflated row, so a rebind skips them.
     */
    protected class ViewHolder {
        private TextView noticeTitle;
        private TextView noticeDate;

        public ViewHolder(View convertView) {
            super();

            noticeTitle = (TextView) convertView
                    .findViewById(R.id.tv_notice_title);
            noticeDate = (TextView) convertView
                    .findViewById(R.id.tv_notice_date);
        }
    }

}
