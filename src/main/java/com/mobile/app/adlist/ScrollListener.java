/*
 * Tracks whether the user has flung the list, and onScroll tests that flag together with
 * GEList.recommendLoaded.
 */
package com.mobile.app.adlist;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    boolean userScrolled;

    final GEList activity;
    ScrollListener(GEList anGEList) {
        this.activity = anGEList;
        this.userScrolled = false;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if ((userScrolled) && (activity.recommendLoaded) ) {
        }
    }

    /**
     * Only SCROLL_STATE_FLING sets userScrolled, and nothing clears it, so it stays true once a
     * fling has happened.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                userScrolled = true;
                break;
        }
    }
}
