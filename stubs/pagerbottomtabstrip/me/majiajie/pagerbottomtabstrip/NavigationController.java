// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), written for this project;
// not the library's code.
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;

/**
 * Ties the tab bar to a ViewPager: a tapped tab shows its page, and a page turned to checks its
 * tab.
 */
public class NavigationController {
    private final PageBottomTabLayout layout;

    NavigationController(PageBottomTabLayout layout) {
        this.layout = layout;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        layout.setOnSelectedListener(new PageBottomTabLayout.OnSelectedListener() {
            @Override
            public void onSelected(int index) {
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                layout.select(position);
            }
        });
        layout.select(viewPager.getCurrentItem());
    }
}
