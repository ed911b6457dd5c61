package com.quavotec.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data only when it is shown. The pager's visibility hint sets
 * isVisible and, when the page becomes visible, calls lazyLoad; subclasses also call lazyLoad once
 * their views exist and return early while they are not ready or not visible.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    protected abstract void lazyLoad();

}
