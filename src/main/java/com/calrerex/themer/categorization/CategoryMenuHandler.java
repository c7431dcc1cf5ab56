/*
 * Handles the actions of a category row. Each handler reads the row's CategoryViewHolder from the
 * tapped view's tag and first closes the shared overflow popup if it is showing. onExpand asks for
 * confirmation before hiding the category. onCollapse opens ManageCategoriesActivity at that
 * category. onManage and onOverflow post the same ExpandToggleTask. onDragHandle only shows a
 * toast about moving categories.
 */
package com.calrerex.themer.categorization;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.DialogStyler;

/**
 * Handles the actions of the menu shown for a category row. The row's view holder is taken from the tag of the
 * view that was tapped.
 */
class CategoryMenuHandler implements CategoryActionListener {
	@Override
	public void onExpand(View callerView) {
		// The tag must be a CategoryViewHolder; any other tag fails the cast.
		CategoryViewHolder holder = (CategoryViewHolder) callerView.getTag();
		// overflowPopup is a static field shared by all rows, so this closes whichever row's popup
		// is open.
		if (CategoryViewHolder.overflowPopup != null && CategoryViewHolder.overflowPopup.isShowing()) {
			CategoryViewHolder.overflowPopup.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(callerView.getContext(), R.style.ThemerAlertDialogTheme);
		//ask for confirmation before hiding the category
		builder.setTitle("Hide Category").setMessage(Html.fromHtml("Are you sure you want to hide "+holder.category.item.getName()+"?"))
			.setPositiveButton("Hide", new HideConfirmListener(this, holder))
			.setNegativeButton("Don't Hide", new HideCancelListener(this))
			.setIcon(null);
			
		// show() comes before the styler calls because AlertDialog builds its views when it is
		// first shown.
		final AlertDialog hideAlert = builder.create();	
		hideAlert.show();		
		DialogStyler.hideTitleDivider(hideAlert, callerView.getContext());
		DialogStyler.applyFontToParentPanel(hideAlert, callerView.getContext());
	}
	
	@Override
	public void onCollapse(View callerView) {
		CategoryViewHolder holder = (CategoryViewHolder) callerView.getTag();
		if (CategoryViewHolder.overflowPopup != null && CategoryViewHolder.overflowPopup.isShowing()) {
			CategoryViewHolder.overflowPopup.dismiss();
		}
		Context context = callerView.getContext();
		// The category name travels in the "to_category" extra so the opened screen can locate
		// that category.
		context.startActivity(new Intent(context, ManageCategoriesActivity.class).putExtra("to_category", holder.category.item.getName()));
	}
	
	@Override
	public void onManage(View callerView) {
		CategoryViewHolder holder = (CategoryViewHolder) callerView.getTag();
		if (CategoryViewHolder.overflowPopup != null && CategoryViewHolder.overflowPopup.isShowing()) {
			CategoryViewHolder.overflowPopup.dismiss();
		}
		// Posting defers the toggle to the list view's message queue, so it runs after the current
		// click has finished.
		holder.listView.post(new ExpandToggleTask(holder));
	}
	
	@Override
	public void onOverflow(View callerView) {
		CategoryViewHolder holder = (CategoryViewHolder) callerView.getTag();
		if (CategoryViewHolder.overflowPopup != null && CategoryViewHolder.overflowPopup.isShowing()) {
			CategoryViewHolder.overflowPopup.dismiss();
		}		
		holder.listView.post(new ExpandToggleTask(holder));
	}
	
	@Override
	public void onDragHandle(View callerView) {		
		if (CategoryViewHolder.overflowPopup != null && CategoryViewHolder.overflowPopup.isShowing()) {
			CategoryViewHolder.overflowPopup.dismiss();
		}
		// The application context is used for the toast, not the tapped view's context.
		Context c = LauncherApplication.getInstance();
		String toastText = c.getResources().getString(R.string.move_category_toast);
		Toast.makeText(c, toastText, Toast.LENGTH_LONG).show();
	}	
}
