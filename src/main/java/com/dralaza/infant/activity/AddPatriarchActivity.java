/*
 * Screen for adding a family member to the child's account. The user picks a relationship from a
 * popup grid, which sets the grade field and the relationship label, and can fill the name and
 * phone fields from a contact picker. On submit, checkInput validates the fields in a fixed order
 * and only then is addFamily called. A success status broadcasts "action_receive_push", closes
 * this screen and shows a success dialog. Any other status shows the server's message.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.GradeAdapter;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.Grade;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.utils.dialog.AddParentSuccessDialog;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.dralaza.infant.view.NoScrollGridView;

/**
 * 添加家长
 *
 */

public class AddPatriarchActivity extends BaseActivity{
	
	@InjectView(R.id.tvGrade)
	TextView tvGrade;
	@InjectView(R.id.etBabyCall)
	EditText etBabyCall;
	@InjectView(R.id.etPhoneNumber)
	EditText etPhoneNumber;
	@InjectView(R.id.etUserName)
	EditText etUserName;
	
	@InjectView(R.id.rlContainer)
	View rlContainer;
	/**
	 * Only the popup's item click sets this field. onAddClick reads grade.name and grade.sex after
	 * checkInput has checked only tvGrade's text, which the same click sets.
	 */
	Grade grade;
	
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AddPatriarchActivity.class));
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_add_patriarch;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("添加家长");
		
	}
	
	@OnClick(R.id.ivSelectContact)
	public void onSelectContactClick() {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 1 is the value that onActivityResult checks before it reads the picked
		// contact.
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.tvGrade)
	public void onGradeClick() {
		hideInputSoft();
		// The popup is built 300 ms after the soft keyboard is hidden, using the application's
		// shared handler.
		MainApplication.mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity);
				View popView = View.inflate(mActivity, R.layout.pop_select_parent, null);
				NoScrollGridView gridView = (NoScrollGridView) popView.findViewById(R.id.gvGrades);
				// The adapter is given the relationship text shown now.
				gridView.setAdapter(new GradeAdapter(mActivity, Constants.getGrades(), R.layout.gridview_item_grade, tvGrade.getText().toString()));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						grade = (Grade) parent.getAdapter().getItem(position);
						tvGrade.setText(grade.name);
						// The baby's nickname is filled from the relationship only when it is
						// empty, so text the user typed is kept. The cursor is then placed at the
						// end of the text.
						if (TextUtils.isEmpty(etBabyCall.getText().toString())) {
							etBabyCall.setText(grade.name);
							etBabyCall.setSelection(grade.name.length());
						}
						pop.dismiss();
					}
				});
				
				
				popView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
				pop.showAtLocation(popView, rlContainer);
			}
		}, 300);
		
	}
	
	@OnClick(R.id.tvAdd)
	public void onAddClick() {
		if(checkInput()) {
			// Passes an empty string as the fifth argument and sends the selected grade's sex.
			getMoccaApi().addFamily(etUserName.getText().toString(), etPhoneNumber.getText().toString(), etBabyCall.getText().toString(), grade.name, "", grade.sex, new Response.Listener<BaseEntity>() {

				@Override
				public void onResponse(BaseEntity response) {
					if (response.status == MoccaApi.RESULT_SUCCESS) {
						sendBroadcast(new Intent("action_receive_push"));
						finish();
						// The dialog uses MainActivity's context, not this activity's, because
						// finish() has just been called on this one.
						new AddParentSuccessDialog(MainActivity.get(), R.style.Translucent_NoTitle, etPhoneNumber.getText().toString()).show();
					} else {
						toast(response.msg);
					}
				}
			}, new Response.ErrorListener() {

				// Request errors are ignored: the user gets no message and the screen stays open.
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
		}
	}
	
	/**
	 * Checks run in order and only the first failure is shown: relationship, nickname, empty
	 * phone, then phone format. For example, "13812345678" passes, while "1381234567" (10 digits)
	 * or "23812345678" gets the invalid-number toast. The user name is never checked, so it may be
	 * empty.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (TextUtils.isEmpty(tvGrade.getText().toString())) {
			toast("请先选择与宝宝的关系");
		} else if (TextUtils.isEmpty(etBabyCall.getText().toString())) {
			toast("宝宝的称呼不能为空");
		} else if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
			toast("手机号不能为空");
		} else if (etPhoneNumber.getText().toString().length() == 11 && etPhoneNumber.getText().toString().startsWith("1")) {
			result = true;
		} else {
			toast("请输入合法的手机号!");
		}
		return result;
	}
	
	/**
	 * 获取电话簿信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			//查询获得数据
			Uri contactData = data.getData();
			//获得拥有这个数据的有个游标
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			//获取联系人名
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			//获取联系人号码
			Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
			// Each number overwrites the fields, so when a contact has several numbers the last
			// row wins. A contact with no number leaves both fields unchanged.
			while (phone.moveToNext()) {
				String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				etUserName.setText(name);
				// Non-digits are removed first, then a leading 86 is dropped: "+86 138-1234-5678"
				// becomes "8613812345678" and then "13812345678". Because startsWith is checked
				// first, replaceFirst removes that leading pair.
				number = number.replaceAll("[\\D]", "");
				if (number.startsWith("86")){
					number = number.replaceFirst("86", "");
				}
				etPhoneNumber.setText(number);
			}
			phone.close();
		}
	}
}
