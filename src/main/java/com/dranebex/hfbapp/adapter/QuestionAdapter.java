/*
 * Lists Question entries as rows of titles, reusing views through a ViewHolder kept in the row
 * tag. The list is never null because setData turns null into an empty list. changeData swaps the
 * list and appendData adds to it, and each then calls notifyDataSetChanged so the list view
 * redraws.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Question;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Question> questions;

	private void setData(ArrayList<Question> questions) {
		if (questions == null) {
			this.questions = new ArrayList<>();
		} else {
			this.questions = questions;
		}
	}

	public void changeData(ArrayList<Question> questions) {
		setData(questions);
		notifyDataSetChanged();
	}

	/**
	 * Adds into the held list, which may be the caller's own list, so that list grows too; null
	 * still triggers a redraw.
	 */
	public void appendData(ArrayList<Question> questions) {
		if (questions != null) {
			this.questions.addAll(questions);
		}
		notifyDataSetChanged();
	}

	public QuestionAdapter(Context context, ArrayList<Question> questions) {
		this.mContext = context;
		setData(questions);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Question getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHold vh;
		if (cv == null) {
			cv = View.inflate(mContext, R.layout.item_question, null);
			vh = new ViewHold();
			vh.mTextView = (TextView) cv
					.findViewById(R.id.tv_question_title);
			cv.setTag(vh);
		} else {
			vh = (ViewHold) cv.getTag();
		}
		Question question = getItem(position);
		vh.mTextView.setText(question.getQuestionTitle());
		return cv;
	}

	class ViewHold {
		TextView mTextView;
	}
}
