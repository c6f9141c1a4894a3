/*
 * Draws a two-step progress bar for account destruction. It inflates view_step_indicator into
 * itself and keeps that layout's two step frames and two label views. The code treats child 0 of
 * each frame as a checkbox badge and child 1 as the badge's number text. selectedStep1 highlights
 * the first step. selectedStep2 highlights the second step and turns the first badge into a
 * finished icon with no text. No public method clears a highlight once it is set.
 */
package com.weldemex.kuozhi.ui.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.weldemex.kuozhi.R;

public class AccountDestroyStepIndicator extends LinearLayout {
  private TextView mTvStep1;
  private TextView mTvStep2;
  private FrameLayout mFlStep1;
  private FrameLayout mFlStep2;

  public AccountDestroyStepIndicator(Context context) {
    super(context);
    // Every constructor calls init, so the child views exist however the widget is created.
    init();
  }

  public AccountDestroyStepIndicator(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AccountDestroyStepIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Inflated without attaching and then added, which makes the layout's root the single child of
    // this LinearLayout.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_step_indicator, this, false);
    addView(view);
    mFlStep1 = view.findViewById(R.id.fl_step_1);
    mFlStep2 = view.findViewById(R.id.fl_step_2);
    mTvStep1 = view.findViewById(R.id.tv_step_1);
    mTvStep2 = view.findViewById(R.id.tv_step_2);
  }

  /**
   * Takes a string resource id, not literal text.
   */
  public void setStep1Text(int resId) {
    mTvStep1.setText(resId);
  }

  public void setStep2Text(int resId) {
    mTvStep2.setText(resId);
  }

  public void selectedStep1() {
    initStepState(mFlStep1, mTvStep1, true);
  }

  public void selectedStep2() {
    initStepState(mFlStep2, mTvStep2, true);
    // Relies on child order inside the frame; if view_step_indicator reorders these children, the
    // casts throw ClassCastException.
    AppCompatCheckBox checkBox = (AppCompatCheckBox) mFlStep1.getChildAt(0);
    checkBox.setBackground(getResources().getDrawable(R.drawable.icon_account_destroy_finish_press));
    TextView tvStep1 = (TextView) mFlStep1.getChildAt(1);
    // Empties the step number so only the finished icon shows on step 1.
    tvStep1.setText("");
  }

  /**
   * Checks or unchecks the badge and colors both the badge number and the step label. A selected
   * step gets white and font_0; an unselected one gets grey_alpha for both.
   */
  private void initStepState(FrameLayout fl, TextView tv, boolean isSelected) {
    AppCompatCheckBox checkBox = (AppCompatCheckBox) fl.getChildAt(0);
    checkBox.setChecked(isSelected);
    TextView tvStep = (TextView) fl.getChildAt(1);
    if (isSelected) {
      tvStep.setTextColor(getResources().getColor(R.color.white));
      tv.setTextColor(getResources().getColor(R.color.font_0));
    } else {
      tvStep.setTextColor(getResources().getColor(R.color.grey_alpha));
      tv.setTextColor(getResources().getColor(R.color.grey_alpha));
    }
  }
}
