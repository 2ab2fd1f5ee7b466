/*
 * Shows the account balance screen. The header amount comes from the logged-in user held by the
 * application object. Below it, a CommonAdapter renders account entries, each labelled income or
 * expense with a coloured HTML amount and its time. The adapter is bound with a new empty list.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.AccountModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额
 * */
public class AccountActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.listview_disable)
	private ListView mListView;
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_money_account)
	private TextView tvAccount;
	private DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		ViewUtils.inject(this);

		// Opens the default xUtils database for this context; the database helper below queries
		// through it.
		db = DbUtils.create(this);
		setTitleBar();
		initView();
	}

	private void setTitleBar() {
		leftBtn.setImageResource(R.drawable.btn_back);
		tvTitle.setText("账户余额");
		leftBtn.setOnClickListener(this);
		// The balance reads as the ￥ sign followed by the login user's money count, so a logged-in
		// user must exist before this screen opens.
		tvAccount.setText("￥"+HFBAppApplication.instance.getLoginUser().getMoneyCount());
	}

	// 从数据库获取列表下面所有数据
	private List<AccountModel> getDataFromDB() {
		// Returns null both when the AccountModel table does not exist yet and when the query
		// throws, so null means no data. Otherwise rows come sorted by id, with true selecting
		// descending order.
		try {
			if (db.tableIsExist(AccountModel.class)) {
				List<AccountModel> accountList = db.findAll(Selector
						.from(AccountModel.class).orderBy("id", true));
				return accountList;
			} else {
				return null;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initView() {
		mListView.setAdapter(createAdapter());
	}

	/**
	 * Supplies the adapter's initial list: a new, empty ArrayList.
	 */
	private List<AccountModel> getDatas() {
		List<AccountModel> list = new ArrayList<AccountModel>();
		return list;
	}

	private CommonAdapter<AccountModel> createAdapter() {
		CommonAdapter<AccountModel> adapter = new CommonAdapter<AccountModel>(
				this, getDatas(), R.layout.item_listview_account) {
			@Override
			public void convert(ViewHolder helper, AccountModel item) {
				String html = item.getMoney();
				if (item.getType() == 1) {
					// 添加money
					html = "<font color=\"#FE7A73\">　￥ " + html + "</font>";
					helper.setText(R.id.tv_left_type, "收入");
					helper.setTextFromHtml(R.id.tv_right_money, html);
				} else {
					html = "<font color=\"#BCBCBC\">　￥ " + html + "</font>";
					helper.setText(R.id.tv_left_type, "支出");
					helper.setTextFromHtml(R.id.tv_right_money, html);
				}

				helper.setText(R.id.tv_right_time, item.getTime());
			}
		};
		return adapter;
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; other ids fall through.
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak") private Handler UIHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
}
