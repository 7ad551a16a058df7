/*
 * A modal dialog whose layout and buttons depend on the DialogType passed at construction: Success
 * and Default show a single confirm button, Warn and Confirm show confirm and cancel, and Edit
 * adds a text field. The layout is built in onCreate, which runs on the first show, so setText and
 * setInputType must be called before showing. Each button reports a Buttons value to the single
 * OnDialogListener and then dismisses the dialog. The one exception is Edit's confirm button,
 * which closes only when the listener agrees.
 */
package com.brilaria.core.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.core.R;

/**
 * 对话框
 */
public class UIDialog extends Dialog {
	/**
	 * Caller-owned object stored through setTag and read back through getTag; the dialog itself
	 * never reads it.
	 */
	private Object	tag;
	/**
	 * Read only in onCreate for Edit dialogs, so changing it after the first show leaves the
	 * existing field unchanged.
	 */
	int	inputType	= InputType.TYPE_CLASS_TEXT;	
	DialogType	  mDialogType	= DialogType.Warn;					

	private OnDialogListener	onDialogListener;

	public interface OnDialogListener {
		/**
		 * The return value matters only for the Edit dialog's confirm button: true dismisses and
		 * false keeps the dialog open. Every other button dismisses either way.
		 */
		public boolean onDialogClick(UIDialog dialog, Buttons button);
	}

	public enum Buttons {
		No, Yes
	}

	public enum DialogType {
		Default, 
		Warn, 
		Success,
		Confirm, 
		Edit
	}

	public UIDialog(Context mContext, DialogType mDialogType) {
		super(mContext, R.style.style_dialog);
		this.mDialogType = mDialogType;
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default is the only type that falls through to the default branch.
		switch (mDialogType) {
			case Success:
				setContentView(R.layout.alert_dialog);
				((ImageView) findViewById(R.id.img_tip)).setImageResource(R.drawable.success);
				((Button) findViewById(R.id.bt_confirm)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onDialogListener != null) {
							onDialogListener.onDialogClick(UIDialog.this, Buttons.Yes);
						}
						dismiss();
					}
				});
				break;
			case Edit:
				setContentView(R.layout.alert_dialog_edittext);
				editText = (EditText) findViewById(R.id.edittext_number);
				editText.setText(edittext);
				editText.setInputType(inputType);
				((Button) findViewById(R.id.bt_confirm)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a listener that returns false, for example after rejecting empty
						// input, the dialog stays open. Without a listener it simply closes.
						if (onDialogListener != null && onDialogListener.onDialogClick(UIDialog.this, Buttons.Yes)) {
							dismiss();
						} else if (onDialogListener == null) {
							dismiss();
						}
					}
				});
				((Button) findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onDialogListener != null) {
							onDialogListener.onDialogClick(UIDialog.this, Buttons.No);
						}
						dismiss();
					}
				});
				break;
			case Warn:
			case Confirm:
				// Warn and Confirm differ only in type; both get the two-button warn layout.
				setContentView(R.layout.alert_dialog_warn);
				setCancelable(true);
				((Button) findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onDialogListener != null) {
							onDialogListener.onDialogClick(UIDialog.this, Buttons.No);
						}
						dismiss();
					}
				});
				((Button) findViewById(R.id.bt_confirm)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onDialogListener != null) {
							onDialogListener.onDialogClick(UIDialog.this, Buttons.Yes);
						}
						dismiss();
					}
				});
				break;
			default:
				// The order matters: setCanceledOnTouchOutside(true) also makes the dialog
				// cancelable, and the following setCancelable(false) turns that back off.
				setCanceledOnTouchOutside(true);
				setCancelable(false);
				setContentView(R.layout.alert_dialog);
				((Button) findViewById(R.id.bt_confirm)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onDialogListener != null) {
							onDialogListener.onDialogClick(UIDialog.this, Buttons.Yes);
						}
						dismiss();
					}
				});
				break;
		}
	}

	/**
	 * Assigned only in the Edit branch of onCreate, so it stays null for every other type.
	 */
	EditText	editText;
	/**
	 * Preset text that onCreate copies into editText; it is not linked to the live field
	 * afterwards.
	 */
	String	   edittext;

	/**
	 * 获取输入框内容（仅Edit模式）
	 */
	public String getText() {
		// Returns null before the first show and for any non-Edit dialog.
		if (editText != null) {
			return editText.getText().toString();
		}
		return null;
	}

	/**
	 * 设置输入框内容（Edit模式有效）
	 */
	public void setText(String text) {
		// Takes effect only if called before the first show, since onCreate is the only reader.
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
	 * 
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
	 * 
	 * @param onDialogListener
	 */
	public void setOnDialogListener(OnDialogListener onDialogListener) {
		this.onDialogListener = onDialogListener;
	}

	public UIDialog(Context mContext, DialogType mDialogType, OnDialogListener onDialogListener) {
		this(mContext, mDialogType);
		this.onDialogListener = onDialogListener;
	}

	public void show(String message) {
		// show() runs first because the first show triggers onCreate, which inflates the layout
		// holding tv_tip. Before that, findViewById finds nothing.
		show();
		TextView text_view = (TextView) findViewById(R.id.tv_tip);
		if (text_view != null && message != null) {
			text_view.setText(message);
		}
	}

	public void show(CharSequence message) {
		show(message.toString());
	}

	/**
	 * The empty override swallows the back key, so only the dialog's own buttons can close it.
	 */
	@Override
	public void onBackPressed() {
	}
}
