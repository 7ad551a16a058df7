/*
 * Base activity with shortcuts for finding and casting views, setting text, hints and visibility,
 * showing toasts, holding one progress dialog and opening other activities. Most helpers look up a
 * view by id, either in the activity's content or under a given parent view, and act on it at
 * once. A missing id therefore ends in a NullPointerException, and a wrong widget type in a
 * ClassCastException. The progress dialog lives in a single field: showProgressDialog creates it
 * only when none is open, and cancleProgressDialog dismisses it and clears it. onCreate sets up a
 * support action bar that shows the title and hides the home icon.
 */
package com.brilaria.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilaria.core.ui.widget.UIDialog;

import java.lang.reflect.Field;

public class BaseActivity extends ActionBarActivity implements View.OnClickListener{

	/**
	 * Static, so it outlives any one instance. changeWindow and changeWindowForResult set it to
	 * the calling activity, and nothing here clears it.
	 */
	protected static BaseActivity lastView = null;
	/**
	 * Non-null only between showProgressDialog and cancleProgressDialog.
	 */
	ProgressDialog mProgressDialog = null;

	protected void setText(View parentView, int id, CharSequence res){
		TextView v  = (TextView)parentView.findViewById(id);
		v.setText(res);
	}
	
	/**
	 * res is a string resource id, which TextView.setText(int) resolves.
	 */
	protected void setText(View parentView, int id, int res){
		TextView v  = (TextView)parentView.findViewById(id);
		v.setText(res);
	}
	
	public void showDialog(String msg){
		UIDialog zlDialog = new UIDialog(this, UIDialog.DialogType.Default);
		zlDialog.show(msg);
	}
	
	protected void setHint(View parentView, int id, CharSequence res){
		TextView v  = (TextView)parentView.findViewById(id);
		v.setHint(res);
	}
	
	protected void setHint(View parentView, int id, int res){
		TextView v  = (TextView)parentView.findViewById(id);
		v.setHint(res);
	}
	
	protected void setVisibility(View parentView, int id, int visibility){
		View v  = parentView.findViewById(id);
		v.setVisibility(visibility);
	}
	
	protected void setVisibility(int id, int visibility){
		View v  = findViewById(id);
		v.setVisibility(visibility);
	}
	
	protected void setText(int id, CharSequence res){
		TextView v  = (TextView)findViewById(id);
		v.setText(res);
	}
	
	protected void setText(int id, int res){
		TextView v  = (TextView)findViewById(id);
		v.setText(res);
	}
	
	protected View inflateView(int id){
		// Inflating with a null root means the layout's root element gets no layout params until
		// the caller adds the view to a parent.
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		return li.inflate(id, null);
	}
	
	protected void showProgressDialog(int resId){
		 this.showProgressDialog(this.getString(resId));
	}
		

	/**
	 * The argument is the message text itself. If a dialog is already open the call is ignored, so
	 * the first message stays. The dialog is indeterminate and not cancelable, so only
	 * cancleProgressDialog closes it.
	 */
	protected void showProgressDialog(String resId){
		if(mProgressDialog == null){
			mProgressDialog = ProgressDialog.show(this, "", resId, true, false);
		}
	}
		
	protected void cancleProgressDialog(){
	
		// With no dialog open, this only clears a field that is already null.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
	
	/**
	 * The resource-id and default-duration overloads all funnel into makeText(CharSequence, int),
	 * using Toast.LENGTH_SHORT when no duration is given.
	 */
	public void makeText(int resid){
		this.makeText(this.getString(resid), Toast.LENGTH_SHORT);
	}
	
	public void makeText(int resid,  int duration){
		this.makeText(this.getString(resid), duration);
	}
	
	public void makeText(CharSequence resid){
		this.makeText(resid, Toast.LENGTH_SHORT);
	}
	
	public void makeText(CharSequence resid,  int duration){
		Toast.makeText(this, resid, duration).show();
	}


	/**
	 * Shows a view built by the caller as the toast body instead of plain text.
	 */
	public void makeText(View contentView, int duration){
		Toast toast = new Toast(this);
		toast.setView(contentView);
		toast.setDuration(duration);
		toast.show();
	}
	
	public View findViewById(View parentView, int resId){
		return parentView.findViewById(resId);
	}
	
	public EditText findEditTextById(int id){
		return (EditText)findViewById(id);
	}
	
	public EditText findEditTextById(View parentView, int id){
		return (EditText)parentView.findViewById(id);
	}
	
	public CheckBox findCheckBoxById(int id){
		return (CheckBox)findViewById(id);
	}
	
	public CheckBox findCheckBoxById(View parentView, int id){
		return (CheckBox)parentView.findViewById(id);
	}
	
	public TextView findTextViewById(int id){
		return (TextView)findViewById(id);
	}
	
	public TextView findTextViewById(View parentView, int id){
		return (TextView)parentView.findViewById(id);
	}
	
	public RadioButton findRadioButtonById(int id){
		return (RadioButton)findViewById(id);
	}
	
	public RadioButton findRadioButtonById(View parentView, int id){
		return (RadioButton)parentView.findViewById(id);
	}
	
	public void changeTo(Class<?> clazz){
		this.changeWindow(this, clazz, null);
	}
	
	public void changeTo(Class<?> clazz, Bundle extras){
		this.changeWindow(this, clazz, extras);
	}
	
	public void changeToForResult(Class<?> clazz, int reqcode){
		this.changeToForResult(clazz, null, reqcode);
	}
	
	public void changeToForResult(Class<?> clazz, Bundle extras, int reqcode){
		this.changeWindowForResult(this, clazz, extras,reqcode);
	}
	
	/**
	 * extras are copied onto the intent only when non-null. The activity is started from
	 * current_context, and reqcode returns to that context's onActivityResult, while lastView
	 * records this instance.
	 */
	public void changeWindowForResult(Activity current_context, Class<?> clazz, Bundle extras, int reqcode){
		Intent intent = new Intent();
		if(extras != null){
			intent.putExtras(extras);
		}	
		lastView = this;
		intent.setClass(current_context, clazz);
		current_context.startActivityForResult(intent, reqcode);
	}
	
	/**
	 * Unlike the Class-based overloads, this one and the Intent and ComponentName forms of
	 * changeWindow leave lastView unchanged.
	 */
	public void changeWindowForResult(Intent i, int reqcode){
		startActivityForResult(i, reqcode);
	}
	
	public void changeWindow(Activity current_context, Class<?> clazz, Bundle extras){
		Intent intent = new Intent();
		if(extras != null){
			intent.putExtras(extras);
		}
		lastView = this;
		intent.setClass(current_context, clazz);
		current_context.startActivity(intent);
	}
	
	public void changeWindow(Intent i){
		this.startActivity(i);
	}
	
	public void changeWindow(ComponentName componentName){
		Intent intent = new Intent();
		intent.setComponent(componentName);
		this.startActivity(intent);
	}
	
	public void setOnClickListener(int resId, View.OnClickListener listener){
		View view = this.findViewById(resId);
		view.setOnClickListener(listener);
	}
	
	/**
	 * Routes clicks to this activity's onClick, so subclasses must override onClick to handle
	 * their own ids.
	 */
	public void setOnClickListener(View parentView, int resId){
		View view = this.findViewById(parentView, resId);
		view.setOnClickListener(this);
	}
	
	public void setOnClickListener(int resId){
		View view = this.findViewById(resId);
		view.setOnClickListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the item as consumed; the home item closes this activity, and other items go
		// to the superclass.
		boolean bRet = true;
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			bRet = super.onOptionsItemSelected(item);
		}
		return bRet;
	}
	
	@Override
	public void onClick(View v) {	
		// Only android.R.id.home is handled here; any other id does nothing.
		switch (v.getId()) {
		case android.R.id.home:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the subclass calls setContentView, because window features can't be
		// requested after content is set.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		
		// Force the overflow menu even on devices with a hardware menu key
		try{
			ViewConfiguration config = ViewConfiguration.get(this);
			// If the private field is absent, getDeclaredField throws, and the empty catch keeps
			// the platform's default menu behaviour.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null){
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}catch(Exception ex){}
	}
}
