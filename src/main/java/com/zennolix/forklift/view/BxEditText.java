/*
 * An AppCompatEditText that can show a clear icon at its right edge. When its first custom
 * attribute reads true, it listens to its own focus and text changes, so the icon shows only while
 * the field is focused and non-empty. A tap inside the icon's horizontal band empties the text and
 * calls the onTextCleared hook. It also builds a horizontal shake animation.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.zennolix.forklift.R;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.util.LogUtils;

public class BxEditText extends AppCompatEditText implements ShakeableInput, View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;
    private boolean focused;
    private boolean clearIconEnabled;

    public BxEditText(Context context) {
        this(context, null);
    }

    public BxEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        extractAttrs(context, attrs);
        initClearIcon();
    }

    public BxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttrs(context, attrs);
        initClearIcon();
    }

    public void extractAttrs(Context context, AttributeSet attrs) {
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bx_edittext_attrs);
            // Index 0 of the styleable is read as a string, and only a case-insensitive "true"
            // enables the icon. A missing value leaves it off, and an exception is logged with the
            // flag left as it was.
            clearIconEnabled = a.getString(0) == null ? false : a.getString(0).equalsIgnoreCase("true");
            a.recycle();
        } catch (Exception e) {
            Log.e("BxEditText", "extractAttrs, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * 初始化清除图标
     */
    private void initClearIcon() {
        if (clearIconEnabled) {
            clearIcon = getResources().getDrawable(R.mipmap.rt_clear);
            // Bounds are set here because setCompoundDrawables draws with whatever bounds the
            // drawable already has.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon
                    .getIntrinsicHeight());
            // Keeps the existing left, top and bottom drawables and replaces only the right one.
            // The icon is then hidden until focus and text make it visible.
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], clearIcon,
                    getCompoundDrawables()[3]);
            setClearIconVisible(false);
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], null,
                    getCompoundDrawables()[3]);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            // Gaining focus also fires a click on the view, so any click listener runs on focus.
            performClick();
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused, such as programmatically, leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is non-null only while the icon is shown, so taps are ignored
            // when it is hidden or disabled.
            if (getCompoundDrawables()[2] != null) {
                // getTotalPaddingRight includes the drawable and its padding, so the accepted x
                // range is the icon's column, up to the inner edge of the right padding.
                boolean tappedX = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (tappedX) {
                    setText(null);
                    onTextCleared();
                    LogUtils.logInfo("CESHI", "进入数据了");
                }
            }
        }
        // The event still goes to the superclass, so the tap also gets the normal EditText
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * 当清除按钮被点击，并且文字已经被清空后触发的事件
     */
    public void onTextCleared() {
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        // Passing null removes the icon, which also turns off the tap check in onTouchEvent.
        Drawable dCur = (visible ? clearIcon : null);
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], dCur, getCompoundDrawables()[3]);
    }

    public static Animation createShakeAnimation(int counts) {
        // Moves from 0 to 10 pixels along x. CycleInterpolator(counts) turns this into counts
        // back-and-forth swings within the 1000 ms duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }
}
