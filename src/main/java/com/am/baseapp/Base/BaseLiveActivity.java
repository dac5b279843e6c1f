/*
 * Activity base that, after BaseActivity's setup, gets the subclass's ViewModel and then lets the
 * subclass attach its observers.
 */
package com.am.baseapp.Base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class BaseLiveActivity<T extends ViewModel> extends BaseActivity {

    protected T mModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider returns the same model across configuration changes, so observers are
        // re-attached to existing data.
        mModel = ViewModelProviders.of(this).get(viewModelClass());
        if(mModel != null) {
            initObservation();
        }
    }

    protected abstract Class<T> viewModelClass();

    protected abstract void initObservation();
}
