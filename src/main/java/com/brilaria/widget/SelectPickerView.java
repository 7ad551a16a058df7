/*
 * Shows a popup holding one wheel, inflated from the select_pick layout and wrapped in a
 * ViewFlipper as the popup's content. Options passed to setBind are stored in arrays, which the
 * inner adapter reads for the count and the text of each row. Wheel changes are forwarded to the
 * listener as old and new indices. Submit reports the wheel's current index and then dismisses;
 * cancel only dismisses. Call setBind before showing, since the wheel shows no rows while arrays
 * is null.
 */
package com.brilaria.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brilaria.scrollerpicker.R;

public class SelectPickerView extends PopupWindow implements View.OnClickListener{
    private View mMenuView;
    private Button btn_submit,btn_cancel;
    private ViewFlipper viewfipper;
	private Activity mContext;
	private OnSelectPickerViewListener mOnSelectPickerViewListener;
	/**
	 * Caller-owned value kept with the popup; nothing in this class reads it.
	 */
	private Object tag;
	private WheelView wheelView;
	/**
	 * Shared with SelectPickAdapter: a null array gives a count of 0, but getItemText indexes it
	 * without a check.
	 */
	String[] arrays;
	public void setTag(Object tag){
		this.tag = tag;
	}
	public Object getTag(){
		return tag;
	}
	
	public void setOnSelectPickerViewListener(OnSelectPickerViewListener listener) {
		this.mOnSelectPickerViewListener = listener;
	}
	
	private SelectPickAdapter mAdapter;

	@SuppressLint("CutPasteId")
	public SelectPickerView(Activity context) {
		super(context);
		this.mContext = context;
		final LayoutInflater inflator = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);   
        mMenuView = inflator.inflate(R.layout.select_pick, null);
        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        
        wheelView = (WheelView) mMenuView.findViewById(R.id.wheelview_select_pick);
        
        
        
        btn_submit = (Button) mMenuView.findViewById(R.id.submit);
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);  
        
        // Reports the selected index rather than its string, so callers map it back through the
        // array they bound; the popup closes whether or not a listener is set.
        btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnSelectPickerViewListener!=null) {
					mOnSelectPickerViewListener.onSelected(SelectPickerView.this, wheelView.getCurrentItem());
				}
				dismiss();
			}
		});
        
        btn_cancel.setOnClickListener(this);
        // Fires for every position change, including scrolling, passing indices into the bound
        // array.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mOnSelectPickerViewListener!=null) {
					mOnSelectPickerViewListener.onChangedListener(SelectPickerView.this, oldValue, newValue);
				}
			}
		};
        
        mAdapter = new SelectPickAdapter(context);
        wheelView.setViewAdapter(mAdapter);
        wheelView.addChangingListener(listener);
        
        viewfipper.addView(mMenuView);
        // 设置动画切换的间隔时间
        viewfipper.setFlipInterval(6000000);
        
        this.setContentView(viewfipper);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
       
        // Fully transparent, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        update();
	}
	
	// 添加显示动画
   public void showAtLocation(View parent, int gravity, int x, int y) { 
		super.showAtLocation(parent, gravity, x, y);    
		viewfipper.startFlipping(); // 开始动画
	}
   
   
   private void updateDays(WheelView year, WheelView month, WheelView day) {
    }
	
	/**设置选项数据*/
	public void setBind(String[] arrs){
		arrays = arrs;
		// Replacing the field alone would not refresh the wheel; this notifies the adapter so the
		// count and texts are read again.
		mAdapter.notifyDataChangedEvent();
	}
	
	
	/**
	 * The index refers to the array most recently passed to setBind.
	 */
	public void setCurrentItem(int i){
        this.wheelView.setCurrentItem(i);
	}
	
	private class SelectPickAdapter extends AbstractWheelTextAdapter {
        int currentItem;
        int currentValue;

        /**
         * Constructor
         */
        public SelectPickAdapter(Context context) {
        	super(context);
            setTextSize(24);
        }

        
        @Override
        protected void configureTextView(TextView view) {
        	super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }
        
        @Override
        public CharSequence getItemText(int index) {
            // Overwritten on every text fetch, so it holds the last row drawn, not the selection.
            currentItem = index;
            return arrays[index];
        }
        
        public int getItemsCount() {
            return arrays!=null?arrays.length:0;
        }
    }

	/**
	 * Replaces the default of 24 set in the adapter's constructor.
	 */
	public void setTextSize(int textSize){
		mAdapter.setTextSize(textSize);
	}
	   	@Override
		public void onClick(View v) {
	   		dismiss();
		}
    
   /**
    * Both methods receive indices, not item text.
    */
   public static interface OnSelectPickerViewListener {
		public void onSelected(SelectPickerView view, int value);
		public void onChangedListener(SelectPickerView view, int oldValue, int newValue);
	}
}
