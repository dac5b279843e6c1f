/*
 * Binds one home-screen tile and routes taps on it. An enabled tile gets a click listener that
 * opens its activity through openActivity with its extras, or opens its external URL in a browser
 * when no activity class is set. A disabled tile gets no listener and is dimmed to half opacity.
 * The exam-results tile is gated on the stored "rg_student_number": while it reads as the default
 * -1, registration opens instead, and once it is set openActivity also adds load_registered_data.
 */
package com.qualelor.mehe.home_activity.HomeFragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.examsresults_activity.ExamsResultsActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.home_activity.HomeActivity;
import com.qualelor.mehe.models.HomeButton;
import com.qualelor.mehe.registration_activity.RegistrationActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeButtonViewHolder extends BaseViewHolder<HomeButton> {

    private AMTextView mTvHomeButton;

    private ImageView mIvHomeImage;

    public HomeButtonViewHolder(View view) {
        super(view);
        mTvHomeButton = view.findViewById(R.id.tvHomeButton);
        mIvHomeImage = view.findViewById(R.id.ivHomeButton);
    }

    @Override
    public void onCreateViewHolder() {
    }

    @Override
    public void onBindViewHolder(final HomeButton item) {
        // A drawable id of 0 means no image, so the image view keeps whatever it already showed.
        if (item.getDrawableId() != 0) {
            mIvHomeImage.setImageResource(item.getDrawableId());
        }
        mTvHomeButton.setText(item.getText());
        if (item.isEnabled()) {
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An activity class takes precedence over an external URL; a tile with neither
                    // does nothing when tapped.
                    if (item.getActivityClass() != null) {
                        if (item.getId() == R.id.hfExamsResults) {
                            // Exam results need a registered student number first
                            if (PreferenceUtility.getInstance().getIntValue("rg_student_number", -1) != -1) {
                                openActivity(item.getActivityClass(), item.getDataPair());
                            } else {
                                openActivity(RegistrationActivity.class, null);
                            }
                        } else {
                            openActivity(item.getActivityClass(), item.getDataPair());
                        }
                    } else if ((item.getExternalUrl() != null) && !item.getExternalUrl().equals("")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getExternalUrl()));
                        getContext().startActivity(browserIntent);
                    }
                }
            });
        } else {
            // Half opacity marks the tile as disabled; no click listener is set on this branch.
            getRootView().setAlpha(0.5f);
        }
    }

    /**
     * Casts the context to HomeActivity, so this holder must only be bound inside HomeActivity or
     * the cast throws ClassCastException.
     */
    public void openActivity(Class activityClass, ArrayList<Pair<String, Serializable>> dataPair) {
        HomeActivity homeActivity = (HomeActivity) getContext();
        Intent intent = new Intent(getContext(), activityClass);
        // The student number is checked again here, so load_registered_data is set whenever
        // ExamsResultsActivity is opened with a registered number, whichever tile leads here.
        if ((activityClass == ExamsResultsActivity.class) && PreferenceUtility.getInstance().getIntValue("rg_student_number", -1) != -1) {
            intent.putExtra("load_registered_data", true);
        }
        if (dataPair != null) {
            // Each pair's value has static type Serializable, which selects putExtra(String,
            // Serializable). A String TITLE or an Integer LAYOUT is therefore stored as a
            // Serializable extra.
            for (Pair<String, Serializable> pair : dataPair) {
                intent.putExtra(pair.first, pair.second);
            }
        }
        homeActivity.startActivity(intent);
        // The slide animation is applied after startActivity so that it governs the transition
        // just started.
        AnimationHelper.slideInActivity(homeActivity);
    }
}
