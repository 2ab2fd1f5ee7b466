package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiving addresses of the user. Each row shows name, phone, region and street, marks the
 * default address (defultIndex 1) and offers set-default, edit and delete.
 */
public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<Address> addresses;
    private AddressListener mListener;

    public interface AddressListener {
        void setDefault(Address address);

        void setDele(Address address);

        void setEdit(Address address);
    }

    public AddressAdapter(Context context, List<Address> addresses) {
        mContext = context;
        setData(addresses);
    }

    private void setData(List<Address> addresses) {
        this.addresses = addresses == null ? new ArrayList<Address>() : addresses;
    }

    /**
     * Replaces the rows (first page).
     */
    public void changeData(List<Address> addresses) {
        setData(addresses);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addData(List<Address> addresses) {
        if (addresses != null) {
            this.addresses.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    public void setListener(AddressListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Address getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
            vh = new ViewHold();
            vh.mTextViewName = (TextView) convertView.findViewById(R.id.tv_item_address_name);
            vh.mTextViewPhone = (TextView) convertView.findViewById(R.id.tv_item_address_phone);
            vh.mTextViewAddress = (TextView) convertView.findViewById(R.id.tv_item_address_info);
            vh.mTextViewDefault = (TextView) convertView.findViewById(R.id.tv_item_address_default);
            vh.mTextViewEdit = (TextView) convertView.findViewById(R.id.tv_item_address_edit);
            vh.mTextViewDele = (TextView) convertView.findViewById(R.id.tv_item_address_dele);
            vh.mTextViewDefault.setOnClickListener(this);
            vh.mTextViewEdit.setOnClickListener(this);
            vh.mTextViewDele.setOnClickListener(this);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        Address address = getItem(position);
        vh.mTextViewName.setText(address.getReceiptName());
        vh.mTextViewPhone.setText(address.getTelPhone());
        StringBuilder text = new StringBuilder();
        if (address.getAddressArea() != null) {
            text.append(address.getAddressArea());
        }
        if (address.getAddressInfo() != null) {
            text.append(address.getAddressInfo());
        }
        vh.mTextViewAddress.setText(text.toString());
        if (address.getDefultIndex() == 1) {
            vh.mTextViewDefault.setText("默认地址");
            vh.mTextViewDefault.setTextColor(0xffff6600);
            vh.mTextViewDefault.setSelected(true);
        } else {
            vh.mTextViewDefault.setText("设为默认");
            vh.mTextViewDefault.setTextColor(0xff686868);
            vh.mTextViewDefault.setSelected(false);
        }
        vh.mTextViewDefault.setTag(address);
        vh.mTextViewEdit.setTag(address);
        vh.mTextViewDele.setTag(address);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        Address address = (Address) v.getTag();
        switch (v.getId()) {
            case R.id.tv_item_address_default:
                // The current default needs no request.
                if (address.getDefultIndex() != 1) {
                    mListener.setDefault(address);
                }
                break;
            case R.id.tv_item_address_edit:
                mListener.setEdit(address);
                break;
            case R.id.tv_item_address_dele:
                mListener.setDele(address);
                break;
            default:
                break;
        }
    }

    class ViewHold {
        TextView mTextViewName, mTextViewPhone, mTextViewAddress;
        TextView mTextViewDefault, mTextViewEdit, mTextViewDele;
    }
}
