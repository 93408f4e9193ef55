/*
 * Shows credit bill entries, one row each, with an amount whose sign and colour follow the credit
 * type, a type label and the order time. getView reuses rows through a ViewHolder kept in the view
 * tag. setItems swaps the list and asks the list to redraw.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.protocol.ResponseBean.CreditBillListResponse;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.TimeUtil;

import java.util.List;

public class OrdersListAdapter extends BaseAdapter {

    private Context context;
    private List<CreditBillListResponse.DataBean> items;

    public OrdersListAdapter(Context context, List<CreditBillListResponse.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The new list replaces the old one by reference; passing null makes getCount throw.
     */
    public void setItems(List<CreditBillListResponse.DataBean> items) {
        this.items = items;
        // 通知数据变化
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse.
            convertView = View.inflate(context, R.layout.item_list_order_credits, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CreditBillListResponse.DataBean item = items.get(position);
        String creditType = item.getCredit_type();
        // Type "1" shows a green "+" amount and "2" a red "-" amount with the lesson name; for any
        // other value the recycled row keeps its old amount and label.
        if (creditType.equals("1")) {
            holder.amountView.setTextColor(
                    CommonUtil.getColor(R.color.colorPistachioGreen));
            holder.amountView.setText(String.format(CommonUtil.getString(R.string.flow_yi_coins),
                    '+', item.getCredit()));
            String type = item.getType();
            // A type other than "1" or "2" leaves whatever label the recycled row held before.
            if (type.equals("1")) {
                holder.typeView.setText(R.string.top_up);
            } else if (type.equals("2")) {
                holder.typeView.setText(R.string.refer_to_friend);
            }
        } else if (creditType.equals("2")) {
            holder.amountView.setTextColor(
                    CommonUtil.getColor(R.color.colorRed));
            holder.amountView.setText(String.format(CommonUtil.getString(R.string.flow_yi_coins),
                    '-', item.getCredit()));
            holder.typeView.setText(
                    String.format(CommonUtil.getString(R.string.way_use_yi_coins), item.getLesson_name()));
        }
        String timeValue = item.getOrder_time();
        // order_time is read as seconds and turned into milliseconds, so "1500" becomes 1500000;
        // text that is not a number throws NumberFormatException.
        String time = TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", Long.parseLong(timeValue) * 1000 );
        holder.timeView.setText(time);
        return convertView;
    }

    class ViewHolder {
        TextView amountView;
        TextView typeView;
        TextView timeView;
        ViewHolder(View view) {
            amountView = (TextView) view.findViewById(R.id.tv_amount);
            typeView = (TextView) view.findViewById(R.id.tv_type);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
