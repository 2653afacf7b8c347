package id.telkom.hbali.views;

import android.support.v4.view.ViewPager;

/**
 * Implementations are page change listeners, so they can follow the ViewPager they are bound to.
 * Any listener set on them receives events passed on.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    //Bind the indicator to a ViewPager.
     
    void setViewPager(ViewPager view);

    //Bind the indicator to a ViewPager.
    void setViewPager(ViewPager view, int initialPosition);

    //Set the current page of both the ViewPager and indicator.
    void setCurrentItem(int item);

    //Set a page change listener which will receive forwarded events.

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    //Notify the indicator that the fragment list has changed.

    void notifyDataSetChanged();
    
}
