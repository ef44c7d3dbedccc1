/*
 * Binds views for VoiceRecorderActivity. The constructor finds each required view in the given
 * root, stores it in the matching package-visible field of the target, and wires touches on the
 * root layout and the record button to target.onTouch and clicks on the title back view to
 * target.onClick. It must run after the layout is set, and a missing or wrongly typed view fails
 * the lookup with an exception naming the field.
 */
package com.zennolix.forklift.activity.manager;

import android.annotation.SuppressLint;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class VoiceRecorderActivity_ViewBinding extends BackActivity_ViewBinding {
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public VoiceRecorderActivity_ViewBinding(VoiceRecorderActivity target, View view) {
        super(target, view);

        View view2131231324 = Utils.findRequiredView(view, R.id.rl_main, "field 'mRootRL' and method 'onTouch'");
        target.mRootRL = Utils.castView(view2131231324, R.id.rl_main, "field 'mRootRL'", RelativeLayout.class);
        view2131231324.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent p1) {
                // The activity's onTouch returns false in every branch, so the event still goes on
                // to the view's own touch handling.
                return target.onTouch(view, p1);
            }
        });
        target.mMicRL = Utils.findRequiredViewAsType(view, R.id.media_voice_control, "field 'mMicRL'", RelativeLayout.class);
        View view2131230824 = Utils.findRequiredView(view, R.id.btn_play, "field 'mBtn' and method 'onTouch'");
        target.mBtn = Utils.castView(view2131230824, R.id.btn_play, "field 'mBtn'", Button.class);
        view2131230824.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent p1) {
                return target.onTouch(view, p1);
            }
        });
        target.mMicImgV = Utils.findRequiredViewAsType(view, R.id.media_voice_animation, "field 'mMicImgV'", ImageView.class);
        View view2131231490 = Utils.findRequiredView(view, R.id.title_back, "field 'titleContainer' and method 'onClick'");
        target.titleContainer = Utils.castView(view2131231490, R.id.title_back, "field 'titleContainer'", RelativeLayout.class);
        // DebouncingOnClickListener drops clicks that arrive before its re-enable runnable has run
        // on the main thread, so a quick double tap reaches onClick only once.
        view2131231490.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
