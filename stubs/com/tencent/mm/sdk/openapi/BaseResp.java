// Stand-in for WeChat's SDK: a response, written into the extras of the intent that carries it.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putInt("errCode", errCode);
		bundle.putString("transaction", transaction);
	}
}
