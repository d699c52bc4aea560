/*
 * Photo tab: both select buttons ask the delegate to pick a photo, readyToSend stores the chosen
 * file path and shows its preview, and the send button hands that path to the delegate with null
 * text.
 */
package com.norromex.iphone6;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Picks a photo through the delegate, previews it and shares it.
 */
public class SendPhotoFragment extends Fragment {
	/**
	 * Must be set before any button is tapped, as the listeners read it at click time.
	 */
	public FragmentDelegate delegate;
	private String path;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo, container, false);
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.choosePhoto();
			}
		};
		view.findViewById(R.id.btn_select).setOnClickListener(choose);
		view.findViewById(R.id.btn_reselect).setOnClickListener(choose);
		view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onClickShare(null, path);
			}
		});
		return view;
	}

	/**
	 * Needs the fragment's view to exist, and decodes the file at full size.
	 */
	public void readyToSend(String path) {
		this.path = path;
		((ImageView) getView().findViewById(R.id.preview)).setImageBitmap(BitmapFactory.decodeFile(path));
		getView().findViewById(R.id.preview_panel).setVisibility(View.VISIBLE);
	}
}
