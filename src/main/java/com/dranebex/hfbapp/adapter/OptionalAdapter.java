/*
 * Lists Optional entries as selectable rows, each showing a name and a price, or a fixed text when
 * the option is not chosen. The backing list is never null, because setData swaps null for an
 * empty list. changeData replaces the list and appendData adds to it, and both then call
 * notifyDataSetChanged.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;

public class OptionalAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Optional> optionals;

	private void setData(ArrayList<Optional> optionals) {
		if (optionals == null) {
			this.optionals = new ArrayList<Optional>();
		} else {
			this.optionals = optionals;
		}
	}

	public void changeData(ArrayList<Optional> optionals) {
		setData(optionals);
		notifyDataSetChanged();
	}

	/**
	 * Adds to the list already held, which is the caller's own list if one was passed in earlier,
	 * so that list grows as well; null adds nothing but still triggers a redraw.
	 */
	public void appendData(ArrayList<Optional> optionals) {
		if (optionals != null) {
			this.optionals.addAll(optionals);
		}
		notifyDataSetChanged();
	}

	public OptionalAdapter(Context context, ArrayList<Optional> optionals) {
		this.mContext = context;
		setData(optionals);
	}

	@Override
	public int getCount() {
		return optionals.size();
	}

	@Override
	public Optional getItem(int position) {
		return optionals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHold vh;
		if (cv == null) {
			cv = View.inflate(mContext, R.layout.item_car_server_chose, null);
			vh = new ViewHold();
			vh.chose = (ImageView) cv
					.findViewById(R.id.iv_sevice_chose_btn);
			vh.next = (ImageView) cv
					.findViewById(R.id.iv_sevice_chose_next);
			vh.content = (TextView) cv
					.findViewById(R.id.tv_sevice_chose_content);
			vh.price = (TextView) cv
					.findViewById(R.id.tv_sevice_chose_price);
			cv.setTag(vh);
		} else {
			vh = (ViewHold) cv.getTag();
		}
		Optional optional = getItem(position);
		// Every row hides the next arrow, and only the first row's chose icon is selected,
		// whatever isChose says.
		vh.next.setVisibility(View.GONE);
		vh.chose.setSelected(position == 0);
		if (optional.isChose()) {
			vh.content.setText(optional.getOptionalName());
			// The stored price is divided by 100.00 before Utils.changeDouble formats it, so 1550
			// is passed as 15.5 and shown after "￥".
			vh.price
					.setText("￥"
							+ Utils.changeDouble(optional.getPrice() / 100.00));
		} else {
			// Options not marked as chosen show the fixed text instead of a name, and their price
			// view is cleared.
			vh.content.setText("不使用");
			vh.price.setText("");
		}
		return cv;
	}

	class ViewHold {
		ImageView chose;
		ImageView next;
		TextView content;
		TextView price;
	}
}
