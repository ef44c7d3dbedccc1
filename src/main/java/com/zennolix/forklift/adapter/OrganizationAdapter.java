/*
 * Shows an organization hierarchy through BaseMultiItemQuickAdapter, with view type 2 mapped to
 * organization_item. convert binds each Organization row: its text, a checkbox set from membership
 * in the caller's selected list, and a click handler that forwards to an OnCheckListener. The
 * adapter never changes the selection itself. The listener has to update selectedOrganizations and
 * refresh the adapter before a checkbox changes.
 */
package com.zennolix.forklift.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.Organization;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 根据层级关系显示数据的adapter
 */

public class OrganizationAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Kept as the caller's list; contains() depends on Organization's equals.
     */
    private List<Organization> selectedOrganizations;
    OnCheckListener listener;


    public OrganizationAdapter(List data, List<Organization> organizationList) {
        super(data);
        this.selectedOrganizations = organizationList;
        // Type 2 is the only registered item type, and convert handles only that case.
        addItemType(2,R.layout.organization_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 2:
                final Organization organization = (Organization) item;
                holder.setText(R.id.app_view_organization_associated,organization.getText());
                final CheckBox cb = (CheckBox) holder.getView(android.support.design.R.id.checkbox);
                LinearLayout checkbox_layout=(LinearLayout) holder.getView(R.id.list_item_organization);
                TextView textView=(TextView) holder.getView(R.id.organization_item_text);
                // Visibility is reset to VISIBLE on every bind before the check below, because
                // holders are recycled.
                checkbox_layout.setVisibility(View.VISIBLE);
                // Rows with no child organizations hide the checkbox area completely.
                if (organization.getOrganizations().size()==0){
                    checkbox_layout.setVisibility(View.GONE);
                }
                //设置是否已选择复选框
                if (selectedOrganizations.contains(organization)){
                    cb.setChecked(true);
                    textView.setTextColor(Color.BLACK);
                    checkbox_layout.setEnabled(false);
                }else {
                    cb.setChecked(false);
                    textView.setTextColor(Color.BLUE);
                    checkbox_layout.setEnabled(true);
                }

                // 给LinearLayout添加点击事件
                checkbox_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition is read at click time, so it reflects any moves
                            // made after binding.
                            listener.onCheckClick(holder, v, holder.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    public void setListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Receives clicks on a row's checkbox area, with its holder, the clicked view and the current
     * adapter position.
     */
    public interface OnCheckListener {
        public void onCheckClick(BaseViewHolder holder, View view, int position);
    }



}
