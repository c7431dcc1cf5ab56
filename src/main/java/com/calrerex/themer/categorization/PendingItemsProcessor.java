package com.calrerex.themer.categorization;

import android.content.Context;

import com.calrerex.themer.datamodel.ItemBase;

import java.util.List;
import java.util.ListIterator;

/**
 * Processes the pending operations of a set of ItemBase objects, one after another.
 * 
 * @param <T> The ItemBase type that contains the pending operations.
 */
public class PendingItemsProcessor<T extends ItemBase> implements Runnable {

	List<T> items;
	Context context;
	
	PendingItemsProcessor(Context context, List<T> items)
	{
		this.items = items;
		this.context = context;
	}
	
	@Override
	public void run() {
        try{
        	// Any exception ends the whole pass and is only printed, so later items stay pending.
        	ListIterator<T> itr = items.listIterator();
        	while(itr.hasNext())
        	{
        		ItemBase ib = itr.next();
        		if (ib.isToggled())
        		{
        			// Only toggled items are applied, and reset follows only a successful apply,
        			// so failed items are not reset.
        			if (ib.applyChanges(context))
        			{
        				ib.reset();
        			}
        		}
        	}
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
}
