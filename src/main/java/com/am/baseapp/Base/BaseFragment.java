/*
 * Base for fragments hosted by a BaseActivity, with the same RecyclerView pull-to-refresh and
 * swipe wrapper as the activity, plus empty hooks that subclasses override to handle those
 * gestures.
 */
package com.am.baseapp.Base;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.am.baseapp.Base.CustomListener.OnSwipeTouchListener;

public abstract class BaseFragment extends Fragment {

    /**
     * The cast throws ClassCastException when the host activity is not a BaseActivity; returns
     * null when the fragment is not attached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }


    /**
     * Returns null without touching the view while the fragment has no context, that is before
     * attach or after detach; otherwise it wraps the list exactly as BaseActivity does and appends
     * the wrapper last in the list's parent.
     */
    public SwipeRefreshLayout addPullRefreshSwipeLoadMore(RecyclerView view) {
        if(getContext() != null) {

            final SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(getContext());
            swipeRefreshLayout.setLayoutParams(view.getLayoutParams());
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            swipeRefreshLayout.addView(view);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshRecyclerView(swipeRefreshLayout, view);
                }
            });
            view.setOnTouchListener(new OnSwipeTouchListener(getContext(), view) {
                @Override
                public void onSwipeTop(View view) {
                    super.onSwipeTop(view);
                    loadMoreRecyclerView(view);
                }

                @Override
                public void onSwipeLeft(View view) {
                    super.onSwipeLeft(view);
                    swipeLeftRv(view);
                }

                @Override
                public void onSwipeRight(View view) {
                    super.onSwipeRight(view);
                    swipeRightRv(view);
                }
            });

            parent.addView(swipeRefreshLayout);

            return swipeRefreshLayout;
        }
        return null;
    }



    /**
     * Pull-down handler; it receives the wrapper so an override can stop the refresh spinner.
     */
    public void refreshRecyclerView(SwipeRefreshLayout swipeRefreshLayout, View recyclerViewInner){

    }
    public void loadMoreRecyclerView(View view) {

    }
    public void swipeRightRv(View childView){

    }
    public void swipeLeftRv(View childView){

    }
}
