/*
 * Requests from the activity only those runtime permissions that are not yet granted. Each
 * permission is checked through checkForPermission, and the missing ones are sent in a single
 * system request.
 */
package com.am.baseapp.Helpers.Permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

    public static void askForPermissions(Activity act, int request_code, String ... permissions){

        ArrayList<String> permissionsToRequest = new ArrayList<>();

        for(int i=0;i<permissions.length;i++){

            // Permissions that are already granted are skipped, so the request dialog lists only
            // the missing ones.
            if(!checkForPermission(act,permissions[i])){
                permissionsToRequest.add(permissions[i]);
            }
        }

        // When nothing is missing, no request is made, so no permission result arrives for
        // request_code.
        if(permissionsToRequest.size()>0){

            ActivityCompat.requestPermissions(act, permissionsToRequest.toArray(new String[0]), request_code);

        }
    }

    public static boolean checkForPermission(Context context, String permission){

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }
}
