/*
 * Turns contracts into list rows that show the contract code, the top office, the office, the
 * supplier, a localized type label, the begin date and the amount. It follows the holder pattern:
 * the views are found once at inflation and kept in a ContractHolder in the row's tag.
 * ModelAdapter supplies the item list, getItem and bindText.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.Contract;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;

public class ContractAdapter extends ModelAdapter {


    public ContractAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, null);
            // This padding is set only when the row is inflated, so a recycled row keeps the
            // padding of the position it was first built for. Position 0 gets no top padding,
            // every other position gets -5dp at the top, and every row gets -5dp at the bottom,
            // which pulls neighbouring rows into each other.
            convertView.setPaddingRelative(0, position==0? 0: DensityUtil.dpToPx(context, -5),0, DensityUtil.dpToPx(context, -5));
            holder = new ContractHolder();
            holder.contractCode = (TextView) convertView.findViewById(R.id.tv_contract_code);
            holder.topOfficeName = (TextView) convertView.findViewById(R.id.tv_top_office_name);
            holder.officeName = (TextView) convertView.findViewById(R.id.tv_office);
            holder.supplierName = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            holder.contractType = (TextView) convertView.findViewById(R.id.tv_contract_type);
            holder.beginTime = (TextView) convertView.findViewById(R.id.tv_begin_time);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_contract_amount);
            convertView.setTag(holder);
        }else{
            holder = (ContractHolder) convertView.getTag();
        }
        Contract contract = (Contract) getItem(position);

        // If there is no item, nothing is bound, and a recycled row keeps the text of the contract
        // it showed before.
        if (contract != null) {
            bindText(holder.contractCode, contract.getContractCode());
            bindText(holder.topOfficeName, contract.getTopOfficeName()+" ");
            bindText(holder.officeName, contract.getOfficeName()+" ");

            // When the supplier is null, a single space is shown rather than concatenating the
            // null into the text.
            if(contract.getSupplierName()!=null){
                bindText(holder.supplierName, contract.getSupplierName()+" ");
            }else{
                bindText(holder.supplierName, " ");
            }
            // The raw type code is bound first and then always overwritten by the branch below.
            // Code "1" maps to the rent label, "2" to the depreciation contract label and "3" to
            // the sale label, and any other code leaves a blank space.
            bindText(holder.contractType, contract.getContractType()+" ");
            if(contract.getContractType().equals("1")){
                bindText(holder.contractType, context.getString(R.string.rent));
            }else if(contract.getContractType().equals("2")){
                bindText(holder.contractType, context.getString(R.string.depreciation_contract));
            }else if(contract.getContractType().equals("3")){
                bindText(holder.contractType, context.getString(R.string.sale));
            }else{
                bindText(holder.contractType, " ");
            }

            bindText(holder.beginTime, TimeFormatter.formatDate(contract.getBeginTime()));

            // Concatenating with an empty string turns the amount into text.
            bindText(holder.amount, ""+contract.getAmount());

        }
        return convertView;
    }

    private class ContractHolder extends BaseViewHolder {
        TextView contractCode;
        TextView topOfficeName;
        TextView officeName;
        TextView supplierName;
        TextView contractType;
        TextView beginTime;
        TextView amount;
    }
}
