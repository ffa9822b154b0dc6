/*
 * The menu screen. One listener serves all six entries and uses the tapped view's id to pick which
 * screen to open, what arguments it gets, and a name used both as the fragment tag and as the
 * back-stack entry. The screen is added on top of the menu instead of replacing it, so pressing
 * back pops it and shows the menu again.
 */
package com.velrerix.biogascalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The "Select Type" menu: each entry opens its screen over the menu, under a back-stack name that
 * the header shows.
 */
public class MenuFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_bc_2_menu, container, false);

		View.OnClickListener entryClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				Fragment fragment;
				String name;

				// Broiler and Layer share one form, as do Beef and Dairy; the tapped entry's own
				// text goes in as SUBHEADER so the form can tell them apart. Swine gets an empty
				// bundle, and any other id, here only Industrials, opens the information screen at
				// position 0.
				switch (v.getId()) {
				case R.id.textViewMenuBroiler:
				case R.id.textViewMenuLayer:
					fragment = new ChickenInputFragment();
					args.putString("SUBHEADER", ((TextView) v).getText().toString());
					name = "Poultry";
					break;
				case R.id.textViewMenuBeef:
				case R.id.textViewMenuDairy:
					fragment = new CattleInputFragment();
					args.putString("SUBHEADER", ((TextView) v).getText().toString());
					name = "Cattle";
					break;
				case R.id.textViewMenuSwine:
					fragment = new PigFragment();
					name = "Swine";
					break;
				default:
					fragment = new InformationFragment();
					args.putInt("POSITION", 0);
					name = "Industrials";
					break;
				}
				fragment.setArguments(args);

				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

				transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
				transaction.add(R.id.relativeLayoutMainContainer, fragment, name);
				transaction.addToBackStack(name);

				transaction.commit();
			}
		};

		for (int entryId : new int[] { R.id.textViewMenuBroiler, R.id.textViewMenuLayer, R.id.textViewMenuBeef,
				R.id.textViewMenuDairy, R.id.textViewMenuSwine, R.id.textViewMenuIndustrials }) {
			viewGroup.findViewById(entryId).setOnClickListener(entryClick);
		}

		return viewGroup;
	}
}
