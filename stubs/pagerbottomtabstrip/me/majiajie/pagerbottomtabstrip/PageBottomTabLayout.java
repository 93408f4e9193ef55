// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), written for this project;
// not the library's code.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar: a row of tabs, each an icon over a title. The checked tab shows its checked
 * icon and colour, the others their plain icon and the default colour. Built with a() (material()
 * in the library), whose build() gives the NavigationController.
 */
public class PageBottomTabLayout extends LinearLayout {
    private final List<Item> items = new ArrayList<>();
    private int defaultColor = Color.GRAY;
    private int selected = -1;
    private OnSelectedListener listener;

    public PageBottomTabLayout(Context context) {
        super(context);
    }

    public PageBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageBottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        private final List<Item> newItems = new ArrayList<>();
        private int newDefaultColor = Color.GRAY;

        MaterialBuilder() {
        }

        public MaterialBuilder setDefaultColor(int color) {
            newDefaultColor = color;
            return this;
        }

        public MaterialBuilder addItem(int drawable, int checkedDrawable, String title, int checkedColor) {
            newItems.add(new Item(drawable, checkedDrawable, title, checkedColor));
            return this;
        }

        /** Puts the tabs in the bar, the first one checked. */
        public NavigationController build() {
            setUpTabs(newItems, newDefaultColor);
            return new NavigationController(PageBottomTabLayout.this);
        }
    }

    private void setUpTabs(List<Item> newItems, int color) {
        removeAllViews();
        items.clear();
        items.addAll(newItems);
        defaultColor = color;
        setOrientation(HORIZONTAL);
        int padding = dp(4);
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            item.icon = new ImageView(getContext());
            tab.addView(item.icon, new LayoutParams(dp(24), dp(24)));
            item.title = new TextView(getContext());
            item.title.setText(item.text);
            item.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.title.setGravity(Gravity.CENTER);
            tab.addView(item.title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selected = -1;
        if (!items.isEmpty()) {
            select(0);
        }
    }

    /** Checks tab index; tells the controller when the choice changed. */
    void select(int index) {
        if (index < 0 || index >= items.size() || index == selected) {
            return;
        }
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            boolean checked = i == index;
            item.icon.setImageResource(checked ? item.checkedDrawable : item.drawable);
            item.title.setTextColor(checked ? item.checkedColor : defaultColor);
        }
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    /** Told of each new choice; the controller follows it with its ViewPager. */
    interface OnSelectedListener {
        void onSelected(int index);
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static class Item {
        final int drawable;
        final int checkedDrawable;
        final String text;
        final int checkedColor;
        ImageView icon;
        TextView title;

        Item(int drawable, int checkedDrawable, String text, int checkedColor) {
            this.drawable = drawable;
            this.checkedDrawable = checkedDrawable;
            this.text = text;
            this.checkedColor = checkedColor;
        }
    }
}
