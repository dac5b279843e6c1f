package me.dm7.barcodescanner.zxing;

public final class R
{
  private R() {}

  public static final class attr
  {
    public static final int borderAlpha = 2130968647;
    public static final int borderColor = 2130968648;
    public static final int borderLength = 2130968649;
    public static final int borderWidth = 2130968650;
    public static final int cornerRadius = 2130968722;
    public static final int finderOffset = 2130968764;
    public static final int laserColor = 2130968807;
    public static final int laserEnabled = 2130968808;
    public static final int maskColor = 2130968890;
    public static final int roundedCorner = 2130968970;
    public static final int shouldScaleToFill = 2130968981;
    public static final int squaredFinder = 2130968992;

    private attr() {}
  }

  public static final class styleable
  {
    public static final int BarcodeScannerView_borderAlpha = 0;
    public static final int BarcodeScannerView_borderColor = 1;
    public static final int BarcodeScannerView_borderLength = 2;
    public static final int BarcodeScannerView_borderWidth = 3;
    public static final int BarcodeScannerView_cornerRadius = 4;
    public static final int BarcodeScannerView_finderOffset = 5;
    public static final int BarcodeScannerView_laserColor = 6;
    public static final int BarcodeScannerView_laserEnabled = 7;
    public static final int BarcodeScannerView_maskColor = 8;
    public static final int BarcodeScannerView_roundedCorner = 9;
    public static final int BarcodeScannerView_shouldScaleToFill = 10;
    public static final int BarcodeScannerView_squaredFinder = 11;
    public static final int[] BarcodeScannerView;

    static
    {
      int[] attrIds = new int[12];
      attrIds[0] = 2130968647;
      attrIds[1] = 2130968648;
      attrIds[2] = 2130968649;
      attrIds[3] = 2130968650;
      attrIds[4] = 2130968722;
      attrIds[5] = 2130968764;
      attrIds[6] = 2130968807;
      attrIds[7] = 2130968808;
      attrIds[8] = 2130968890;
      attrIds[9] = 2130968970;
      attrIds[10] = 2130968981;
      attrIds[11] = 2130968992;
      BarcodeScannerView = attrIds;
    }

    private styleable() {}
  }

  public static final class integer
  {
    public static final int viewfinder_border_length = 2131361804;
    public static final int viewfinder_border_width = 2131361805;

    private integer() {}
  }

  public static final class color
  {
    public static final int viewfinder_border = 2131099780;
    public static final int viewfinder_laser = 2131099781;
    public static final int viewfinder_mask = 2131099782;

    private color() {}
  }
}
