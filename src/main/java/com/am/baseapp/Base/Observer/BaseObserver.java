/*
 * Lifecycle hooks with empty bodies; subclasses such as DeepLinking override only the ones they
 * need.
 */
package com.am.baseapp.Base.Observer;

public class BaseObserver {

    public BaseObserver()
    {
    }

    public void invokeOnCreate()
    {

    }

    public void invokeOnStart()
    {

    }

    public void invokeOnResume()
    {

    }

    public void invokeOnDestory()
    {

    }

    public void invokeOnPause()
    {

    }

    public void invokeOnStop()
    {

    }


}
