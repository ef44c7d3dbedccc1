/*
 * Lists suppliers, one row per Provider in the inherited items list. getView inflates
 * listview_item_provider once per row and caches its text views in a ProviderHolder stored as the
 * view's tag. It binds name, code, contact, mobile and address, then maps the service-type code
 * string to a label resource.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.Provider;
import com.zennolix.forklift.util.DensityUtil;

/**
 * 供应商adapter
 **/
public class ProviderAdapter extends ModelAdapter {

    public ProviderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProviderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_provider, null);
            // Applies -5dp top and bottom padding, with no top offset for a row inflated at
            // position 0. This is set only at inflation, so recycled views keep their original
            // padding.
            convertView.setPaddingRelative(0,position==0?0:DensityUtil.dipToPx(context,-5),0,DensityUtil.dipToPx(context,-5));
            holder = new ProviderHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.list_item_provider_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.list_item_provider_code);
            holder.linkmanText = (TextView) convertView.findViewById(R.id.list_item_provider_users);
            holder.mobileText = (TextView) convertView.findViewById(R.id.list_item_provider_mobile);
            holder.addressText = (TextView) convertView.findViewById(R.id.list_item_provider_address);
            holder.serviceTypeText = (TextView) convertView.findViewById(R.id.list_item_provider_servicetype);
            TextView callText = (TextView) convertView.findViewById(R.id.list_item_provider_call_text);
            convertView.setTag(holder);
        } else {
            holder = (ProviderHolder) convertView.getTag();
        }

        final Provider provider = (Provider) getItem(position);
        if (provider != null) {
            // Each value gets a trailing space by string concatenation, so a null getter result is
            // shown as "null ".
            bindText(holder.nameText, provider.getSupplierName()+" ");
            bindText(holder.codeText, provider.getCode()+" ");
            bindText(holder.linkmanText, provider.getLinkman()+" ");
            bindText(holder.mobileText, provider.getMobile()+" ");
            bindText(holder.addressText, provider.getAddress()+" ");
            // getServiceType must not return null. An empty code shows a single space.
            if(!provider.getServiceType().isEmpty()){
                // Codes "1" to "7" each select a string resource; for any other non-empty code, no
                // text is bound.
                if (provider.getServiceType().equals("1")) {
                    bindText(holder.serviceTypeText, context.getString(R.string.item_failure_report));
                }else if(provider.getServiceType().equals("2")){
                    bindText(holder.serviceTypeText, context.getString(R.string.watch_electrical));
                }else if (provider.getServiceType().equals("3")){
                    bindText(holder.serviceTypeText, context.getString(R.string.item_maintenance));
                }else if (provider.getServiceType().equals("4")){
                    bindText(holder.serviceTypeText, context.getString(R.string.item_mold));
                }else if (provider.getServiceType().equals("5")){
                    bindText(holder.serviceTypeText, context.getString(R.string.item_freight));
                }else if (provider.getServiceType().equals("6")){
                    bindText(holder.serviceTypeText, context.getString(R.string.item_view_mechanical));
                }else if (provider.getServiceType().equals("7")){
                    bindText(holder.serviceTypeText, context.getString(R.string.item_emergency_call));
                }
            }else {
                bindText(holder.serviceTypeText, " ");
            }
        }
        return convertView;
    }

    /**
     * Caches the six text views bound in getView.
     */
    private class ProviderHolder extends BaseViewHolder{
        TextView nameText;
        TextView codeText;
        TextView linkmanText;
        TextView mobileText;
        TextView addressText;
        TextView serviceTypeText;
    }

}
