/*
 * Flattens sections of rows into the flat positions a ListView expects, with one header placed
 * before each section's rows. Subclasses supply the section count, section sizes, row views and
 * header views. This class maps each flat position to a section index and an in-section position,
 * and routes getView, getItem and getItemViewType on that basis. Section count, section sizes,
 * total count and per-position lookups are memoized, and both notify methods clear every cache, so
 * subclasses must call one of them after their data changes.
 */
package com.meldelin.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelin.ui.widget.PinnedHeaderListView;

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * With these defaults a row's view type is 0 and a header's is getItemViewTypeCount() + 0 =
     * 1. Both fit inside getViewTypeCount() = 2.
     */
    private static int sectionViewType = 0;
    private static int itemViewType = 0;
    /**
     * The first two caches are keyed by flat position and the third by section index. They fill
     * lazily and are cleared only by the notify methods.
     */
    private SparseArray<Integer> sectionIndexCache = new SparseArray<>();
    private SparseArray<Integer> positionInSectionCache = new SparseArray<>();
    private SparseArray<Integer> sectionSizeCache = new SparseArray<>();
    /**
     * -1 marks a count as not yet computed, since 0 is a valid total for an empty adapter.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        positionInSectionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        positionInSectionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        // return cached value if we already know size
        if (cachedCount >= 0) {
            return cachedCount;
        }
        int count = 0;

        // Each section takes its size plus one header slot, so section sizes 2 and 3 give 3 + 4 =
        // 7 positions.
        for (int i = 0; i < getSectionCount(); i++) {
            count += getSectionSize(i) + 1; // + 1 for header
        }
        cachedCount = count;
        return cachedCount;
    }

    @Override
    public final Object getItem(int position) {
        int sectionIndex = getSectionIndex(position);
        return getRowItem(sectionIndex, getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        int sectionIndex = getSectionIndex(position);
        return getRowItemId(sectionIndex, getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = (isSectionHeader(position))
                ? getSectionHeaderView(getSectionIndex(position),convertView, parent)
                : getItemView(getSectionIndex(position),getPositionInSection(position), convertView, parent);
        return v;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header types are shifted by getItemViewTypeCount so they sit apart from row types.
        return isSectionHeader(position)
               ? getItemViewTypeCount() + getHeaderViewType(getSectionIndex(position))
               : getRowViewType(getSectionIndex(position), getPositionInSection(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getItemViewTypeCount();
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getRowViewType(int section,int position){
        return  itemViewType;
    }

    public int getHeaderViewTypeCount(){
        return 1;
    }

    @Override
    public int getHeaderViewType(int section){
        return  sectionViewType;
    }

    @Override
    public final int getSectionIndex(int position) {
        Integer sectionIndex = sectionIndexCache.get(position);
        if (sectionIndex != null) {
            return sectionIndex;
        } else {
            // The loop walks the sections and moves the window forward by size + 1 each time. With
            // sizes 2 and 3, section 0 spans positions 0..2 and section 1 spans 3..6, so position
            // 5 maps to section 1. A position past the end returns 0 and is not cached.
            int offset = 0;
            for (int i = 0; i < getSectionCount(); i++) {
                if (position >= offset && position < offset + getSectionSize(i) + 1) {
                    sectionIndexCache.put(position, i);
                    return i;
                }
                offset += getSectionSize(i) + 1; // + 1 for header
            }
            return 0;
        }
    }

    public int getPositionInSection(int position) {
        Integer localPos = positionInSectionCache.get(position);
        if (localPos == null) {
            int localPosition = 0;
            int offset = 0;
            for (int i = 0; i < getSectionCount(); i++) {
                if (position >= offset && position < offset + getSectionSize(i) + 1) {
                    // Subtracting the header slot makes the first row 0 and the header itself -1.
                    // With sizes 2 and 3, position 5 gives 5 - 3 - 1 = 1.
                    localPosition = position - offset - 1;
                    positionInSectionCache.put(position, localPosition);
                    return localPosition;
                }
                offset += getSectionSize(i) + 1; // + 1 for header
            }
            // Reaching this line means the position lies beyond every section; 0 is returned and
            // is not cached.
            return localPosition;
        } else {
            return localPos;
        }
    }

    @Override
    public final boolean isSectionHeader(int position) {
        int offset = 0;
        boolean isSectionHeader = false;
        // This result is not cached. The loop scans section start offsets until it hits the
        // position exactly or passes it, so the cost grows with the section index.
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == offset) {
                isSectionHeader = true;
                break;
            } else if (position < offset) {
                break;
            }
            offset += getSectionSize(i) + 1; // + 1 for header
        }
        return isSectionHeader;
    }

    private int getSectionSize(int section) {
        Integer sectionSize = sectionSizeCache.get(section);
        if (sectionSize != null) {
            return sectionSize;
        } else {
            int size = computeSectionSize(section);
            sectionSizeCache.put(section, size);
            return size;
        }
    }

    private int getSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        } else {
            cachedSectionCount = computeSectionCount();
            return cachedSectionCount;
        }
    }

    /**
     * Called only while the cached section count is unset, that is, after construction or after a
     * notify call.
     */
    public abstract int computeSectionCount();

    public abstract int computeSectionSize(int section);

    public abstract Object getRowItem(int section, int position);

    public abstract long getRowItemId(int section, int position);

    public abstract View getItemView(int section, int position, View converView, ViewGroup parent);

    @Override
    public abstract View getSectionHeaderView(int section, View converView, ViewGroup parent);

}
