/*
 * Starts an activity for a stored intent and, as a lifecycle observer, reports the return on the
 * next resume. setDeepLinkingInterface is optional, and its two callbacks bracket the launch.
 */
package com.am.baseapp.Helpers.Intent;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.am.baseapp.Base.Observer.BaseObserver;

public class DeepLinking extends BaseObserver {

    private AppCompatActivity mActivity;
    private Intent mIntent;
    private boolean mStarted;
    private DeepLinkingInterface mDeepLinkingInterface;

    public DeepLinking(AppCompatActivity activity, Intent intent)
    {
        mActivity = activity;
        mIntent = intent;
    }

    public void setDeepLinkingInterface(DeepLinkingInterface deepLinkingInterface)
    {
        mDeepLinkingInterface = deepLinkingInterface;
    }

    public void setIntent(Intent intent)
    {
        mIntent = intent;
    }

    public boolean isStarted()
    {
        return mStarted;
    }

    /**
     * A started link is finished on the following resume; a failed start clears it.
     */
    public void startDeepLink()
    {
        try
        {
            if(mDeepLinkingInterface != null)
            {
                // Runs before the launch, so the listener can still change the intent; an
                // exception here skips the launch.
                mDeepLinkingInterface.beforeStartLink(mIntent);
            }
            mActivity.startActivity(mIntent);
            // Set only after startActivity returns without throwing.
            mStarted = true;
        }
        catch (Exception ex)
        {
            mStarted = false;
        }
    }

    @Override
    public void invokeOnResume() {
    if(isStarted())
    {
        if(mDeepLinkingInterface != null)
        {
            mDeepLinkingInterface.finishDeepLinking(mIntent);
        }
        // Cleared so that later resumes do not report the same link again.
        mStarted = false;
    }
    }
}
