package com.brilaria.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {

	/**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout file
     * and you will not need to specify the root view and do this layout pass. 
     * @param index the item index
     * @param convertView the old view to reuse if possible. After, you are not typically
     *        required to inflate a new view instance: You can old view (passed as convertView)
     *        and re-use it by setting its content. Convertview has been "scrapped" by
     *        the parent AdapterView, meaning that it has been "detached" from the parent.
     *        The "old view" should be re-used only if it is not currently displayed
     * @param parent the parent
     * @return the view
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Gets an empty item view object
     * @param convertView the old view to reuse if possible. After, you are not typically
     *        required to inflate a new view instance: You can old view (passed as convertView)
     *        and re-use it by setting its content. Convertview has been "scrapped" by
     *        the parent AdapterView, meaning that it has been "detached" from the parent.
     *        The "old view" should be re-used only if it is not currently displayed
     * @param parent the parent
     * @return the empty view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this adapter via
     * 	{@link #registerDataSetObserver}
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
