/*
 * Base for the app's activities: onCreate sets the subclass layout, calls getBundle and then
 * initViewResources, optionally captures constraint sets for animated layout switches, and finally
 * asks for a lifecycle observer. Each lifecycle callback runs the framework step first and then
 * notifies that observer if one was given. Subclasses supply the layout and views, and may
 * override the null-returning hooks to turn on transitions or the observer. The class also offers
 * a centered message overlay, a wrapper that adds pull-to-refresh and swipe gestures to a
 * RecyclerView, and typed access to stored preferences through PreferenceUtility.
 */
package com.am.baseapp.Base;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.baseapp.Base.CustomListener.OnSwipeTouchListener;
import com.am.baseapp.Base.Observer.BaseObserver;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Constraints the normal layout had at creation, restored by getNormalView.
     */
    private ConstraintSet mNormalSet;
    private ConstraintLayout mNormalLayout;
    /**
     * Constraint sets by transition name; null when none were given or loading failed.
     */
    private HashMap<String, ConstraintSet> mConstraintSets;
    /**
     * Name of the transition now applied, or null while the normal layout shows.
     */
    private String mCurrentTransition;
    private BaseObserver mBaseObserver;
    private TextView mTvMessage;
    private RelativeLayout mRlMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before initViewResources and initNormalConstraint look up
        // views.
        setContentView(getLayoutResourceId());
        getBundle();
        initViewResources();
        mNormalLayout = initNormalConstraint();
        // Transitions are set up only when both the normal layout and the map are non-null; the
        // map hook is called twice, so each call should return the same entries.
        if(initTransitionLayouts() != null && mNormalLayout != null) {
            configureTransitionLayouts(mNormalLayout, initTransitionLayouts());
        }
        // Fetched after the views exist, so the observer's create callback can use them.
        mBaseObserver = setObserver();
        if(mBaseObserver != null) {
            mBaseObserver.invokeOnCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mBaseObserver != null) {
            mBaseObserver.invokeOnStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mBaseObserver != null) {
            mBaseObserver.invokeOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mBaseObserver != null) {
            mBaseObserver.invokeOnPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mBaseObserver != null) {
            mBaseObserver.invokeOnStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mBaseObserver != null) {
            mBaseObserver.invokeOnDestory();
        }
    }

    private void configureTransitionLayouts(ConstraintLayout layout, HashMap<String, Integer> transitionLayouts) {
        try {
            // constraints of the normal layout
            mNormalSet = new ConstraintSet();
            mNormalSet.clone(layout);

            // constraints of each transition layout, keyed by transition name
            if(transitionLayouts != null && transitionLayouts.size() > 0) {
                mConstraintSets = new HashMap<>();
                for(Map.Entry<String, Integer> entry: transitionLayouts.entrySet()) {
                    final ConstraintSet set = new ConstraintSet();
                    // Each transition layout is inflated detached only to read its constraints;
                    // ConstraintSet matches views by id, so its children need the ids used in the
                    // normal layout.
                    set.clone((ConstraintLayout) LayoutInflater.from(BaseActivity.this).inflate(entry.getValue(), null));
                    mConstraintSets.put(entry.getKey(), set);
                }
            }
        } catch (Exception ex) {
            // On any failure no transition sets are kept, so applyTransition only records names
            // without animating.
            mConstraintSets = null;
            Logger.getInstance().postMessage(getClass(), ex.getMessage(), "debug");
        }
    }

    /**
     * The same name twice toggles: from normal, applyTransition("a", false) animates to "a"; a
     * second call with "a" and true returns to normal and clears the name, and with false it does
     * nothing. A different name switches directly to that set. transition_name must not be null.
     */
    public void applyTransition(String transition_name, boolean isOppositeTransition) {
        if(!transition_name.equals(mCurrentTransition)) {
            mCurrentTransition = transition_name;
            // android.transition needs API 19, so older devices keep the recorded name but see no
            // change.
            if(mConstraintSets != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(mNormalLayout);
                mConstraintSets.get(transition_name).applyTo(mNormalLayout);
            }
        } else if(isOppositeTransition) {
            mCurrentTransition = null;
            getNormalView();
        }
    }

    /**
     * Animates back to the constraints cloned in configureTransitionLayouts.
     */
    public void getNormalView() {
        if(mNormalLayout != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(mNormalLayout);
            mNormalSet.applyTo(mNormalLayout);
        }
    }

    /**
     * The overlay is built once, on the first call. Later calls show it and update the text, the
     * size and the typeface.
     */
    public void addMessageView(String message, float textSize, Typeface typeface) {
        if(mRlMessage == null) {
            mRlMessage = new RelativeLayout(this);
            // ConstraintSet needs an id on every child of a ConstraintLayout
            mRlMessage.setId(View.generateViewId());
            mRlMessage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mTvMessage = new TextView(this);
            RelativeLayout.LayoutParams msParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            msParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mTvMessage.setLayoutParams(msParam);
            mRlMessage.addView(mTvMessage);

            // The first child of the content frame is the root view of the layout given to
            // setContentView.
            ViewGroup contentView = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
            contentView.addView(mRlMessage);
            // In a ConstraintLayout the overlay is pinned to all four parent edges, with size 0
            // meaning match constraints, so it covers the whole layout; other parents rely on its
            // match-parent size.
            if(contentView instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) contentView;
                ConstraintSet set = new ConstraintSet();
                set.clone((ConstraintLayout) contentView);

                set.connect(mRlMessage.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                set.connect(mRlMessage.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
                set.connect(mRlMessage.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                set.connect(mRlMessage.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
                mRlMessage.getLayoutParams().width = 0;
                mRlMessage.getLayoutParams().height = 0;
                set.applyTo(constraintLayout);
            }

        }
        // Shown again when an earlier call's overlay was hidden since.
        mRlMessage.setVisibility(View.VISIBLE);
        // A textSize of 0 keeps the current size.
        if(textSize != 0) {
            // Sp units scale with the user's font-size setting.
            mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if(typeface != null) {
            mTvMessage.setTypeface(typeface);
        }
        mTvMessage.setText(message);
    }

    /**
     * GONE also frees the overlay's space; call only after addMessageView has built it.
     */
    public void hideMessageView() {
        mRlMessage.setVisibility(View.GONE);
    }

    public void showMessageView() {
        mRlMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the RecyclerView inside a new SwipeRefreshLayout that takes over its layout params,
     * while the list itself fills the wrapper. Pull-down calls refreshRecyclerView with the
     * wrapper so an override can stop its spinner; swipes up, left and right call
     * loadMoreRecyclerView, swipeLeftRv and swipeRightRv. The view must already have a parent.
     */
    public SwipeRefreshLayout addPullRefreshSwipeLoadMore(RecyclerView view) {
        final SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(this);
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
        view.setOnTouchListener(new OnSwipeTouchListener(BaseActivity.this,view){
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

        // Appended as the parent's last child, not at the list's former index.
        parent.addView(swipeRefreshLayout);

        return swipeRefreshLayout;
    }

    /**
     * Empty hooks; override them to react to the gestures wired in addPullRefreshSwipeLoadMore.
     */
    public void refreshRecyclerView(SwipeRefreshLayout swipeRefreshLayout, View recyclerViewInner) {

    }

    public void loadMoreRecyclerView(View view) {

    }
    public void swipeRightRv(View childView){

    }
    public void swipeLeftRv(View childView){

    }

    protected abstract int getLayoutResourceId();

    protected abstract void initViewResources();

    /**
     * Runs before initViewResources; override it to read incoming data before the views are set
     * up.
     */
    protected void getBundle() {

    }

    /**
     * Returning null, the default, turns transitions off.
     */
    protected ConstraintLayout initNormalConstraint() {
        return null;
    }

    /**
     * Returning null, the default, turns lifecycle forwarding off.
     */
    public BaseObserver setObserver() {
        return null;
    }

    /**
     * Maps each transition name to the layout resource id whose constraints that transition
     * applies.
     */
    protected HashMap<String, Integer> initTransitionLayouts() {
        return null;
    }

    /**
     * type.cast throws ClassCastException when the stored value is of another type; a null value
     * passes through.
     */
    public <T> T getPrefrence(String key, Class<T> type) throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        return type.cast(prefer.getPreference(key));
    }

    public void setPreference(String key, String value) throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        prefer.setValue(key, value);
    }

    public void setPreference(String key, int value) throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        prefer.setValue(key, value);
    }

    public void setPreference(String key, long value) throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        prefer.setValue(key, value);
    }

    public void setPreference(String key, double value) throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        prefer.setValue(key, value);
    }

    public void setPreference(String key, boolean value) throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        prefer.setValue(key, value);
    }

    public void clearPreferences() throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        prefer.clear();
    }

    public void removePreference(String key) throws Exception {
        PreferenceUtility prefer = checkSharedPreferences();
        prefer.removeValue(key);
    }

    /**
     * Every preference accessor goes through here, so each one throws when the PreferenceUtility
     * singleton is not available.
     */
    private PreferenceUtility checkSharedPreferences() throws Exception {
        PreferenceUtility prefer = PreferenceUtility.getInstance();
        if(prefer == null) {
            throw new Exception("SharedPreferences does not exists");
        }
        return prefer;
    }




}
