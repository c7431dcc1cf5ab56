/*
 * Lets the user pick the default Gmail account and shows that account's labels, each as a group of
 * radio buttons. Each resume hides the style controls and starts GmailLoadRunnable on a new
 * thread. showAccounts and showLabels read the accounts, labels and accountPrefs fields and
 * rebuild their groups from scratch. showAccounts preselects the stored default account, or else
 * the first one, records it in selectedAccount and shows its labels; listeners in other classes
 * handle later checks. On destroy the account is written back only when needsSave is set.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.superwidget.email.EmailProvider;
import com.calrerex.superwidget.email.GmailLabels;

import java.util.HashMap;

public class GmailSettingsActivity extends Activity{
	/**
	 * Guards onDestroy so the save runs at most once per instance.
	 */
	boolean loaded ;
	boolean needsSave =  false ;
	
	/**
	 * Holds account names as strings; showAccounts casts each entry.
	 */
	Object[] accounts ;
	Object[] labels ;
	/**
	 * Source of the labels for an account; it must be set before showLabels runs.
	 */
	EmailProvider accountPrefs ;
	String selectedAccount ; 


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unread_emails_bar_layout);
        View v = this.findViewById(R.id.account_header);
        TextView actionTitle = (TextView) v.findViewById(R.id.actionbar_title) ;
        actionTitle.setText("Gmail Account Setting");
        LinearLayout backLL = (LinearLayout) v.findViewById(R.id.back_action_barLL) ;
        backLL.setOnClickListener(new GmailCloseListener(this));
    }

   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // The home button closes the screen; any other item goes to the default handling.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
         super.onResume();

         loadAccounts() ;
    }

    
    private void loadAccounts(){
        // hide the style button
        findViewById(R.id.root_gradient_config).setVisibility(View.GONE);
        // remove the background
        findViewById(R.id.root).setBackground(null);
    	// A new thread is started on every resume, so returning to the screen reloads the
    	// accounts.
    	Runnable runnable = new GmailLoadRunnable(this) ;
    	// start thread
      	new Thread(runnable).start() ;

    }
    
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
	
	  // save the selected account
	  private void saveSelectedAccount(){
		   PrefsNames.setDefaultGmailAccount(selectedAccount) ;
		   
	   }
	   @Override
	    protected void onDestroy() {
	        super.onDestroy();
	          if (!loaded){
	        	  
	        	  if (needsSave){
	        		  // save data
	        		  saveSelectedAccount() ;
	        	  }
	        	  loaded = true ;
	          }
		}


 	   final void showAccounts(){
 	     RadioGroup rgAccounts = (RadioGroup) findViewById(R.id.radio_select_account);
 	     
 	     // get the current account
 	     String currentAcount = PrefsNames.getDefaultGmailAccount() ;
 	     // clean the view
 	     rgAccounts.removeAllViews() ;
 		
 		 rgAccounts.clearCheck();
 		 // Stays 0 when no account matches the stored default, so the first account is then
 		 // selected.
 		 int selectIndex  = 0  ;
 		 
 		 
 		 for(int i=0;i < accounts.length ;i++){ 
 			   String txt = (String) accounts[i] ;
	  			  RadioButton radioButton = new RadioButton(this);
	  			  // The button id is the array index, so check(selectIndex) and a checked id map
	  			  // straight back to accounts.
	  			  radioButton.setId(i);
	  			  radioButton.setText(txt) ;
	  			// sets the input text color
	  		    radioButton.setTextColor(getResources().getColor(android.R.color.white));  
	  			  
	  			if (txt.equals(currentAcount)){
	  				selectIndex  = i;
	  			}
	  			  rgAccounts.addView(radioButton) ;
 			}
 		 
		 // With no accounts nothing is checked, no labels are shown and selectedAccount keeps its
		 // previous value.
		 if (accounts.length > 0){

			 // show the labels of the selected account
			 showLabels((String)accounts[selectIndex]);
			 rgAccounts.check(selectIndex);
			 selectedAccount = (String)accounts[selectIndex];
			
		 }
		
		 // Attached after the initial check, so on the first call that preselection does not reach
		 // the listener.
		 rgAccounts.setOnCheckedChangeListener(new GmailCheckedListener(this)) ;
		 
	 }
 	   
 	 final void showLabels(String accountname){
 	     RadioGroup rgAccounts = (RadioGroup) findViewById(R.id.radio_select_label);
 	     
 	     // Must not be null, since isEmpty is called on it in the loop below.
 	     String currentLabel = PrefsNames.getDefaultGmailLabel() ;
 	     // load labels depend on the account
 	     labels = accountPrefs.getLabelsForAccount(accountname);
 	    
 	     // get the resource
 	     HashMap<String, Integer> labelNames = GmailLabels.getLabelResources() ;
 	     
 	     // clean the view
 	     rgAccounts.removeAllViews() ;
 		
 		 rgAccounts.clearCheck();
 		 
 		 int selectIndex  = 0  ;
 		 for(int i=0;i < labels.length ;i++){
 			 String txt = (String) labels[i] ;
 			 String labelname = "";
 				 
 				// 	save the selected index
 				if (!currentLabel.isEmpty()){
 					if (currentLabel.equals(txt)){
 		 				selectIndex  = i ;
 		 			}
 				}
 				 
 				 
 				// Label keys found in the map are shown as their string resource; any other name
 				// is shown as it is.
 				if(labelNames.containsKey(txt)){ 
 					 // get the string res id
 					int resId = labelNames.get(txt) ;
 					labelname = this.getString(resId);
 				 }else{
 					 labelname = txt ;
 				 }
 				
	  			  RadioButton radioButton = new RadioButton(this);
	  			  // As with accounts, the button id is the position in labels.
	  			  radioButton.setId(i);
	  			  radioButton.setText(labelname) ;
	  			  
	  			// sets the input text color
	  		    radioButton.setTextColor(getResources().getColor(android.R.color.white));  
	  			  
	  			  rgAccounts.addView(radioButton) ;
 			}
 		 
		 if (labels.length > 0){
			   rgAccounts.check(selectIndex);  // set the selected index
		 }
		 // set checked listener
 		 rgAccounts.setOnCheckedChangeListener(new GmailSetterListener(this)) ;
 	  }

}
