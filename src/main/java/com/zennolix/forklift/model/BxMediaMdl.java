/*
 * Groups the views of one media input: an editor, a horizontal scroll view and a linear layout
 * that holds the media item views, plus a media type, a save name and a series string.
 * showEditorView and showItemLLView toggle visibility so that either the editor or the scroll view
 * and layout pair shows, and both empty the layout. cleanItemPhoto sets a hint and then falls back
 * to the editor. clear drops every view reference, so the setters must supply views again before
 * the object is reused.
 */
package com.zennolix.forklift.model;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zennolix.forklift.view.BxEditText;

public class BxMediaMdl extends BaseModel {

    /**
     * Starts as an empty string, but clear() sets it to null, so callers may see either.
     */
    private String mPhotoSeries = "";
    private String mPhotoSaveName;
    private HorizontalScrollView mPicHorSclV;
    private BxEditText mPicEditor;
    // 用以存放照片或视频的imgView
    private LinearLayout mPicItemLL;
    private TakeMediaType mMediaType;

    public BxMediaMdl() {
    }

    /**
     * The only constructor that wires all three views; the others leave them null.
     */
    public BxMediaMdl( String tag, BxEditText editor, LinearLayout fatherView, HorizontalScrollView horScrollView ) {
        mPicEditor = editor;
        mPicItemLL = fatherView;
        mPicHorSclV = horScrollView;
        mPhotoSaveName = tag;
    }

    /** 
     * 展示编辑框
     */
    public void showEditorView() {
        mPicEditor.setVisibility( View.VISIBLE );
        mPicHorSclV.setVisibility( View.GONE );
        mPicItemLL.setVisibility( View.GONE );
        // Drops the children without requesting a new layout pass, unlike clear(), which uses
        // removeAllViews.
        mPicItemLL.removeAllViewsInLayout();
    }

    /**
     * 展示照片列表
     */
    public void showItemLLView() {
        mPicEditor.setVisibility( View.GONE );
        mPicHorSclV.setVisibility( View.VISIBLE );
        mPicItemLL.setVisibility( View.VISIBLE );
        // The list is emptied even as it becomes visible, so the caller is expected to add fresh
        // item views after this call.
        mPicItemLL.removeAllViewsInLayout();
    }

    /** 
     * 清理当前的camera信息
     */
    public void cleanItemPhoto( CharSequence promptText ) {
        // The hint is set before the switch, and the switch also discards any media item views in
        // the layout.
        mPicEditor.setHint( promptText );
        showEditorView();
    }

    /** 
     * 构造函数
     */
    public BxMediaMdl( TakeMediaType mediaType ) {
        // Sets only the type. The editor, scroll view and layout stay null until the setters are
        // called, and the show and clean methods dereference them.
        mMediaType = mediaType;
    }

    /** 
     * 构造函数
     */
    public BxMediaMdl( TakeMediaType mediaType, String tag ) {
        mMediaType = mediaType;
        mPhotoSaveName = tag;
    }

    /**
     * After this runs, every view getter returns null and the series and save name are null. The
     * media type is kept, so the object can be reused once the setters supply new views.
     */
    public void clear() {
        if ( mPicItemLL != null ) {
            mPicItemLL.removeAllViews();
            mPicItemLL = null;
        }
        mPicEditor = null;
        mPicHorSclV = null;
        mPhotoSeries = null;
        mPhotoSaveName = null;
    }

    public void setPicEditor( BxEditText mPicEditor ) {
        this.mPicEditor = mPicEditor;
    }

    public void setPicItemLL( LinearLayout mPicItemLL ) {
        this.mPicItemLL = mPicItemLL;
    }

    public void setPicHorSclV( HorizontalScrollView mPicHorSclV ) {
        this.mPicHorSclV = mPicHorSclV;
    }

    public void setPhotoSaveName( String mPhotoSaveName ) {
        this.mPhotoSaveName = mPhotoSaveName;
    }

    public void setPhotoSeries( String mPhotoSeries ) {
        this.mPhotoSeries = mPhotoSeries;
    }

    public void setMediaType( TakeMediaType mMediaType ) {
        this.mMediaType = mMediaType;
    }

    public BxEditText getPicEditor() {
        return mPicEditor;
    }

    public LinearLayout getPicItemLL() {
        return mPicItemLL;
    }

    public HorizontalScrollView getPicHorSclV() {
        return mPicHorSclV;
    }

    public String getPhotoSaveName() {
        return mPhotoSaveName;
    }

    public String getPhotoSeries() {
        return mPhotoSeries;
    }

    public TakeMediaType getMediaType() {
        return mMediaType;
    }
}
