/*
 * Lists a user's orders. Each row shows the order number, the summed item quantity, the total, the
 * time, a nested list of its products and a status-driven action button. Tapping the status text
 * fetches the order detail on an OrderDetailThread, and the anonymous handler then opens
 * OrderDetailActivity. Tapping the pay button runs PushThread, whose reply goes to mHandler and so
 * to handleMessage, which starts the UPPayAssistEx payment plugin with the returned transaction
 * number (TN). The anonymous handler's what codes drive a shared progress bar: 2 shows it, 1 hides
 * it and 0 carries the detail. Each click stores its request map in a field, and the thread copies
 * it at creation.
 */
package com.torridex.prj_erke.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.mycenter.OrderDetailActivity;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.view.MyListView;
import com.torridex.prj_erke.vo.OrderDetailEntity;
import com.torridex.prj_erke.vo.OrderEntity;
import com.torridex.prj_erke.vo.OrderProducts;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint warning is suppressed for the anonymous Handler subclass held in the handler field.
 */
@SuppressLint("HandlerLeak")
public class OrderListAdapter extends BaseAdapter implements Handler.Callback {

    private LinearLayout myorder_ll = null;
    /**
     * Request map for OrderDetailThread; every status tap replaces it with a new map.
     */
    private Map<String, String> params = null;
    private OrderDetailEntity orderDetail = null;
    private String order_id = null;
    private TextView progress_name;

    private LinearLayout progressBar;
    private Context context;
    private ArrayList<OrderEntity> orderLists;

    /**
     * Request map for PushThread; every pay tap replaces it with a new map.
     */
    Map<String, String> pushParams = null;
    private Context mContext = null;
    /**
     * Its callback is this adapter, so messages sent to it reach the boolean handleMessage below.
     * It is bound to the looper of the thread that constructs the adapter.
     */
    private Handler mHandler = null;
    private ProgressDialog mLoadingDialog = null;
    private String mMode = "00";// 银联正式环境
    /**
     * Codes returned by startPay; handleMessage treats -1 and 2 as a missing or outdated plugin.
     */
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_VALID = 0;
    private static final int PLUGIN_NEED_UPGRADE = 2;
    private static final String LOG_TAG = "PayDemo";

    /**
     * progressBar is the shared loading view that the handler shows and hides for both the detail
     * and the pay requests.
     */
    public OrderListAdapter(Context context, ArrayList<OrderEntity> orderLists,
            LinearLayout progressBar) {
        this.context = context;
        this.orderLists = orderLists;
        this.progressBar = progressBar;

        mContext = context;

        mHandler = new Handler(this);
    }

    public int getCount() {
        return orderLists.size();
    }

    public Object getItem(int position) {
        return orderLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Sums goods_number over the order's items; for example, quantities "2" and "3" give 5.
        // Each value must parse as an int, or Integer.parseInt throws NumberFormatException.
        int Products_number = 0;
        List<OrderProducts> orderProductsList = orderLists.get(position)
                .getGoods_lsit();
        for (int i = 0; i < orderProductsList.size(); i++) {
            int number = Integer.parseInt(orderProductsList.get(i)
                    .getGoods_number());
            Products_number = Products_number + number;
        }
        OrderHolder holder = null;
        if (convertView == null) {
            // 获得容器
            LayoutInflater inlater = LayoutInflater.from(mContext);
            // 获得view
            convertView = inlater.inflate(R.layout.order_list_item, null);
            holder = new OrderHolder();
            holder.order_number = (TextView) convertView
                    .findViewById(R.id.order_number);
            holder.products_number = (TextView) convertView
                    .findViewById(R.id.products_number);
            holder.order_total = (TextView) convertView
                    .findViewById(R.id.order_total);
            holder.order_addtime = (TextView) convertView
                    .findViewById(R.id.order_addtime);
            holder.order_button = (Button) convertView
                    .findViewById(R.id.order_button);
            holder.order_button.setTag(0);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        holder.order_number.setText(((OrderEntity) getItem(position))
                .getOrder_sn().toString());
        holder.products_number.setText(Products_number + "");

        String orderStatus = (((OrderEntity) getItem(position))
                .getOrder_status().toString());
        String payStatus = (((OrderEntity) getItem(position)).getPay_status()
                .toString());
        String shippingStatus = (((OrderEntity) getItem(position))
                .getShipping_status().toString());
        // 订单状态 0:未确认,1:已确认,2:已取消,3:无效,4:退货
        // 支付状态 0:未付款 1:付款中 2:已付款
        // 配送状态 0:未发货 1:已发货 2:已收货 3:备货中

        // A reused row starts from the layout's hidden button.
        holder.order_button.setVisibility(View.GONE);
        // Unpaid orders get the pay button, and its listener is replaced on every bind with one
        // that captures this position.
        if (payStatus.equals("0")) {
            holder.order_button.setVisibility(View.VISIBLE);
            holder.order_button.setText("去付款");
            holder.order_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // progress_name is assigned later in this same getView, so it is set before
                    // any row can be tapped.
                    progress_name.setText("正在获取支付信息...");
                    // What 2 shows the progress bar; handleMessage hides it again when PushThread
                    // replies.
                    handler.sendEmptyMessage(2);

                    pushParams = new HashMap<String, String>();
                    String order_id = ((OrderEntity) getItem(position))
                            .getOrder_id().toString();
                    pushParams.put("order_id", order_id);
                    // PushThread reads pushParams and posts the TN to mHandler.
                    new PushThread().start();
                }
            });
        }
        // The rules below run in order, and each later match overrides the earlier visibility.
        if (payStatus.equals("2") && !shippingStatus.equals("2")) {
            holder.order_button.setVisibility(View.GONE);
        }
        // A received order hides the button here even if its pay status is 0.
        if (shippingStatus.equals("2")) {
            holder.order_button.setVisibility(View.GONE);
        }
        // Checked last, so order status 2, 3 or 4 shows the button with the 去下单 label whatever the
        // pay and shipping states. For example, pay status 0 with order status 2 ends labelled
        // 去下单, not 去付款.
        if (orderStatus.equals("2") || orderStatus.equals("3")
                || orderStatus.equals("4")) {
            holder.order_button.setVisibility(View.VISIBLE);
            holder.order_button.setText("去下单");
            holder.order_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }

        MyListView myorder_listView = (MyListView) convertView
                .findViewById(R.id.myorder_listView);

        holder.order_total.setText(((OrderEntity) getItem(position))
                .getTotal_fee().toString());
        holder.order_addtime.setText(((OrderEntity) getItem(position))
                .getAdd_time().toString());

        List<OrderProducts> orderProducts = ((OrderEntity) getItem(position))
                .getGoods_lsit();

        // A new inner adapter is built on every bind, and it registers itself as the nested list's
        // scroll listener.
        OrderProductsAdapter adapter = new OrderProductsAdapter(mContext,
                myorder_listView, orderProducts);

        // A single product gets no divider; two or more get a 1 px divider.
        if (orderProducts.size() <= 1) {
            myorder_listView.setDividerHeight(0);
        } else {
            myorder_listView.setDividerHeight(1);
        }

        myorder_listView.setAdapter(adapter);

        // Looks the label up in the hosting activity, so mContext must be an Activity whose layout
        // contains orderprogress_name.
        progress_name = (TextView) ((Activity) mContext)
                .findViewById(R.id.orderprogress_name);

        TextView tv_status = (TextView) convertView
                .findViewById(R.id.tv_status);
        tv_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progress_name.setText("信息加载中...");
                handler.sendEmptyMessage(2);

                String order_id = ((OrderEntity) getItem(position))
                        .getOrder_id().toString();
                // Stored in the field so that the thread created next can copy it.
                params = new HashMap<String, String>();
                params.put("order_id", order_id);

                new OrderDetailThread().start();
            }
        });

        return convertView;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A null detail leaves the screen as it is. The progress bar is still hidden
                    // by the what-1 message that the thread sends next.
                    orderDetail = (OrderDetailEntity) msg.obj;
                    if (orderDetail != null) {

                        Intent intent = new Intent(mContext,
                                OrderDetailActivity.class);
                        intent.putExtra("orderDetail", orderDetail);
                        mContext.startActivity(intent);
                    }
                    break;
                case 2:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    class OrderDetailThread extends Thread {
        // The request of the tap that started this thread; a later tap replaces the field.
        private final Map<String, String> params = OrderListAdapter.this.params;

        @Override
        public void run() {
            if (params != null) {
                // The network call runs off the main thread. The detail message is queued before
                // the hide message, so they are handled in that order.
                OrderDetailEntity orderDetail = DataService
                        .getOrderDetail(params);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = orderDetail;
                handler.sendMessage(msg);
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 处理服务器返回的交易流水号(TN)，Message.obj 即为TN，据此启动银联支付控件
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Hides the progress bar first, whether or not a TN arrived.
        handler.sendEmptyMessage(1);
        // 交易流水号
        if (msg.obj != null && ((String) msg.obj).length() != 0) {
            String tn = (String) msg.obj;
            // 启动支付控件
            int ret = UPPayAssistEx.startPay((Activity) mContext, null, null, tn, mMode);
            if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                Log.e(LOG_TAG, " plugin not found or need upgrade!!!");
                // 插件未安装或需要更新
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                // The positive button is labelled 取消 and only dismisses; the negative button,
                // labelled 确定, triggers installation.
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // 安装银联控件
                                if (Environment.getExternalStorageState()
                                        .equals(Environment.MEDIA_MOUNTED)) {
                                    UPPayAssistEx
                                            .installUPPayPlugin(OrderListAdapter.this.mContext);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage("您的设备没有SD卡！");
                                    builder.create().show();
                                }
                            }
                        });
                builder.create().show();
            }
            Log.e(LOG_TAG, ret + "");
        } else {
            // 提示没有启动参数
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        // Returning false makes Handler go on to its own handleMessage, which is not overridden
        // for mHandler and so does nothing.
        return false;
    }

    int startpay(Activity act, String tn, int serverIdentifier) {
        return 0;
    }

    // IO获取数据
    class PushThread extends Thread {
        /**
         * Snapshot of the map the pay tap stored, taken when the thread is constructed, so a later
         * tap does not change this request.
         */
        private final Map<String, String> pushParams = OrderListAdapter.this.pushParams;

        public void run() {

            Map<String, Object> data = DataService.pushOrder(pushParams);

            // The message's what value is left unset, because handleMessage reads only obj: the
            // TN when status is "0", else nothing, which shows the failure dialog.
            Message msg = mHandler.obtainMessage();
            if (data != null && data.get("status").toString().equals("0")) {
                msg.obj = data.get("tn");
            }
            mHandler.sendMessage(msg);
        }
    }

    class CommentThread extends Thread {
        public void run() {
        }
    }

    /**
     * This adapter is not an Activity, so the system never invokes this. It runs only when called
     * explicitly with the payment result intent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            // Any pay_result other than the three known values leaves msg empty, and the dialog
            // still shows.
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }
}
