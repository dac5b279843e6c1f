/*
 * Shows a contact screen with a map marker and a call button. onCreateView inflates the layout
 * into a static view that is shared across fragment instances and detached from any earlier parent
 * first. It then asks the map fragment registered under R.id.map for its map asynchronously, and
 * onMapReady later drops a marker and zooms to it. Pressing the call button dials PHONE_NUMBER
 * directly when CALL_PHONE is granted; otherwise the press only requests that permission and does
 * not dial.
 */
package com.qualelor.mehe.home_activity.ContactUsFragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.baseapp.Helpers.Permission.PermissionHelper;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ContactUsFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

    private static final String PHONE_NUMBER = "01000000";
    /**
     * Static, so the inflated view outlives any single fragment instance and is reused when a new
     * instance is created.
     */
    private static View mView;
    public FragmentManager fragmentManager;
    private GoogleMap mMap;
    private AMButton mBtnCall;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the inflation below fails, the earlier view is returned again. A view that still has
        // a parent throws when it is added to another container, so detaching it first covers that
        // case.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        try {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_contact_us, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // The map fragment is searched for only in this fragment's own manager. If it is not
        // registered there, getMapAsync is never called and onMapReady never runs.
        if ((getFragmentManager() != null) && (getFragmentManager().findFragmentById(R.id.map) != null)) {
            SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        AMTextView tvInfo = mView.findViewById(R.id.tvInfo);
        tvInfo.setText(R.string.tvInfo);
        tvInfo.setGravity(Gravity.START);
        AMTextView tvInfoCall = mView.findViewById(R.id.tvInfoCall);
        tvInfoCall.setText(R.string.tvInfoCall);
        tvInfoCall.setGravity(Gravity.START);
        mBtnCall = mView.findViewById(R.id.btnCall);
        mBtnCall.setOnClickListener(this);
        mBtnCall.setText(R.string.btnCall);
        return mView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Fixed marker position, titled with the ministry_of_education string. Zoom level 14 is
        // applied with an animation rather than a jump.
        LatLng ministryLocation = new LatLng(33.87968934, 35.48629132);
        mMap.addMarker(new MarkerOptions().position(ministryLocation).title(getString(R.string.ministry_of_education)));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ministryLocation, 14f));
    }

    @Override
    public void onClick(View view) {
        // Only btnCall is handled; clicks from any other view id fall through the switch without
        // effect.
        switch (view.getId()) {
            case R.id.btnCall: {
                // ACTION_CALL places the call without a confirmation screen and needs CALL_PHONE,
                // which is why the permission is checked before the intent is built.
                if (PermissionHelper.checkForPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + PHONE_NUMBER));
                    startActivity(intent);
                } else {
                    // Request code 10 identifies this request in the activity's permission result
                    // callback.
                    PermissionHelper.askForPermissions(getActivity(), 10, Manifest.permission.CALL_PHONE);
                }
                break;
            }
        }
    }
}
