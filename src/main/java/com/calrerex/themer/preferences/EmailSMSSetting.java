package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.WidgetRefreshScheduler;
import com.calrerex.themer.view.ActivityStyler;

import java.net.URISyntaxException;

public class EmailSMSSetting extends Activity {

    private boolean saved = false ;
    private boolean settingsChanged ;
    private final int emailRow = 0;
    private final int smsRow = 1;
    private final int gmailAccountRow = 2;
    private final int gmailUnreadRow = 3;
    private final int hangoutRow = 4;

    final  int[] titleIds = { R.string.email_app_pref, R.string.sms_app_pref,	R.string.gmail_account_setting,
    		                  R.string.gmail_unreadcount_source, R.string.hangout_unread_count};
    final  int[] iconIds = { R.drawable.email_app_preference, R.drawable.sms_app_preference,
                             R.drawable.gmail_account_settings, R.drawable.gmail_unread_count, R.drawable.hangout_unread_count };
	
    String prefKey ;
    String[] summaries ;
    SettingsAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.themersetting_layout);
        View v = this.findViewById(R.id.themer_header_bar);
        TextView actionTitle = (TextView) v.findViewById(R.id.actionbar_title) ;
        actionTitle.setText(getString(R.string.email_sms));
        FontManager.applyMediumFontView(this, (TextView)v.findViewById(R.id.actionbar_title) );

        LinearLayout backLL = (LinearLayout) v.findViewById(R.id.back_action_barLL) ;
        backLL.setOnClickListener(new EmailSmsCloseListener(this)) ;


        ListView lv = (ListView) findViewById(R.id.listview) ;

        loadSummaries() ;

        adapter = new SettingsAdapter(this);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemClickListener);

        ActivityStyler.applyStyle(this);
    }
    
    private void loadSummaries(){
        summaries = new String[]{getString(R.string.not_set),
                getString(R.string.not_set), getString(R.string.not_set),getString(R.string.not_set), getString(R.string.not_set)};


        // set the default value
        String temp = PrefsNames.getDefaultApp("Email");

        if (temp != null && !temp.isEmpty() ){
            Intent intent = null;

            try {
                intent = Intent.parseUri(temp, 0);
                ResolveInfo info = getPackageManager().resolveActivity(intent, 0);

                if (info != null){
                    summaries[0] = info.loadLabel(getPackageManager()).toString();
                }
            } catch (URISyntaxException e) {
            }
        }
        // set the default value
        temp = PrefsNames.getDefaultApp("SMS");
        if (temp != null && !temp.isEmpty()){
            Intent intent = null;

            try {
                intent = Intent.parseUri(temp, 0);
                ResolveInfo info = getPackageManager().resolveActivity(intent, 0);

                if (info != null){
                    summaries[1] = info.loadLabel(getPackageManager()).toString() ;
                }
            } catch (URISyntaxException e) {
            }
        }

        // load gmail account
        temp = PrefsNames.getDefaultGmailAccount() ;
        summaries[2] = temp ;


        // gmail unread  0: only new emails; otherwise: total unread emails
        temp = "gmail_unreadcount_source" ;
        int source  = PrefsNames.getIntSetting(temp);
        if (source == 0){
            summaries[3] =  getString(R.string.unread_onlynew_email) ;
        }else {
            summaries[3] = getString(R.string.unread_total_email);
        }
        // Hangout unread source : 0 hangout including sms / otherwise hangout only
        source  = PrefsNames.getIntSetting("hangout_unreadcount_source");
        if (source == 0){
            summaries[4] = getString(R.string.hangout_with_sms);
        }else {
            summaries[4] = getString(R.string.hangout_only_sms);
        }

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent intent = null;
            switch (position){
            // select an application
            case emailRow:
            	prefKey = "Email";
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra("android.intent.extra.SUBJECT", "Test");
                intent.putExtra("android.intent.extra.TEXT", "Message");
                intent.setType("message/rfc822");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_share_app)), 55);
                break;
            case smsRow:
            	prefKey = "SMS";
                intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", "", null));
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_share_app)), 55);
                break;

            case gmailAccountRow:
                Intent gmailSettingsIntent = new Intent(EmailSMSSetting.this, GmailSettingsActivity.class) ;
                startActivityForResult(gmailSettingsIntent, 56);
                break;

            case gmailUnreadRow:
            	showGmailUnreadDialog() ;
            	break;

            case hangoutRow:
                showHangoutDialog();
                break;
            }

		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 55){
                settingsChanged = true;
                // data will be null when returned and resolver set as default
                if (data == null){
                    PrefsNames.setDefaultApp(prefKey, (Intent) null);
                }else{
                    PrefsNames.setDefaultApp(prefKey, data);
                    // re-load the summaries
                   loadSummaries() ;
                }
            }
            else if (requestCode == 56){
                 // back from gmail account
                if (data != null){
                   String account = data.getStringExtra("GMAIL_SETTING") ;
                    summaries[2] = account ;

                }
            }
            adapter.notifyDataSetChanged();
        }
    }
	
	 final void showGmailUnreadDialog(){
	      final  String[]  items = new String[] { getString(R.string.unread_onlynew_email) ,
	    		                                   getString(R.string.unread_total_email)} ;
	      final int[] values =  new int[] {0, 1};
	      int curvalue = PrefsNames.getIntSetting("gmail_unreadcount_source");
	      //  build the dialog
          AlertDialog.Builder builder = new AlertDialog.Builder(EmailSMSSetting.this);

          String title = getResources().getString(R.string.gmail_unreadcount_source);
          builder.setTitle(title);

          builder.setSingleChoiceItems(items, curvalue, new GmailUnreadClickListener(this, values)); // .最後則是設置一開始預設選擇的選項，若為-1則都不選

          AlertDialog dialog = builder.create();    //創建對話方塊內容
          dialog.show() ;          //顯示對話方塊
	}

    final void showHangoutDialog(){
        final String[] items = new String[]{getString(R.string.hangout_with_sms),
                getString(R.string.hangout_only_sms)};
        final int[] values = new int[]{0, 1};
        int curvalue = PrefsNames.getIntSetting("hangout_unreadcount_source");
        AlertDialog.Builder builder = new AlertDialog.Builder(EmailSMSSetting.this);

        String title = getResources().getString(R.string.hangout_unread_count);
        builder.setTitle(title);

        builder.setSingleChoiceItems(items, curvalue, new HangoutUnreadClickListener(this, values, items)); // .最後則是設置一開始預設選擇的選項，若為-1則都不選

        AlertDialog dialog = builder.create();    //創建對話方塊內容
        dialog.show();          //顯示對話方塊
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        finishSettings() ;
	}

    private void finishSettings(){
        if (!saved){
            saved = true ;

            if (settingsChanged){
                // schedule widget refresh
                WidgetRefreshScheduler.scheduleWidgetRefresh(EmailSMSSetting.this);
            }
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
