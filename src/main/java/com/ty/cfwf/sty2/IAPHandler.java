/*
 * Shows the text of handler messages as long toasts on the given activity. Only messages whose
 * what is 10000 are shown, and their obj must be a String.
 */
package com.ty.cfwf.sty2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows IAPListener's SDK init result (message 10000) as a toast.
 */
public class IAPHandler extends Handler {

	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
