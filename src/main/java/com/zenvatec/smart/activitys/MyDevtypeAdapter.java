/*
 * Adapts a list of DeviceVO items for an adapter view, one row per device type showing its picture
 * and name. getView inflates list_item_devtype only when no view is recycled, and stores the two
 * child views in a ViewHolder tag so a reused row skips the lookups. initViews builds the picture
 * address from a fixed host plus the item's path and passes the loading to Bo.getImage.
 */
package com.zenvatec.smart.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.vo.DeviceVO;

import java.util.ArrayList;
import java.util.List;

public class MyDevtypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this list with the caller's own list, so changes the caller makes
     * appear after notifyDataSetChanged.
     */
    private List<DeviceVO> datas = new ArrayList<DeviceVO>();
    private LayoutInflater layoutInflater;

    public MyDevtypeAdapter(Context context, List<DeviceVO> datas) {
        this.datas = datas;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DeviceVO getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_devtype,
                    null);
            ViewHolder vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        DeviceVO deviceVO = getItem(position);
        ViewHolder vh = (ViewHolder) convertView.getTag();
        initViews(deviceVO, vh);

        return convertView;
    }

    /**
     * 将数据应用到需要展现数据的组件上
     *
     * @param vo
     * @param vh
     */
    private void initViews(DeviceVO vo, ViewHolder vh) {

        String pictureUrl = "https://devices.example:8080" + vo.getDeviceType_pictureUrl();

        String typeName = vo.getDeviceType_name();

        // The image view is tagged with its URL before loading, so a recycled row always holds the
        // address of the item it now shows.
        vh.devTypeImg.setTag(pictureUrl);
        Bo.getImage(context, pictureUrl, vh.devTypeImg);
        vh.devTypeName.setText(typeName);
    }

    protected class ViewHolder {
        private ImageView devTypeImg;
        private TextView devTypeName;

        public ViewHolder(View convertView) {
            super();

            devTypeImg = (ImageView) convertView
                    .findViewById(R.id.dev_type_img_qg);
            devTypeName = (TextView) convertView
                    .findViewById(R.id.dev_type_name_qg);
        }
    }

}
