/*
 * Models one selectable action entry, holding an id, a title, an icon as a drawable, a resource id
 * or a string, a thumbnail, an arbitrary payload object, and sticky and selected flags. Several
 * constructors chain into the three-argument (id, title, icon) form, and the setters change the
 * fields freely afterwards. No field is validated or derived from another.
 */
package com.zennolix.forklift.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ActionItem extends BaseModel {

    private static final long serialVersionUID = -525788509386421156L;
    /**
     * -1 means "no action id". Constructors that take no id, such as (String, Drawable) and
     * (String, Object, Drawable), leave this initial value in place.
     */
    private int actionId = -1;
    private boolean sticky;
    private boolean selected;
    private String title;
    private Drawable icon;
    /**
     * Stays 0 unless the five-argument constructor or setIconRsc sets it, so 0 is what a caller
     * reads when no resource was given.
     */
    private int iconRsc;
    private String iconStr;
    private Bitmap thumb;
    /**
     * Opaque payload supplied by the caller. Only the (String, Object, Drawable) constructor and
     * setObj ever assign it.
     */
    private Object mObj;

    /**
     * Does not delegate, so actionId keeps its -1 default, while iconRsc stays 0 and iconStr stays
     * null.
     */
    public ActionItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Chains to the (int, String, Drawable) constructor with a null title, so only the id and icon
     * are set.
     */
    public ActionItem(int actionId, Drawable icon) {
        this(actionId, null, icon);
    }

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    /**
     * Passes -1 explicitly, so the result matches an item with no id, no title and only an icon.
     */
    public ActionItem(Drawable icon) {
        this(-1, null, icon);
    }

    public ActionItem(int actionId, String title, Drawable icon, String iconStr) {
        this.title = title;
        this.icon = icon;
        this.iconStr = iconStr;
        this.actionId = actionId;
    }

    /**
     * The only constructor that sets iconRsc; the others leave it at 0.
     */
    public ActionItem(int actionId, String title, Drawable icon, int iconRsc, String iconStr) {
        this.title = title;
        this.icon = icon;
        this.iconRsc = iconRsc;
        this.iconStr = iconStr;
        this.actionId = actionId;
    }

    /**
     * The common target of the chained constructors. It sets title, icon and id but leaves
     * iconRsc, iconStr, thumb and the payload unset.
     */
    public ActionItem(int actionId, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
    }

    public ActionItem(String title, Object obj, Drawable icon) {
        this.title = title;
        mObj = obj;
        this.icon = icon;
    }

    /**
     * Yields an empty item with actionId -1 and every reference field null, to be filled in later
     * through the setters.
     */
    public ActionItem() {
        this(-1, null, null);
    }


    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isSticky() {
        return sticky;
    }

    /**
     * @return the iconRsc
     */
    public int getIconRsc() {
        return iconRsc;
    }

    /**
     * @param iconRsc the iconRsc to set
     */
    public void setIconRsc(int iconRsc) {
        this.iconRsc = iconRsc;
    }

    public String getIconStr() {
        return iconStr;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public void setObj(Object obj) {
        mObj = obj;
    }

    public Object getObj() {
        return mObj;
    }

    /**
     * 设置是否被选中状态
     */
    public void setSelected(boolean bSelected) {
        selected = bSelected;
    }

    /**
     * 获取当前是否处于选中状态
     */
    public boolean isSelected() {
        return selected;
    }
}
