/*
 * Shows purchasable level packages as rows with a name, a price and unit and lesson counts, and
 * formats the price in one of two currencies chosen by App.instance.isDollarPrice(). Row views are
 * reused through a tagged holder, and every bind resets the layout margins and all texts.
 */
package com.meldelin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.OrderRuleResponse;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.CommonUtil;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	private List<OrderRuleResponse.DataEntity> goods;

	/**
	 * Keeps the given list as passed; getCount treats null as empty, and getView reads the list by
	 * position.
	 */
	public GoodsListAdapter(List goods) {
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(App.getAppContext()).inflate(
					R.layout.item_list_goods, parent, false);
			holder = new ViewHolder();
			holder.goodsLayout = (RelativeLayout) v.findViewById(R.id.rl_goods);
			holder.levelText = (TextView) v.findViewById(R.id.tv_level);
			holder.priceText = (TextView) v.findViewById(R.id.tv_coins_price);
			holder.unitCountText = (TextView) v.findViewById(R.id.tv_unit_count);
			holder.lessonCountText = (TextView) v.findViewById(R.id.tv_lesson_count);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// The layout params are rebuilt on every bind because the margins depend on position: row
		// 0 gets the y36 top margin and every other row gets y8, with the same side margins and
		// the y200 height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, CommonUtil.getDimensionPixelSize( R.dimen.y200));
		params.leftMargin = CommonUtil.getDimensionPixelSize( R.dimen.horizontal_margin_36);
		params.rightMargin = CommonUtil.getDimensionPixelSize( R.dimen.horizontal_margin_36);
		if (position == 0) {
			params.topMargin = CommonUtil.getDimensionPixelSize( R.dimen.y36);
		} else {
			params.topMargin = CommonUtil.getDimensionPixelSize( R.dimen.y8);
		}
		holder.goodsLayout.setLayoutParams(params);

		OrderRuleResponse.DataEntity good = goods.get(position);
		holder.levelText.setText(good.getName());
		String symbol, price;
		// The currency flag picks both the symbol and the price field that is read: the dollar
		// price with "$", or the rmb price with the other symbol.
		if (App.instance.isDollarPrice()) {
			symbol = "$";
			price = good.getPrice();
		} else {
			symbol = "\uffe5";
			price = good.getRmb_price();
		}
		// When CheckUtil.isEmpty reports the price empty, the text is blank with no symbol;
		// otherwise a dollar price "9.99" becomes "$9.99".
		price = CheckUtil.isEmpty(price)?"":symbol+price;
		holder.priceText.setText(price);
		// The counts are ints and are turned into strings first, because passing an int straight
		// to setText makes it look up a resource id.
		holder.unitCountText.setText(String.valueOf(good.getUnit_count()));
		holder.lessonCountText.setText(String.valueOf(good.getLesson_count()));

		return v;
	}

	class ViewHolder {
		private RelativeLayout goodsLayout;
		private TextView levelText, priceText, unitCountText, lessonCountText;
	}
}
