/*
 * Shows a paged list of consumption records in an XListView and opens a detail screen for the
 * tapped record. Records for the current page come from Bo.getConsumeRecord on a worker thread,
 * and the result is handled on the UI thread, where it replaces or extends dlist, the list behind
 * the SimpleAdapter. The first load, refresh and load-more each post a one-second delayed request
 * and differ only in the flag passed to getData ("init", "ref" or "add"), which decides whether
 * rows replace or append. The tapped record is put in the static cvo field just before
 * ConsumeDetailActivity opens.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.ConsumeVO;
import com.zenvatec.smart.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumeRecordActivity extends Activity implements XListView.IXListViewListener {


    /**
     * 展示消费记录的XListView
     */
    private XListView mListView;
    /**
     * 记录加载条
     */
    private RelativeLayout re_load;
    /**
     * 数据存放在当前集合中
     */
    public ArrayList<HashMap<String, Object>> dlist;
    /**
     * 上下文环境
     */
    public static ConsumeRecordActivity instance;
    /**
     * 选中的ConsumVo的数据
     */
    public static ConsumeVO cvo;
    /**
     * 用于展示数据的
     */
    private SimpleAdapter mAdapter;
    /**
     * Last clicked list position; the matching dlist index is posi - 1.
     */
    private int posi = 0;

    /**
     * Message code that mHandler handles by hiding re_load.
     */
    private final int BAR_CLOSE = 2;

    /**
     * Posts the delayed fetch runnables from init, onRefresh and onLoadMore; it must be created in
     * onCreate before init runs.
     */
    private Handler uHandler;

    //下拉刷新时候页码清零
    private int page = 1;

    /**
     * BAR_CLOSE hides the loading bar. SHOW_TOAST shows msg.obj as a toast, so obj must be a
     * String.
     */
    private Handler mHandler = new Handler() {
        // The Handler is built on the main thread, so views can be touched here; any other what
        // value is ignored.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case BAR_CLOSE:
                    re_load.setVisibility(View.GONE);
                    break;
                case GValue.SHOW_TOAST:
                    String dataMessage = (String) msg.obj;
                    Ui.showToast(ConsumeRecordActivity.this, dataMessage, Toast.LENGTH_SHORT);
                    break;
            }
        }

        ;
    };

    /**
     * Builds the list and its adapter over the still empty dlist, then schedules the first load
     * through init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_record);
        instance = this;

        // 加载进度条
        re_load = (RelativeLayout) findViewById(R.id.re_load_xf);

        mListView = (XListView) findViewById(R.id.techan_xListView_xf);
        mListView.setPullLoadEnable(true);
        dlist = new ArrayList<HashMap<String, Object>>();
        // Binds each row map's title, desc and amount values to the three text views of
        // list_item_xf, in that order.
        mAdapter = new SimpleAdapter(this, dlist, R.layout.list_item_xf,
                new String[]{"title", "desc", "amount"}, new int[]{R.id.w_title_xf,
                R.id.w_desc_xf, R.id.w_amount_xf});
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                posi = position;
                // The clicked position is one ahead of the dlist index, so tapping position 1
                // reads dlist entry 0.
                cvo = (ConsumeVO) dlist.get(posi - 1).get("cvo");
                Ui.openActivity(ConsumeRecordActivity.this, ConsumeDetailActivity.class);
            }
        });
        uHandler = new Handler();
        init();
    }

    /**
     * Main-thread handler used only to post the add runnable after an init load.
     */
    Handler handler_upd = new Handler();
    /**
     * Runs after an init load has replaced dlist: hides the loading bar, redraws the rows and
     * scrolls back to the top.
     */
    Runnable add = new Runnable() {
        @Override
        public void run() {
            re_load.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(0);
            mListView.setSelectionAfterHeaderView();
            mListView.smoothScrollToPosition(0);

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Schedules the first fetch one second after onCreate, starting at page 1 with flag init.
     */
    private void init() {
        uHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                getData("init");
            }
        }, 1 * 1000);

    }

    /**
     * init and ref replace dlist, add appends to it. When the network or status check fails, an
     * add request steps page back by one, undoing the increment from onLoadMore.
     */
    private void getData(final String searchFlag) {
        // The request runs on a worker thread, and its result is handled on the main thread.
        new Thread() {
            public void run() {
                // 加载消费记录
                final Map<String, Object> map = Bo.getConsumeRecord(ConsumeRecordActivity.this, String.valueOf(page));
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The bar is hidden and both XListView indicators are stopped before any
                        // result check, so they also stop when the request fails.
                        mHandler.obtainMessage(BAR_CLOSE).sendToTarget();

                        onLoad();
                        if (map == null) {
                            if (searchFlag.equals("add")) page--;// the failed page is asked for again next time
                            Bo.closeProgressShowTost(null, mHandler, getString(R.string.network_not_available));
                            return;
                        }

                        // httpStatus is unboxed from the map, so a non-null map must carry that
                        // key.
                        int httpStatus = (Integer) map.get("httpStatus");
                        String code = (String) map.get("code");
                        String message = (String) map.get("message");
                        // A return of -1 ends handling here and leaves the list as it was.
                        int checkValue = Bo.checkHttpStatus(ConsumeRecordActivity.this, null, mHandler, httpStatus, code, message);

                        if (checkValue == -1) {
                            if (searchFlag.equals("add")) page--;
                            return;
                        }

                        List<ConsumeVO> consumeRecord = (List<ConsumeVO>) map.get("consumeRecordList");
                        // convertList turns a null record list into an empty one.
                        ArrayList<HashMap<String, Object>> alist = convertList(consumeRecord);

                        /**
                         * 当更新数据的时候
                         */
                        if (searchFlag.equals("init")) {
                            if (alist != null) {
                                dlist.clear();
                                dlist.addAll(alist);
                            }
                            // The view update is posted, so it runs after this runnable returns.
                            handler_upd.post(add);

                        }
                        /**
                         * 添加数据时候
                         */
                        if (searchFlag.equals("add")) {
                            if (alist != null) {
                                // An empty next page switches load-more off. With 20 rows shown
                                // and page 3 empty, the list keeps its 20 rows and paging stops.
                                if (alist.size() > 0) {
                                    dlist.addAll(alist);
                                    mAdapter.notifyDataSetChanged();
                                } else
                                    mListView.setPullLoadEnable(false);
                            } else
                                mHandler.obtainMessage(GValue.SHOW_TOAST, "加载失败！请稍后重试。").sendToTarget();
                        } else if (searchFlag.equals("ref")) {
                            if (alist != null) {
                                dlist.clear();
                                dlist.addAll(alist);
                                // Setting the adapter again redraws the list from the replaced
                                // dlist.
                                mListView.setAdapter(mAdapter);
                                page = 1;
                            } else
                                mHandler.obtainMessage(GValue.SHOW_TOAST, "刷新失败！请稍后重试。").sendToTarget();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 将consumVoList集合转换为ArrayList<HashMap<String, Object>>类型
     *
     * @param consumeRecord
     * @return
     */
    private ArrayList<HashMap<String, Object>> convertList(List<ConsumeVO> consumeRecord) {

        // A null record list yields an empty row list, not null.
        if (consumeRecord == null)
            return new ArrayList<HashMap<String, Object>>();

        ArrayList<HashMap<String, Object>> consumeRecordList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < consumeRecord.size(); i++) {

            ConsumeVO vo = consumeRecord.get(i);

            HashMap<String, Object> map = new HashMap<String, Object>();
            // 把 vo 转换成map 为SimpleAdapter提供数据
            double amount = vo.getAmount();
            String opTime = vo.getOpTime();

            map.put("title", vo.getRemark());
            map.put("desc", opTime);
            // amount is a double, so 12.5 becomes "12.5 元" and 3 becomes "3.0 元".
            map.put("amount", amount + " 元");
            // The VO itself is stored under cvo, so a row click can get it back without a second
            // lookup.
            map.put("cvo", vo);
            consumeRecordList.add(map);

        }
        return consumeRecordList;

    }


    /**
     * Reloads from page 1 after a one-second delay, with flag ref.
     */
    @Override
    public void onRefresh() {
        {
            uHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    page = 1;
                    getData("ref");
                }
            }, 1000);
        }
    }

    /**
     * Advances page before fetching, so from page 1 the first load-more asks for page 2; getData
     * steps it back if that request fails.
     */
    @Override
    public void onLoadMore() {
        uHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = page + 1;
                getData("add");
            }
        }, 1000);
    }

    /**
     * Stops both the refresh and the load-more indicator, whichever was active, and labels the
     * last refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * 消费记录返回按钮
     *
     * @param view
     */
    public void Consume_back(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points at this activity, so a newer
        // instance set by a later onCreate is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
