/*
 * A Glide bitmap transformation that returns a centered square crop of the loaded image, with the
 * side derived from the image width and limited by its height.
 */
package com.tortavik.timesheet.utils.views.glidetransformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ZoomCenterTransformation extends BitmapTransformation {

  public ZoomCenterTransformation(Context context) {
    super(context);
  }

  public ZoomCenterTransformation(BitmapPool pool) {
    super(pool);
  }

  @Override
  public String getId() {
    // The same id for every instance, so Glide's cache treats all results as one transformation;
    // the output depends only on the input bitmap.
    return ZoomCenterTransformation.class.getName();
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
    // Crops a centered square whose side is half the width times sqrt(2), limited to the height
    double width = bitmap.getWidth() / 2;
    // The halving is integer division. For example, width 1000 and height 500: 500 × √2 ≈ 707.1,
    // truncated to 707.
    int square = Double.valueOf(Math.sqrt(width * width * 2)).intValue();
    // Continuing the example, the side is capped at 500, so the crop starts at x 250, y 0.
    square = Math.min(square, bitmap.getHeight());
    return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - square) / 2, (bitmap.getHeight() - square) / 2, square, square);
  }
}
