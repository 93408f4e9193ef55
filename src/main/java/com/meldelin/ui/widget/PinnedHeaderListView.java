/*
 * Draws a copy of the current section's header over the top of the list and keeps it in step with
 * scrolling. The view registers itself with ListView as the scroll listener, and onScroll forwards
 * each call to the caller's listener. onScroll then picks the section of the first visible row,
 * gets its header view from the adapter, lays it out by hand and works out how far the next header
 * pushes it; dispatchDraw paints it after the rows. Clicks are turned into a section and a
 * position within the section through the adapter's lookup methods. Pinning works only when the
 * adapter implements PinnedSectionedHeaderAdapter.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a sectioned adapter (PinnedSectionedHeaderAdapter): the header of the section at
 * the top stays pinned while its rows scroll under it, and the next header pushes it up. Clicks
 * are reported as section and position within the section.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The caller's listener; the one registered with ListView is this view.
     */
    private OnScrollListener onScrollListener;
    private PinnedSectionedHeaderAdapter headerAdapter;
    /**
     * Not attached to the list, so the list never measures or draws it; ensureHeaderLayout and
     * dispatchDraw do that.
     */
    private View currentHeader;
    /**
     * Type of currentHeader, used to decide whether it can be passed back as convertView.
     */
    private int currentHeaderViewType = 0;
    /**
     * 0 or negative: how far the next section's header has pushed the pinned one up.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super because this class's own setOnScrollListener only stores the listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old pinned view came from the previous adapter and must not be reused.
        currentHeader = null;
        // Any other adapter turns pinning off: onScroll then clears the header and dispatchDraw
        // draws nothing.
        headerAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * The listener is called from this view's own scroll listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // firstVisibleItem counts the list's own header views; subtracting them gives the adapter
        // position, which is negative while one of those views is still at the top.
        int firstPosition = firstVisibleItem - getHeaderViewsCount();
        // With nothing to pin, the pinned header is dropped and the view is redrawn without it.
        if (headerAdapter == null || headerAdapter.getCount() == 0 || visibleItemCount == 0 || firstPosition < 0) {
            currentHeader = null;
            headerOffset = 0;
            invalidate();
            return;
        }
        int section = headerAdapter.getSectionIndex(firstPosition);
        int viewType = headerAdapter.getHeaderViewType(section);
        // The old view is recycled only for the same header view type.
        View oldHeader = viewType == currentHeaderViewType ? currentHeader : null;
        currentHeader = headerAdapter.getSectionHeaderView(section, oldHeader, this);
        currentHeaderViewType = viewType;
        ensureHeaderLayout(currentHeader);

        // Reset on each pass; it stays 0 unless a header row sits within the pinned header's
        // height from the top.
        headerOffset = 0;
        // Child index i is list position firstVisibleItem + i, so it matches adapter position
        // firstPosition + i.
        for (int i = 0; i < visibleItemCount && firstPosition + i < headerAdapter.getCount(); i++) {
            if (headerAdapter.isSectionHeader(firstPosition + i)) {
                View header = getChildAt(i);
                if (header == null) {
                    continue;
                }
                float headerTop = header.getTop();
                // Shown first because a header hidden on an earlier pass may now be lower down.
                header.setVisibility(VISIBLE);
                if (headerTop > 0 && headerTop <= currentHeader.getMeasuredHeight()) {
                    // Example: a 60 px pinned header with the next header's top at 40 gives -20,
                    // drawing the pinned one 20 px up so it ends where the next begins.
                    headerOffset = headerTop - currentHeader.getMeasuredHeight();
                } else if (headerTop <= 0) {
                    // The pinned copy is drawn in its place.
                    header.setVisibility(INVISIBLE);
                }
            }
        }
        invalidate();
    }

    private void ensureHeaderLayout(View header) {
        // Measured only when needed, such as for a fresh view or after the list's width changes.
        if (header.isLayoutRequested() || header.getWidth() != getWidth()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            // A fixed positive height in the layout params is used exactly; otherwise the header
            // takes the height it asks for.
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin; dispatchDraw moves the canvas to place it.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows draw first, so the pinned header lands on top of them.
        super.dispatchDraw(canvas);
        if (headerAdapter == null || currentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(0, headerOffset);
        // The clip is in the translated frame, so it covers just the header's own area.
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * An overload that takes this class's listener, not an override of ListView's; it registers a
     * wrapper with ListView.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
                // Clicks on the list's own header and footer views fall outside 0..count and are
                // dropped.
                int position = rawPosition - getHeaderViewsCount();
                if (headerAdapter == null || position < 0 || position >= headerAdapter.getCount()) {
                    return;
                }
                int section = headerAdapter.getSectionIndex(position);
                if (headerAdapter.isSectionHeader(position)) {
                    // onSectionClick does nothing unless the listener overrides it.
                    listener.onSectionClick(parent, view, section, id);
                } else {
                    listener.onItemClick(parent, view, section, headerAdapter.getPositionInSection(position), id);
                }
            }
        });
    }

    /**
     * A list where each section is one header row followed by its rows.
     */
    public interface PinnedSectionedHeaderAdapter {
        /**
         * Positions here are adapter positions, with the ListView's own header views already taken
         * away.
         */
        boolean isSectionHeader(int position);

        int getSectionIndex(int position);

        /**
         * The row's index within its section; -1 for a header.
         */
        int getPositionInSection(int position);

        /**
         * convertView is the previous pinned view when its type matches, else null; parent is this
         * list.
         */
        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getHeaderViewType(int section);

        /**
         * The bound on positions in both onScroll and click handling.
         */
        int getCount();
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        /**
         * An empty default, so a listener needs to handle only rows.
         */
        default void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }
    }
}
