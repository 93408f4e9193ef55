/*
 * Lays children out in rows that wrap at the usable width, then widens each view so every row
 * fills that width. onMeasure measures each child at its natural size, groups the children into
 * Line objects and sets the height from the row heights, spacing and padding; onLayout then reuses
 * those lines, so it depends on onMeasure having run with the current children. Horizontal and
 * vertical spacing are pixel gaps between views and between rows.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

//瀑布流的布局,每一行中的view按比例展开后长度相同。
public class FlowLayout extends FrameLayout{

    private int horizontalSpacing = 15;
    private int verticalSpacing = 15;
    /**
     * Rows built by the last onMeasure and read by onLayout; cleared and rebuilt on every measure
     * pass.
     */
    private ArrayList<FlowLayout.Line> lines = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context,null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //以像素为单位
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        lines.clear();
        int verticalAllLenght = 0;
        int allWidth = MeasureSpec.getSize(widthMeasureSpec);

      int cuseWidth = allWidth - getPaddingLeft() - getPaddingRight();
        Line newLine = new Line();

        for(int i = 0;i < getChildCount();i++){
            View childView = getChildAt(i);
            // A spec of 0 is UNSPECIFIED, so each child reports its natural size whatever the
            // width available.
            childView.measure(0,0);
            // The first view of a row is always accepted, even if it alone is wider than the
            // usable width.
            if(newLine.getViews().size() == 0){
                newLine.addView(childView);
            }else if(newLine.getWidth() + horizontalSpacing + childView.getMeasuredWidth() > cuseWidth){
                lines.add(newLine);
                newLine = new Line();
                newLine.addView(childView);
            }else{
                newLine.addView(childView);
            }

            // The row being filled is only stored after the last child; with no children no rows
            // exist and the height is just the padding.
            if(i == getChildCount()-1){
                lines.add(newLine);
            }
        }
        verticalAllLenght += getPaddingTop()+getPaddingBottom();
        for(int y =0;y<lines.size();y++){
            verticalAllLenght += lines.get(y).getHeight();
        }
        // Gaps come only between rows; e.g. three rows 40 px tall with gap 15 and no padding
        // measure 120 + 2 * 15 = 150.
        setMeasuredDimension(allWidth,verticalAllLenght + Math.max(lines.size() - 1, 0) * verticalSpacing);
}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int leftSpace = getPaddingLeft();
        int topSpace = getPaddingTop();


        for(int i = 0;i < lines.size();i++){
            Line line = lines.get(i);
            if(i > 0){
                // Each row starts below the previous row's tallest view plus the vertical gap.
                topSpace += lines.get(i-1).getHeight() + verticalSpacing;
            }
            //放大比例
            ArrayList<View> viewList = line.getViews();
            // Both operands are int, so the extra width is split by integer division; e.g. 50
            // spare pixels over 3 views gives 16 each and leaves 2 px on the right.
            float ratio = getRemainingWidth(line) / viewList.size();
            for(int j = 0;j<viewList.size();j++){
                View view = viewList.get(j);
                // Fixes the new width exactly while the height stays unspecified.
                view.measure(MeasureSpec.makeMeasureSpec((int)(view.getMeasuredWidth()+ratio), MeasureSpec.EXACTLY),0);

                if(j == 0){
                    view.layout(leftSpace,topSpace,leftSpace+view.getMeasuredWidth(),topSpace+view.getMeasuredHeight());
                }else{
                    View vv = viewList.get(j-1);
                    int ll = vv.getRight()+horizontalSpacing;
                    // Later views take their top and bottom from the previous view, so all of a
                    // row matches the height of its first view.
                    view.layout(ll,vv.getTop(),ll+view.getMeasuredWidth(),vv.getBottom());
                }
            }

        }
    }

    /**
     * Spare width in a row: the measured width minus padding and minus the row's views and gaps.
     */
    private int getRemainingWidth(Line line){
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - line.getWidth();
    }

    class Line{
        private ArrayList<View> views = new ArrayList<>();
        private int width,height;

        public Line(){
        }

        /**
         * The same view is not added twice; the width counts gaps between views only, and the
         * height tracks the tallest view.
         */
        public void addView(View childView){
            if(!views.contains(childView)){
                views.add(childView);
                if(views.size() == 1){
                    width = childView.getMeasuredWidth();
                }else{
                    width += childView.getMeasuredWidth() + horizontalSpacing;
                }
                height = Math.max(height,childView.getMeasuredHeight());
            }
        }

        public int getWidth(){
            return width;
        }

        public int getHeight(){
            return height;
        }

        public ArrayList<View> getViews() {
            return views;
        }

    }

}
