/*
 * Callbacks a face-match screen implements to show tips, finish with an outcome and relayout its
 * surface.
 */
package com.zennolix.forklift.view;

/**
 * What FaceMatchPresenter reports to its screen.
 */
public interface FaceMatchView {
    void showTips(String tips);

    void finishFaceMatch(boolean success, String result, String message);

    void refreshSurfaceLayout();
}
