/*
 * Binds RedeemCodeActivity's annotated fields and callbacks to the views in its layout, following
 * the ButterKnife view-binding pattern. The constructor looks up four views by id and assigns them
 * to the activity's fields. It forwards text changes on et_code to onTextChanged and clicks on
 * iv_clear_code to OnClick. unbind undoes all of this and may be called only once.
 */
package com.weldemex.kuozhi.ui.plugin.code;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class RedeemCodeActivity_ViewBinding implements Unbinder {
    private RedeemCodeActivity target;

    @UiThread
    public RedeemCodeActivity_ViewBinding(RedeemCodeActivity target) {
        // Without an explicit root the activity's decor view is searched, so the activity's
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedeemCodeActivity_ViewBinding(RedeemCodeActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'onTextChanged'");
        target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
        etCodeView = view;
        // Only onTextChanged is forwarded; the before and after callbacks are empty because the
        // activity binds only the TEXT_CHANGED callback.
        etCodeTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable p0) {
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }
        };
        ((TextView) view).addTextChangedListener(etCodeTextWatcher);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
        target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tv_code_error, "field 'tvCodeError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_code, "field 'ivClearCode' and method 'OnClick'");
        target.ivClearCode = Utils.castView(view, R.id.iv_clear_code, "field 'ivClearCode'", ImageView.class);
        ivClearCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RedeemCodeActivity target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etCode = null;
        target.tvApply = null;
        target.tvCodeError = null;
        target.ivClearCode = null;
        ((TextView) etCodeView).removeTextChangedListener(etCodeTextWatcher);
        this.etCodeTextWatcher = null;
        this.etCodeView = null;
        ivClearCodeView.setOnClickListener(null);
        ivClearCodeView = null;
    }

    /**
     * Kept only so unbind can remove the listeners added in the constructor.
     */
    private View etCodeView;
    private TextWatcher etCodeTextWatcher;
    private View ivClearCodeView;
}
