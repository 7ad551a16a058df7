/*
 * Shows one notice, whose id comes from the "notice" intent extra, as HTML in a WebView, along
 * with its title and time. If TraderManager has no content for it yet, a content request goes out
 * and a blank page is shown. The reply arrives through onNoticesContentRsp and is posted to the UI
 * handler. There a success code redraws the stored noticeId, and an error code shows the error.
 */
package com.brilaria.core.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.brilaria.app.ZLActivity;
import com.brilaria.core.R;

import org.apache.commons.lang.StringUtils;

public class NoticeActivity extends ZLActivity {
	
	/**
	 * Read in onCreate and used only to colour the body of the blank placeholder page.
	 */
	int text_color;
	
	/**
	 * The handler uses this field, not the message, to decide which notice to redraw.
	 */
	long noticeId = 0L;
	
	WebView webView;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_TIME_OUT:

			// A timeout for MSG_NOTICE_RSP only closes the dialog, leaving whatever content was
			// already shown.
			switch (msg.arg1) {
			case MSG_NOTICE_RSP:
				closeProgressDialog();
				break;
				
			}
			break;

		case MSG_NOTICE_RSP:
			closeProgressDialog();
			// arg1 carries nRet from onNoticesContentRsp, and zero means the content can now be
			// read from TraderManager.
			if (msg.arg1 == 0)
			{
				showNoticeById(noticeId);
			}else
			{
				showErr(msg.arg1);
			}
			
		// Case MSG_NOTICE_RSP has no break and continues into default, which does nothing.
		default:
			break;
		}
	}

	void showNoticeById(long annouceId)
	{
		String html;
		String strCont = appRuntime.getTraderManager().getNoticeContent(annouceId); 
		// Blank content triggers a request and an empty page; the answer arrives as MSG_NOTICE_RSP and
		// calls this method again.
		if (StringUtils.isBlank(strCont))
		{
			// 内容尚未加载，先请求内容
			appRuntime.getTraderManager().noticeContentReq(annouceId);
			
			// The colour is split into RGB hex, so a text_color of 0xFF336699 gives color:#336699
			// and the alpha is dropped.
			html = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1.0,maximum-scale=1.0,minimum-scale=1.0,user-scalable=0\"><style type='text/css'>body{background-color:transparent;color:#%02X%02X%02X}</style></head><body></body></html>",
					Color.red(text_color),Color.green(text_color),Color.blue(text_color));
			
		}else
		{
			// strCont goes into the body as is, so markup in the content is rendered by the
			// WebView.
			html = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1.0,maximum-scale=1.0,minimum-scale=1.0,user-scalable=0\"><style type='text/css'>body{background-color:transparent;}</style></head><body>%s</body></html>",strCont); 
		}
		
		// 显示html片段 
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null); 
		
		
	    String title = appRuntime.getTraderManager().getNoticeTitle(annouceId);
	    // The title is shown both through setTitle and in the header text view, and the time text
	    // comes from getNoticeCda.
	    setTitle(title);
		setText(R.id.textview_notice_title, appRuntime.getTraderManager().getNoticeTitle(annouceId));
		setText(R.id.textview_notice_time, appRuntime.getTraderManager().getNoticeCda(annouceId));
	}
	
	@Override
	public void onNoticesContentRsp(final int nSeq, final int nRet,
			final long notid, final String content) {
		System.out.print("******************************************onNoticesContentRsp******************************************");
		
		// arg1 gets nRet and arg2 gets the id cast to int, while content goes in obj; the handler
		// reads only arg1.
		android_ui_handler.obtainMessage(MSG_NOTICE_RSP, nRet, (int)notid, content).sendToTarget();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_notice);
		
		text_color = getResources().getColor(R.color.notice_text_color);
		
		// webView must be set before showNoticeById, which loads the page into it.
		webView=(WebView)findViewById(R.id.webview_notice_content); 		
		
		if (getIntent() != null)
		{
			// With no "notice" extra the id is -1, and that is looked up and requested like any
			// other id.
			noticeId = getIntent().getLongExtra("notice", -1);
			showNoticeById(noticeId);
		}

		
	}
}
