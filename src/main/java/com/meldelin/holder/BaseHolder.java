/*
 * Base for view holders. The constructor makes the item view through the subclass's createView,
 * binds annotated fields with ButterKnife, and stores the holder in the view's tag. Callers then
 * push data with bindData.
 */
package com.meldelin.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.meldelin.global.App;

/**
 * 所有Holder的基类
 * <p>
 * Holder: 负责绑定数据
 * <p/>
 */

public abstract class BaseHolder<T> {

    //把创建的view返回出去
    public View itemView;
    protected ViewGroup parent;//父容器
    protected LayoutInflater inflater = LayoutInflater.from(App.getAppContext());

    /**
     * createView runs here, before any subclass constructor body and before any subclass field
     * initializers. The inflater is already set because base class initializers run first.
     */
    public BaseHolder(ViewGroup parent) {
        this.parent = parent;
        //创建当前holder的view,并进行组件的初始化
        itemView = createView();
        ButterKnife.bind(this, itemView);//初始化组件
        itemView.setTag(this);
    }

    public View getView() {
        return itemView;
    }

    /*创建新的view*/
    public abstract View createView();

    /*将数据bean绑定到view上*/
    public abstract void bindData(T data);

}
