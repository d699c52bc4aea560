/*
 * Shows a full-screen dialog with no title bar, built from the alert_dialog layout, and fills its
 * title, body and two buttons from strings passed to the constructor. The constructor only stores
 * these values; views are looked up and bound in onCreate, so the layout must contain title,
 * content, btn_yes and btn_no. Each button dismisses the dialog and then calls its listener, if
 * one was given.
 */
package com.norromex.appbase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MyAlertDialog extends Dialog {
	Context _context = null;
	String _title = null;
	String _content = null;
	Button _yesBtn = null;
	Button _noBtn = null;
	String _yes = null;
	String _no = null;
	DialogInterface.OnClickListener _yesLt = null;
	DialogInterface.OnClickListener _noLt = null;
	public MyAlertDialog(Context context, String title, String content
			, String yes, DialogInterface.OnClickListener yesLt
			, String no, DialogInterface.OnClickListener noLt) {
		super(context);
		_title = title;
		_content = content;
		_yes = yes;
		_no = no;
		_yesLt = yesLt;
		_noLt = noLt;
		_context = context;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because Android rejects
		// feature requests once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setContentView(R.layout.alert_dialog);  
        // A transparent window background and MATCH_PARENT size let the layout's own drawables
        // form the visible frame across the whole screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(_title);
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(_content);
		_yesBtn = (Button) findViewById(R.id.btn_yes);
		_yesBtn.setText(_yes);
		_yesBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons pass 0 as the which argument, so callers can only tell them apart
				// by giving each its own listener.
				dismiss();
				if (_yesLt != null) {
					_yesLt.onClick(MyAlertDialog.this, 0);
				}
			}
		});
		_noBtn = (Button) findViewById(R.id.btn_no);
		_noBtn.setText(_no);
		_noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (_noLt != null) {
					_noLt.onClick(MyAlertDialog.this, 0);
				}
			}
		});
	}
}
