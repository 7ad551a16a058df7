/*
 * A number-entry dialog with nine preset shortcut buttons, add and subtract buttons, and confirm
 * and cancel. Tapping a preset copies its label into the input field. Add and subtract parse the
 * field and hand the value to OnIncreasingListener, which is responsible for changing the field.
 * Confirm and cancel go through onClick to OnDialogListener; confirm closes only when the listener
 * returns true or when no listener is set. Preset values from setNumbers are read once in
 * onCreate, on the first show, so they must be supplied before showing.
 */
package com.brilaria.core.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilaria.core.R;

/**
 * 数字键盘对话框
 */
public class UINumberDialog extends Dialog implements View.OnClickListener {
	private Object	tag;
	EditText	editText;
	String	  edittext;
	/**
	 * Preset values for the nine shortcut buttons. When null, the buttons keep the labels from the
	 * layout.
	 */
	double[]	nums;
	/**
	 * Nine slots, matching button_1 to button_9 and the loop bound in onCreate.
	 */
	UIButton[]	buttons	= new UIButton[9];
	
	private OnIncreasingListener onIncreasingListener;
	private OnDialogListener	onDialogListener;

	public interface OnDialogListener {
		public boolean onDialogClick(UINumberDialog dialog, Buttons button);
	}
	
	public interface OnIncreasingListener {
		/**
		 * 加减按钮回调
		 * @param dialog
		 * @param editText
		 * @param value
		 * @param increasing
		 */
		public String onIncreasing(UINumberDialog dialog, EditText editText, double value, Increasing increasing);
	}

	public enum Buttons {
		No, Yes
	}
	
	public enum Increasing {
		Add,
		Lost
	}

	public UINumberDialog(Context mContext) {
		super(mContext, R.style.style_dialog);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.bt_confirm:
				// A listener that returns false keeps the dialog open, which allows rejecting an
				// invalid number. Without a listener, confirm just closes.
				if (onDialogListener != null && onDialogListener.onDialogClick(UINumberDialog.this, Buttons.Yes)) {
					dismiss();
				} else if (onDialogListener == null) {
					dismiss();
				}
				break;
			case R.id.bt_cancel:
				if (onDialogListener != null) {
					onDialogListener.onDialogClick(UINumberDialog.this, Buttons.No);
				}
				dismiss();
				break;
			default:
				// The default branch receives clicks from the nine preset buttons, since only
				// they, confirm and cancel use this class as their listener. Each label replaces
				// the input text as is.
				if (v instanceof UIButton) {
					editText.setText(((UIButton) v).getText());
				}
				break;
		}
	}
	
	public OnIncreasingListener getOnIncreasingListener() {
		return onIncreasingListener;
	}
	
	public void setOnIncreasingListener(OnIncreasingListener onIncreasingListener) {
		this.onIncreasingListener = onIncreasingListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_number_dialog);
		buttons[0] = (UIButton) findViewById(R.id.button_1);
		buttons[1] = (UIButton) findViewById(R.id.button_2);
		buttons[2] = (UIButton) findViewById(R.id.button_3);
		buttons[3] = (UIButton) findViewById(R.id.button_4);
		buttons[4] = (UIButton) findViewById(R.id.button_5);
		buttons[5] = (UIButton) findViewById(R.id.button_6);
		buttons[6] = (UIButton) findViewById(R.id.button_7);
		buttons[7] = (UIButton) findViewById(R.id.button_8);
		buttons[8] = (UIButton)findViewById(R.id.button_9);
		((UIButton) findViewById(R.id.button_add)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or non-numeric text makes parseDouble throw, and that exception is
				// discarded, so the tap does nothing. Text "2.5" instead reaches the listener as
				// 2.5 with Add.
				try{
					if(onIncreasingListener != null){
						onIncreasingListener.onIncreasing(UINumberDialog.this, editText, Double.parseDouble(editText.getText().toString()), Increasing.Add);
					}
				}catch(Exception ex){
					
				}
			}
		});
		((UIButton) findViewById(R.id.button_lost)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(onIncreasingListener != null){
						onIncreasingListener.onIncreasing(UINumberDialog.this, editText, Double.parseDouble(editText.getText().toString()), Increasing.Lost);
					}
				}catch(Exception ex){
					
				}
			}
		});
		// Assigned after the add and subtract listeners are attached; those listeners read it only
		// when clicked, by which point it is set.
		editText = (EditText) findViewById(R.id.edittext_number);
		((Button) findViewById(R.id.bt_confirm)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_cancel)).setOnClickListener(this);
		// When nums is set, it needs at least nine entries, because indices 0 to 8 are read.
		for (int i = 0; i < 9; i++) {
			buttons[i].setOnClickListener(this);
			if (nums != null) {
				double d = nums[i];
				// 按数值大小决定显示的小数位数
				int f = 0;
				// Decimals shrink the label: 5.0 shows as "5", 0.25 as "0.3", 0.05 as "0.05" and
				// 0.005 as "0.005".
				if (d >= 1) {
					f = 0;
				} else if (d >= 0.1) {
					f = 1;
				} else if (d >= 0.01) {
					f = 2;
				} else {
					f = 3;
				}
				// The decimal count f feeds the format pattern. For example, 12.7 gives f = 0 and
				// "%.0f", shown as "13", while 0.5 gives f = 1 and shows "0.5".
				String text = String.format("%." + f + "f", d);
				buttons[i].setText(text);
			}
		}
	}
	
	/**
	 * 获取输入框内容
	 */
	public String getText() {
		if (editText != null) {
			return editText.getText().toString();
		}
		return null;
	}
	/**
	 * 设置输入框内容
	 * @param text
	 */
	public void setText(String text) {
		this.edittext = text;
	}
	
	/**
	 * 获取绑定对象
	 */
	public Object getTag() {
		return tag;
	}
	/**
	 * 绑定对象到控件
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
	/**
	 * 获取回调监听器
	 */
	public OnDialogListener getOnDialogListener() {
		return onDialogListener;
	}
	
	/**
	 * 设置回调监听器
	 * @param onDialogListener
	 */
	public void setOnDialogListener(OnDialogListener onDialogListener) {
		this.onDialogListener = onDialogListener;
	}

	public UINumberDialog(Context mContext, OnDialogListener onDialogListener) {
		this(mContext);
		this.onDialogListener = onDialogListener;
	}

	public void setNumbers(double[] nums) {
		// The array is only read in onCreate, so call this before the first show; later calls do
		// not relabel the buttons.
		this.nums = nums;
	}

	public void show(String message) {
		// Unlike UIDialog, the message fills the input field. show() comes first so that onCreate
		// has already created editText.
		show();
	    if(editText != null && message != null){
	    	editText.setText(message);
	    }
	}
	public void show(CharSequence message) {
		show(message.toString());
	}

	/**
	 * The back key is ignored; only confirm and cancel close the dialog.
	 */
	@Override
	public void onBackPressed() {
	}
}
