/*
 * Defers a request until an ImageView has a positive size. The object registers itself as a
 * pre-draw listener when built. The first pre-draw with width and height above zero removes the
 * listener, then calls b, a(width, height) and a(view, callback) on the stored s, in that order.
 * The view is held weakly, and cancel clears the callback and detaches the listener.
 */
package com.squareup.picasso;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class DeferredRequestCreator implements ViewTreeObserver.OnPreDrawListener {
    final s a;
    final WeakReference<ImageView> target;

    e callback;

    DeferredRequestCreator(s request, ImageView target, e callback) {
        this.a = request;
        this.target = new WeakReference(target);
        this.callback = callback;
        target.getViewTreeObserver().addOnPreDrawListener(this);
    }

    void cancel() {
        this.callback = null;
        ImageView target = this.target.get();
        if(target == null) {
            return;
        }

        ViewTreeObserver vto = target.getViewTreeObserver();
        if(!vto.isAlive()) {
            return;
        }

        vto.removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView target = this.target.get();
        if(target == null) {
            return true;
        }

        ViewTreeObserver vto = target.getViewTreeObserver();
        if(!vto.isAlive()) {
            return true;
        }

        int width = target.getWidth();
        int height = target.getHeight();
        // A zero size means layout is not done yet. Returning true lets drawing go on, and the
        // listener stays for the next pass.
        if(width <= 0 || height <= 0) {
            return true;
        }

        vto.removeOnPreDrawListener(this);
        s request = this.a;
        request.b();
        request.a(width, height);
        request.a(target, this.callback);

        return true;
    }
}
