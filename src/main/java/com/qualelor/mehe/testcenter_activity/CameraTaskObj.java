/*
 * Holds the scanner view and whether CameraTask should start (true) or stop (false) its camera.
 */
package com.qualelor.mehe.testcenter_activity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CameraTaskObj
{
    public ZXingScannerView scannerView;
    public boolean isStart;

    public CameraTaskObj(ZXingScannerView scannerView, boolean isStart)
    {
        this.scannerView = scannerView;
        this.isStart = isStart;
    }
}
