/*
 * Builds a vertical menu button from attributes declared in XML. init inflates one item layout and
 * copies an icon glyph, colour, size and background onto the icon view. It copies a label, colour
 * and size onto the text view, then adds that layout as the only child. The "new function" label
 * is the only child view kept in a field, so setFunctionNewQuestionVisible can toggle it later.
 */
package com.weldemex.kuozhi.ui.study.course.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.util.CompatibleUtils;

public class CourseMenuButton extends LinearLayout {

    private TextView tvNewFunctionText;

    /**
     * Skips init, so no child is added and tvNewFunctionText stays null, which makes
     * setFunctionNewQuestionVisible do nothing.
     */
    public CourseMenuButton(Context context) {
        super(context);
    }

    public CourseMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CourseMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as parent with attachToRoot false lets the item root's layout attributes be
        // resolved against this LinearLayout, while the attach itself waits for the addView call
        // below.
        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_course_menu_button, this, false);
        ESNewIconView icon = itemLayout.findViewById(R.id.iv_menu_icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CourseMenuButton);
        String drawable = typedArray.getString(R.styleable.CourseMenuButton_button_image);
        int drawableColor = typedArray.getInteger(R.styleable.CourseMenuButton_image_color, Color.WHITE);
        // With no image_size attribute the default 0 gives the icon a text size of 0 px;
        // button_text_size below behaves the same way.
        int drawableSize = typedArray.getDimensionPixelSize(R.styleable.CourseMenuButton_image_size, 0);
        Drawable background = typedArray.getDrawable(R.styleable.CourseMenuButton_image_background);
        icon.setText(drawable);
        icon.setTextColor(drawableColor);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, drawableSize);
        icon.setBackground(background);

        TextView text = itemLayout.findViewById(R.id.tv_menu_text);
        String textValue = typedArray.getString(R.styleable.CourseMenuButton_button_text);
        int textColor = typedArray.getInteger(R.styleable.CourseMenuButton_button_text_color, Color.WHITE);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.CourseMenuButton_button_text_size, 0);
        text.setText(textValue);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvNewFunctionText = itemLayout.findViewById(R.id.tv_new_function_text);
        addView(itemLayout);
        // Recycle only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
    }

    public void setFunctionNewQuestionVisible(boolean visible) {
        // The label is shown or hidden only when CompatibleUtils.isSupportVersion accepts
        // GINGERBREAD and init has set the field.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.GINGERBREAD)){
            if (tvNewFunctionText != null) {
                tvNewFunctionText.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
