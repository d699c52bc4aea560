/*
 * Text tab: the send button reads the edit box and either shows the hint toast when it is empty or
 * passes the text to the delegate with a null file path.
 */
package com.norromex.iphone6;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Shares the typed text through the delegate; an empty text is not sent.
 */
public class SendTextFragment extends Fragment {
	public FragmentDelegate delegate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_text, container, false);
		final EditText editText = (EditText) view.findViewById(R.id.edit_text);
		view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				// Only a zero-length string is refused; a single space is sent as is.
				if (text.length() == 0) {
					Toast.makeText(getActivity(), R.string.hint_text, Toast.LENGTH_SHORT).show();
				} else {
					delegate.onClickShare(text, null);
				}
			}
		});
		return view;
	}
}
