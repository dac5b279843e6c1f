/*
 * Starts or stops a barcode scanner camera on an AsyncTask background thread, as the given
 * CameraTaskObj says, and returns whether the camera call went through.
 */
package com.qualelor.mehe.testcenter_activity;

import android.os.AsyncTask;

import com.am.baseapp.Helpers.Logger.Logger;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Async Camera Task
 */
public class CameraTask extends AsyncTask<CameraTaskObj,Void,Boolean>
{

    @Override
    protected Boolean doInBackground(CameraTaskObj ... params)
    {
        boolean is_run = false;

        if(params.length > 0 && params[0].scannerView != null)
        {
            try
            {
                if(params[0].isStart)
                    params[0].scannerView.startCamera();
                else
                    params[0].scannerView.stopCamera();

                is_run = true;

            }catch (Exception e){

                Logger.getInstance().postMessage(getClass(),e.getMessage(),"errors");
            }
        }

        // False when no params were passed, when the view is null, or when the camera call threw
        // and was logged.
        return is_run;
    }
}
