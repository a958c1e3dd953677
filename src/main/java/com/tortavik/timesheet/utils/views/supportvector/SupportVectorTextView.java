/*
 * A TextView that takes its compound drawables from custom SupportVectorTextView attributes. From
 * Lollipop on, they are read straight from the TypedArray. Before that, each resource id goes
 * through AppCompatResources, which can also inflate vector drawables on those versions.
 */
package com.tortavik.timesheet.utils.views.supportvector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tortavik.timesheet.R;

public class SupportVectorTextView extends AppCompatTextView {
  /**
   * This constructor has no attribute set, so no compound drawables are applied.
   */
  public SupportVectorTextView(Context context) {
    super(context);
  }

  public SupportVectorTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttrs(context, attrs);
  }

  public SupportVectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(context, attrs);
  }

  /**
   * With a null attrs nothing happens; otherwise the drawables are applied and the TypedArray is
   * released.
   */
  void initAttrs(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SupportVectorTextView);
      Drawable left = null;
      Drawable right = null;
      Drawable top = null;
      Drawable bottom = null;
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        // The styleable indices map 1 to left, 2 to right, 3 to top and 0 to bottom, and both
        // branches use the same mapping.
        left = ta.getDrawable(1);
        right = ta.getDrawable(2);
        top = ta.getDrawable(3);
        bottom = ta.getDrawable(0);
      } else {
        // -1 marks an attribute that was not set, and that side's drawable stays null.
        int leftId = ta.getResourceId(1, -1);
        int rightId = ta.getResourceId(2, -1);
        int topId = ta.getResourceId(3, -1);
        int bottomId = ta.getResourceId(0, -1);

        if (leftId != -1) {
          left = AppCompatResources.getDrawable(context, leftId);
        }
        if (rightId != -1) {
          right = AppCompatResources.getDrawable(context, rightId);
        }
        if (topId != -1) {
          top = AppCompatResources.getDrawable(context, topId);
        }
        if (bottomId != -1) {
          bottom = AppCompatResources.getDrawable(context, bottomId);
        }
      }
      // The argument order is left, top, right, bottom. Each drawable keeps its intrinsic size,
      // and a null side shows nothing.
      setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
      // Returns the TypedArray for reuse; it must not be read after this call.
      ta.recycle();
    }
  }
}
