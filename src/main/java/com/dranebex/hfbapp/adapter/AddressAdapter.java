/*
 * Fills address rows and turns the three row buttons into listener calls. Each button carries its
 * Address in the view tag. A single onClick reads the tag and picks the callback by view id, so
 * the screen handles the actions while this class only binds data. changeData and addData support
 * first-page and later-page loading.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiving addresses of the user. Each row shows name, phone, region and street, marks the
 * default address (defultIndex 1) and offers set-default, edit and delete.
 */
public class AddressAdapter extends CommonAdapter<Address> implements View.OnClickListener {

    private AddressListener mListener;

    public interface AddressListener {
        void setDefault(Address address);

        void setDele(Address address);

        void setEdit(Address address);
    }

    public AddressAdapter(Context context, List<Address> addresses) {
        super(context, addresses, R.layout.item_address);
    }

    /**
     * Replaces the rows (first page).
     */
    public void changeData(List<Address> addresses) {
        mDatas = addresses;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addData(List<Address> addresses) {
        // Appending before any list exists starts a new one.
        if (mDatas == null) {
            mDatas = new ArrayList<Address>();
        }
        // A null page adds nothing, but the rows are still redrawn.
        if (addresses != null) {
            mDatas.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    public void setListener(AddressListener listener) {
        this.mListener = listener;
    }

    @Override
    public void convert(ViewHolder helper, Address address) {
        helper.setText(R.id.tv_item_address_name, address.getReceiptName());
        helper.setText(R.id.tv_item_address_phone, address.getTelPhone());
        StringBuilder text = new StringBuilder();
        // Region and street are joined with no separator, and a null part is left out, so a row
        // with only a street shows just the street.
        if (address.getAddressArea() != null) {
            text.append(address.getAddressArea());
        }
        if (address.getAddressInfo() != null) {
            text.append(address.getAddressInfo());
        }
        helper.setText(R.id.tv_item_address_info, text.toString());
        TextView isDefault = helper.getView(R.id.tv_item_address_default);
        // Only the value 1 marks the default. The row then reads "默认地址" in orange and is selected;
        // any other row reads "设为默认" in grey.
        boolean current = address.getDefultIndex() == 1;
        isDefault.setText(current ? "默认地址" : "设为默认");
        isDefault.setTextColor(current ? 0xffff6600 : 0xff686868);
        isDefault.setSelected(current);
        // All three buttons get the same address tag. Setting it on every bind keeps recycled rows
        // pointing at the address they now show.
        for (int id : new int[] { R.id.tv_item_address_default, R.id.tv_item_address_edit, R.id.tv_item_address_dele }) {
            View view = helper.getView(id);
            view.setTag(address);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every button click is ignored.
        if (mListener == null) {
            return;
        }
        Address address = (Address) v.getTag();
        switch (v.getId()) {
            case R.id.tv_item_address_default:
                // The current default needs no request.
                if (address.getDefultIndex() != 1) {
                    // Only a non-default address triggers the request.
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
}
