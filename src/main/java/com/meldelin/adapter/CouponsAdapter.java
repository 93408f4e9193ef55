/*
 * Shows a RecyclerView list of coupon images, each with a discount label, and reports taps as
 * adapter positions. Each bound item view stores its holder as its tag, so one shared click
 * listener can find the holder and its current position. The image depends on whether the coupon
 * has been used and is requested at a fixed size through ImageUtil.
 */
package com.meldelin.adapter;

import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.CouponsListResponse;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ImageUtil;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponsAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CouponsAdapter";

    private List<CouponsListResponse.DataEntity> coupons;
    private OnItemClickListener itemClickListener;

    /**
     * Shared by all rows. getAdapterPosition gives the row's position at click time, which can be
     * RecyclerView.NO_POSITION while the item is being removed.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CouponsViewHolder holder = (CouponsViewHolder) view.getTag();
            if(itemClickListener != null){
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public CouponsAdapter(List<CouponsListResponse.DataEntity> coupons) {
        this.coupons = coupons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon, parent, false);
        return new CouponsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponsViewHolder viewHolder = (CouponsViewHolder) holder;

        // Only the first row shows the top spacer, which gives the list a leading gap without
        // changing the other rows.
        if (position == 0) {
            viewHolder.spaceTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spaceTop.setVisibility(View.GONE);
        }

        CouponsListResponse.DataEntity dataEntity = coupons.get(position);

        String url;
        // Any is_use value other than 0 selects the used-coupon image.
        if(dataEntity.getIs_use() == 0){//优惠券未使用
            url = dataEntity.getCode_img();
        }else {
            url = dataEntity.getCode_img_used();
        }
        // The URL is rewritten to request an image sized to the x666 by x226 dimension resources.
        url = ImageUtil.convertImageUrl(url, CommonUtil.getDimensionPixelSize(R.dimen.x666), CommonUtil.getDimensionPixelSize(R.dimen.x226));
        ImageLoader.getInstance().displayImage(url, viewHolder.ivCoupon);

        try {
            String discount = dataEntity.getDiscount();
            // When App.isDollarPrice is false, the label always shows -0 instead of the coupon's
            // discount.
            if (!App.isDollarPrice()) {
                discount = "0";
            }
            viewHolder.tvDiscount.setText("-" + discount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tag must be set here, because viewClickListener reads the holder from it on each
        // click.
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.itemView.setOnClickListener(viewClickListener);
    }

    @Override
    public int getItemCount() {
        // A null coupon list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, using the ids in the BindView
     * annotations.
     */
    static class CouponsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.space_top)
        Space spaceTop;
        @BindView(R.id.iv_coupon)
        ImageView ivCoupon;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;

        private CouponsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
