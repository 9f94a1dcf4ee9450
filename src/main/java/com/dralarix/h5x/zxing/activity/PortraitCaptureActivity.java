/*
 * Reuses the library capture screen unchanged as ZXingPlugin's scan activity.
 */
package com.dralarix.h5x.zxing.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

public class PortraitCaptureActivity extends CaptureActivity {}
