/*
 * Fills each row of the relationship picker with a Grade's name, and marks the row selected when
 * that name equals the name given to the constructor.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.Grade;

import java.util.List;

/**
 * 与宝宝关系的选择表格，当前的关系显示为选中。
 */
public class GradeAdapter extends MengBaseAdapter<Grade> {

	String selectName;

	public GradeAdapter(Activity context, List<Grade> list, int res, String selectName) {
		super(context, list, res);
		this.selectName = selectName;
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent, Grade value) {
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(value.name);
		// A null selectName matches no row, so every row is left unselected.
		tvName.setSelected(value.name.equals(selectName));
		return convertView;
	}
}
