package com.tortavik.timesheet.utils.views.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * Each child's LayoutParams say how much space follows it on its line and below its line.
 */
public class FlowLayout extends ViewGroup {

  public FlowLayout(Context context) {
    super(context);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The width and height of a child plus the space after it on its line (horizontal_spacing)
   * and the space below its line (vertical_spacing), both in pixels.
   */
  public static class LayoutParams extends ViewGroup.LayoutParams {
    public int horizontal_spacing;
    public int vertical_spacing;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public LayoutParams(int width, int height, int horizontalSpacing, int verticalSpacing) {
      super(width, height);
      this.horizontal_spacing = horizontalSpacing;
      this.vertical_spacing = verticalSpacing;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // An unbounded width puts every child on one line.
    int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
        ? Integer.MAX_VALUE
        : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

    int x = 0;
    int lineHeight = 0;
    int height = 0;
    int widest = 0;
    // Lines stack downwards, so a child's height is not bounded by the height left.
    int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
      child.measure(childWidthSpec, getChildMeasureSpec(childHeightSpec, 0, lp.height));
      int childWidth = child.getMeasuredWidth();
      if (x > 0 && x + childWidth > maxWidth) {
        height += lineHeight;
        x = 0;
        lineHeight = 0;
      }
      widest = Math.max(widest, x + childWidth);
      x += childWidth + lp.horizontal_spacing;
      lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.vertical_spacing);
    }
    height += lineHeight;

    int width = widest + getPaddingLeft() + getPaddingRight();
    height += getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int maxWidth = r - l - getPaddingRight();
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int lineHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      if (x > getPaddingLeft() && x + childWidth > maxWidth) {
        x = getPaddingLeft();
        y += lineHeight;
        lineHeight = 0;
      }
      child.layout(x, y, x + childWidth, y + childHeight);
      x += childWidth + lp.horizontal_spacing;
      lineHeight = Math.max(lineHeight, childHeight + lp.vertical_spacing);
    }
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new LayoutParams(p);
  }
}
