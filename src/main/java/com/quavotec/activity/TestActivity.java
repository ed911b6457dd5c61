/*
 * Test screen whose single button shows a "test" toast and opens a PhotoPopupWindow anchored at
 * the bottom centre of the testllt view.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.quavotec.R;
import com.quavotec.code.lib.view.PhotoPopupWindow;
import com.quavotec.utils.ToastUtil;

public class TestActivity extends Activity implements View.OnClickListener
{

	private PhotoPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testactivity);
		// The popup is built once, with the activity passed as both constructor arguments.
		menuWindow = new PhotoPopupWindow(this, this);

		Button btn = (Button) super.findViewById(R.id.testbtn);

		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only testbtn is handled; clicks from other ids do nothing.
		if(v.getId() == R.id.testbtn){
			ToastUtil.showToast(this,"test");
			menuWindow.showAtLocation(findViewById(R.id.testllt), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
