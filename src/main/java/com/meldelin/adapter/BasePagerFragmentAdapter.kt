/*
 * Pager adapter that serves a replaceable list of fragments by position, and refreshes the pager
 * whenever a new list is assigned.
 */
package com.meldelin.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class BasePagerFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var fragments: List<Fragment> = ArrayList<Fragment>()
        set(value) {
            field = value
            // This refresh makes the pager re-read getCount and the items.
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

}
