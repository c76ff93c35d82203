/*
 * Shows one shop read from the activity's intent. onResume fills the address, city, phone (linked
 * as a phone number), description, facility icons (dimmed when the facility is absent) and the
 * bookmark icon. Opening hours appear as a banner image. With several periods, a spinner lists
 * them; with one or none, the spinner is removed and showHours shows the first period or the
 * no-time text. The banner reports loading through onLoadStart and onLoadFinish, which swap it
 * with a progress bar. The favourite store is updated on bookmark taps and saved on pause.
 */
package com.zenvivel.shoppingtime.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.ui.BannerListener;
import com.zenvivel.shoppingtime.ui.BannerView;

/**
 * Shows location information about the selected shop.
 */
public class ShopFragment extends Fragment implements View.OnClickListener, BannerListener {
	/**
	 * Reread from the intent on each resume; when the extras hold no shop it is null, and only an
	 * error toast is shown.
	 */
	private Shop mShop;
	private BannerView hoursBanner;
	private ProgressBar hoursProgress;
	private TextView hoursText;
	private ImageView bookmarkImage;
	
	/**
	 * Shows the banner image of the chosen period; a bad index or an empty image URL falls back to
	 * the no-time text.
	 */
	final void showHours(int hoursIndex) {
		if (mShop != null && hoursIndex >= 0 && hoursIndex < mShop.periods.size()
				&& mShop.periods.get(hoursIndex).imageUrl.length() > 0)
		{
			hoursBanner.setImageUrl(mShop.periods.get(hoursIndex).imageUrl);
		} else {
			hoursText.setText(R.string.shopNoTime);
		}
	}
	/**
	 * Dims the icon only when the facility is absent, setting its alpha to 50 out of 255; present
	 * facilities keep the icon as laid out.
	 */
	private void dimUnavailable(int resId, boolean state) {
		if (!state) {
			ImageView imgView = (ImageView) getActivity().findViewById(resId);
			imgView.setAlpha(50);
			imgView.invalidate();
		}		
	}
	private void setBookmarked(boolean state) {
		bookmarkImage.setImageResource(state ?
				R.drawable.bookmark : R.drawable.bookmark_grayed);
	}
	
	@Override
	public final void onLoadStart() {
		// INVISIBLE rather than GONE keeps the banner's space, so the layout does not jump while
		// the image loads.
		hoursBanner.setVisibility(View.INVISIBLE);
		hoursProgress.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onLoadFinish() {
		hoursBanner.setVisibility(View.VISIBLE);
		hoursProgress.setVisibility(View.INVISIBLE);
	}
@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance across activity recreation; the views are looked up here,
		// and mShop is filled later in onResume.
		setRetainInstance(true);

		hoursBanner = (BannerView)getActivity().findViewById(R.id.shopHoursImg);
		hoursProgress = (ProgressBar)getActivity().findViewById(R.id.shopHoursProgress);
		hoursText = (TextView)getActivity().findViewById(R.id.shopHoursText);
		bookmarkImage = (ImageView)getActivity().findViewById(R.id.shopBookmarkImg);

		hoursBanner.setListener(this);
		bookmarkImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {	
		// The favourite store's add returns the new bookmark state, which the icon then reflects.
		setBookmarked(((App)getActivity().getApplication()).
				getFavoriteStore().add(mShop));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		return inflater.inflate(R.layout.shop_fragment, parent, false);
	}
	@Override
	public void onPause() {
		super.onPause();
		
		((App)getActivity().getApplication()).getFavoriteStore().save(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();
		
		mShop = Shop.fromBundle(getActivity().getIntent().getExtras());
		if (mShop != null) {
			getActivity().setTitle(mShop.name);
			
			((TextView)getActivity().findViewById(R.id.shopAddress)).setText(mShop.address);
			((TextView)getActivity().findViewById(R.id.shopCity)).setText(mShop.zip + " " + mShop.city);
			
			TextView phoneText = (TextView)getActivity().findViewById(R.id.shopPhone);
			phoneText.setText(mShop.phone);
			Linkify.addLinks(phoneText, Linkify.PHONE_NUMBERS);
			
			dimUnavailable(R.id.shopParkImg, mShop.hasParking);
			dimUnavailable(R.id.shopWifiImg, mShop.hasWifi);
			dimUnavailable(R.id.shopDisabledImg, mShop.hasDisabledAccess);
			
			setBookmarked(((App) getActivity().getApplication())
					.getFavoriteStore().contains(mShop));
			
			((TextView)getActivity().findViewById(R.id.shopDescription)).setText(mShop.description);
			
			// When the layout has no spinner, nothing in this method shows an hours banner.
			Spinner spinner = (Spinner)getActivity().findViewById(R.id.shopImgSpinner);
			if (spinner != null) {
				// The titles are listed in period order, so a spinner position matches the same
				// index in periods; ShopSpinnerListener is given this fragment to act on the
				// choice.
				if (mShop.periods.size() > 1) {
					String[] adapterItems = new String[mShop.periods.size()];
					for (int i = 0; i < adapterItems.length; i++) {
						adapterItems[i] = mShop.periods.get(i).title;
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_spinner_item, adapterItems);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(adapter);
					spinner.setOnItemSelectedListener(new ShopSpinnerListener(this));
				} else {
					// With one period or none, the spinner is removed, and showHours(0) either
					// shows the single banner or falls back to the no-time text.
					ViewGroup parentLayout = (ViewGroup) spinner.getParent();
					parentLayout.removeView(spinner);				
					showHours(0);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.openShopError, Toast.LENGTH_SHORT).show();
		}
	}
}
