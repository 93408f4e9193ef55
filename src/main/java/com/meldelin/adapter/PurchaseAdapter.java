/*
 * Lists purchasable credit options, one row per entry of the credit list from the response data,
 * each showing the credit label and a price. getView inflates item_purchase only when no row is
 * offered for reuse, keeps its two text views in a holder stored as the view tag, and rebinds the
 * name and price on every call.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.PurchaseListResponse;

import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

    private PurchaseListResponse.DataBean data;
    private Context context;
    private List<PurchaseListResponse.DataBean.CreditListBean> creditList;

    public PurchaseAdapter(Context context, PurchaseListResponse.DataBean data) {
        this.data = data;
        this.context = context;
        // The list is read once here, so data must not be null; getView indexes this list by
        // position, while getCount reads its size through data.
        creditList = this.data.getCredit_list();
    }

    @Override
    public int getCount() {
        return data.getCredit_list().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewPurchaseHolder holder;
        // Only a fresh row needs inflation and view lookups; a recycled row already carries its
        // holder as the tag, which is set a few lines below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_purchase, null);
            holder = new ViewPurchaseHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTV);
            holder.priceView = (TextView) convertView.findViewById(R.id.priceTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewPurchaseHolder) convertView.getTag();
        }

        String name = creditList.get(position).getCredit();
        holder.nameView.setText(name);
        String price;
        // Currency follows App.isDollarPrice(). When true the row shows getPrice after
        // "$ ". Otherwise it shows getRmb_price after "¥ ".
        if (App.isDollarPrice()) {
            price = "$ " + creditList.get(position).getPrice();
        }else {
            price = "¥ " + creditList.get(position).getRmb_price();
        }
        holder.priceView.setText(price);
        return convertView;
    }

    private class ViewPurchaseHolder {
        private TextView nameView;
        private TextView priceView;
    }

}
