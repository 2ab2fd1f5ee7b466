/*
 * Backs the shopping-cart list, where each row shows a cart item's image, title, current and
 * struck-through old price, quantity and a selection checkbox. The checkbox and the plus and minus
 * controls change the row's model in place, refresh the list, and pass the whole list to
 * OnContentStateChangedListener. The delete button stores the row in curPos and data and shows a
 * DeleteDialog. Confirming it calls onSubimt, which posts the deletion to the server. On success
 * the adapter only calls OntifyResetView.onResetView with the list and curPos, so removing the row
 * is left to that listener.
 */
package com.dranebex.hfbapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.ShoppingCarModel;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.DeleteDialog;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.NumUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCarAdapter extends BaseAdapter implements DeleteDialog.DialogBtnOnClickListener {

	private List<ShoppingCarModel> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Per-position copies of selection and quantity, refilled from the model each time a row is
	 * bound and read by that row's click handlers.
	 */
	private Map<Integer, Boolean> isSelected;
	private Map<Integer, Integer> curCount;
	private BitmapUtils bitmapUtil;
	/**
	 * Told which position was deleted after the server confirms; the adapter does not remove the
	 * item itself.
	 */
	private OntifyResetView resetListener;
	/**
	 * Shown in onSubimt and dismissed by both the failure and the success callback of the delete
	 * request.
	 */
	private DefineProgressDialog predialog;
	private static final String TAG = "ShoppingCarAdapter";
	private OnContentStateChangedListener listener;
	private DeleteDialog dialog;

	public OnContentStateChangedListener getOnContentStateChangedListener() {
		return listener;
	}

	public void setOnContentStateChangedListener(
			OnContentStateChangedListener listener) {
		this.listener = listener;
	}

	@SuppressLint("UseSparseArrays")
	public ShoppingCarAdapter(Context context, List<ShoppingCarModel> list,
			OntifyResetView resetListener) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.isSelected = new HashMap<Integer, Boolean>();
		this.curCount = new HashMap<Integer, Integer>();
		bitmapUtil = new BitmapUtils(context);
		this.resetListener = resetListener;
		predialog = new DefineProgressDialog(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the list into a temporary list, clears it and refills the same list object, so the
	 * contents and the reference stay the same.
	 */
	private void resetData() {
		List<ShoppingCarModel> data = new ArrayList<ShoppingCarModel>();
		for (ShoppingCarModel shoppingCarModel : list) {
			data.add(shoppingCarModel);
		}
		list.clear();
		list.addAll(data);
	}

	/**
	 * Set by a row's delete button and read later in onSubimt; another delete tap before
	 * confirming overwrites them.
	 */
	private int curPos;
	private ShoppingCarModel data;

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ShopingHolder holder = null;
		// A new row gets its views looked up once and cached as the tag; a recycled row reuses
		// them, and every field is rebound below.
		if (v == null) {
			holder = new ShopingHolder();
			v = mInflater.inflate(R.layout.item_shoppingcar_goods, null);
			holder.checkBox = (ImageView) v.findViewById(R.id.iv_checkbox);
			holder.thumb = (ImageView) v.findViewById(R.id.iv_thumb);
			holder.title = (TextView) v.findViewById(R.id.tv_title);
			holder.price = (TextView) v.findViewById(R.id.tv_price);
			holder.oldPrice = (TextView) v.findViewById(R.id.tv_oldPrice);
			holder.jia = (LinearLayout) v.findViewById(R.id.tv_jiahao);
			holder.jian = (LinearLayout) v.findViewById(R.id.tv_jianhao);
			holder.count = (TextView) v.findViewById(R.id.tv_count);
			holder.btnDelete = (ImageView) v.findViewById(R.id.btn_del);
			v.setTag(holder);
		} else {
			holder = (ShopingHolder) v.getTag();
		}
		final ShoppingCarModel model = list.get(position);
		// Refreshes the maps so this position's handlers start from the model's current state.
		isSelected.put(position, model.isSelected());
		curCount.put(position, model.getCount());
		bitmapUtil.display(holder.thumb, model.getThumbUrl());
		holder.title.setText(model.getTitle());
		// Prices are stored in cents
		holder.price.setText("￥"
				+ NumUtils.formatFloat(Float.parseFloat(model.getPrice()) / 100));
		holder.oldPrice.setText("￥"
				+ NumUtils.formatFloat(Float.parseFloat(model.getOldPrice()) / 100));
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.count.setText(model.getCount() + "");
		holder.checkBox.setImageResource(model.isSelected() ? R.drawable.btn_xuanze_pressed
				: R.drawable.icon_weixuan);
		// Records which row to delete and opens the confirmation dialog with this adapter as its
		// button listener.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curPos = position;
				data = model;
				System.out.println("curPos--->"+curPos);
				dialog = new DeleteDialog(context);
				dialog.setDialogBtnOnClickListener(ShoppingCarAdapter.this);
				dialog.show();
			}
		});

		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, "checkBox");
				// Flips the stored flag and also the model's, so the next bind shows the matching
				// checkbox image and the listener sees the change in the list.
				boolean selected = isSelected.get(position);
				isSelected.remove(position);
				isSelected.put(position, !selected);
				model.setSelected(!selected);
				notifyDataSetChanged();
				if (listener != null) {
					listener.onContentStateChanged(list);
				}
			}
		});
		holder.jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "jia");
				// Caps the quantity at 99: a count of 98 becomes 99, and a tap at 99 is ignored.
				if (curCount.get(position) <= 98) {
					int newCount = curCount.get(position) + 1;
					curCount.remove(position);
					curCount.put(position, newCount);
					model.setCount(newCount);
					notifyDataSetChanged();
					if (listener != null) {
						listener.onContentStateChanged(list);
					}
				}
			}
		});
		holder.jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "jian");
				// Keeps the quantity at 1 or more: 2 becomes 1, and a tap at 1 is ignored.
				if (curCount.get(position) >= 2) {
					int newCount = curCount.get(position) - 1;
					curCount.remove(position);
					curCount.put(position, newCount);
					model.setCount(newCount);
					notifyDataSetChanged();
					if (listener != null) {
						listener.onContentStateChanged(list);
					}
				}
			}
		});
		return v;
	}

	class ShopingHolder {
		private ImageView checkBox;
		private ImageView thumb;
		private TextView title;
		private TextView price;
		private TextView oldPrice;
		private LinearLayout jia;
		private LinearLayout jian;
		private TextView count;
		private ImageView btnDelete;
	}

	/**
	 * 删除购物车中的商品
	 * */
	private void deleteGoods(final int position,final ShoppingCarModel model) {
		final JSONObject p = new JSONObject();
		try {
			// The cart entry id is sent as a string; a JSONException is only printed and the
			// request is still sent.
			p.put("cartListId",model.getCarListId()+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request path ends with the logged-in user's ID, and the JSON body names the cart
		// entry.
		HttpHelper.doPost("http://api.example/app/shoppingCart/deleteGoodsInShoppingCart/"+HFBAppApplication.instance.getLoginUser().getUserID(), p.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "网络错误,请稍后重试",
								Toast.LENGTH_SHORT).show();
						predialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						predialog.dismiss();
						// JSONParserHelper.lowConsult turns the response body into a success flag
						// that picks the toast shown.
						boolean result = JSONParserHelper.lowConsult(arg0.result);
						if (result) {
							Toast.makeText(context, "删除成功",
									Toast.LENGTH_SHORT).show();
							
							
							// Reports curPos, the row recorded at the delete tap, so the listener
							// can update the list and the view.
							resetListener.onResetView(list,curPos);
							
							
						} else {
							Toast.makeText(context, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onSubimt() {
		System.out.println("onSubimt:curPos--->"+curPos);
		deleteGoods(curPos, data);
		predialog.show();
	}

	/**
	 * Receives the full list after any selection or quantity change, for example to recompute
	 * totals.
	 */
	public interface OnContentStateChangedListener {
		public void onContentStateChanged(List<ShoppingCarModel> list);
	}

	/**
	 * Receives the list and the deleted position after a successful server deletion.
	 */
	public interface OntifyResetView {
		public void onResetView(List<ShoppingCarModel> list,int pos);
	}
}
