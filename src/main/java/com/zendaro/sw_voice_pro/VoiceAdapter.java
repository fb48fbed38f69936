/*
 * Adapts a list of Register records to list rows inflated from register_info. Each row shows the
 * recording's size, name, duration and the date part of its creation stamp, plus either a letter
 * badge or a rotated photo thumbnail. getView fills the shared holder through getInit and
 * prepareFields, then colors the text from the "color" preference, then wires the star, badge and
 * thumbnail clicks. The star click writes the important flag back through RegisterDataSource.
 * Badge and thumbnail clicks toggle the row's position in a SparseBooleanArray and then set which
 * action bar menu items are visible, so a menu must be set before any such click.
 */
package com.zendaro.sw_voice_pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.sw_voice_pro.entity.Register;
import com.zendaro.sw_voice_pro.persistence.RegisterDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends ArrayAdapter<Register> {
	/**
	 * Shared by getView and its click listeners. getView replaces it with a new instance on each
	 * call, and each listener points one of its view fields at the clicked view before using it.
	 */
	ViewHolder holder = new ViewHolder();
	/**
	 * Item of the row being bound or clicked; getView and each listener reload it with
	 * getItem(position) before reading it.
	 */
	Register register;
	Context context;
	ArrayList<Register> registerList;
	RegisterDataSource dataSource;
	/**
	 * These four are copies of the text views of the row most recently bound by getInit, and
	 * applyTextColor colors only these.
	 */
	TextView fileName;
	TextView createDate;
	TextView code;
	TextView duration;
	Menu menu;
	/**
	 * Static, so each constructor call replaces the value seen by every adapter; it is read for
	 * the "color" key by getView, the badge listener and fillPrefsObjects.
	 */
	static SharedPreferences prefs;
	private PreferenceChangeListener mPreferenceListener = null;
	/**
	 * WHITE when the "color" preference is "Dark", and BLACK otherwise, including when the key is
	 * missing and the default "" is read.
	 */
	int fontColor = Color.BLACK;
	
	/**
	 * Selected row positions. Only true values are stored, because selectView deletes a key on
	 * deselect, so size() equals the number of selected rows.
	 */
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	/**
	 * The same list goes to ArrayAdapter and to registerList, so add, remove and addAll here
	 * change the list that getItem and getCount read.
	 */
	public VoiceAdapter(Context context, int textViewResourceId, ArrayList<Register> registerList,
			Menu menu, RegisterDataSource dataSource, SharedPreferences prefs) {
		super(context, textViewResourceId, registerList);
		this.context = context;
		this.registerList = registerList;
		this.menu = menu;
		this.dataSource = dataSource;
		VoiceAdapter.prefs = prefs;
	}

	/**
	 * Stores the menu that later selection clicks will change, and returns true exactly when at
	 * least one row is selected.
	 */
	public boolean getMenu(Menu menu) {
		this.menu = menu;
		return getSelectedCount() > 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call builds a fresh holder and inflates a fresh view, and convertView is not
		// reused, so every row's widgets start from the layout defaults.
		holder = new ViewHolder();
		Log.v("ConvertView", String.valueOf(position));
		// Registers a new listener on every call; any preference change then recolors the last
		// bound row and clears the whole selection.
		mPreferenceListener = new PreferenceChangeListener();
		prefs.registerOnSharedPreferenceChangeListener(mPreferenceListener);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so layout_ attributes on the row's root element are not
		// applied; the lint warning for this is suppressed above.
		View view = inflater.inflate(R.layout.register_info, null);

		register = getItem(position);

		// The order is required: getInit must set the holder and text fields before prepareFields
		// fills them and fillPrefsObjects colors them.
		try {
			getInit(view);
			prepareFields(position);
			fillPrefsObjects(prefs);

			// Toggles the important flag. A null flag becomes "1" and shows the selected star; any
			// non-null value becomes null and shows the unselected star. The new value is then
			// saved by dataSource.setImportant, which matches the row by file name.
			holder.important.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					holder.important = (ImageView) v;
					register = getItem(position);

					if (register.isImportant() != null) {
						register.setImportant(null);
						holder.important
								.setImageResource(R.drawable.star_icon_unselected);
					} else {
						register.setImportant("1");
						holder.important
								.setImageResource(R.drawable.star_icon_selected);
					}

					dataSource.setImportant(register);
					notifyDataSetChanged();
				}
			});

			// Sets the holder's four text colors to BLACK for "Dark" and WHITE otherwise, which is
			// the reverse of fillPrefsObjects. It then toggles this position and updates the menu.
			holder.check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					holder.check = (TextView) v;
					register = getItem(position);
					if(prefs.getString("color", "").equals("Dark")) {
						holder.fileName.setTextColor(Color.BLACK);
						holder.duration.setTextColor(Color.BLACK);
						holder.code.setTextColor(Color.BLACK);
						holder.createDate.setTextColor(Color.BLACK);
					} else {
						holder.fileName.setTextColor(Color.WHITE);
						holder.duration.setTextColor(Color.WHITE);
						holder.code.setTextColor(Color.WHITE);
						holder.createDate.setTextColor(Color.WHITE);						
					}
					
					toggleSelection(position);
					handleActionBarMenuOptions();
				}
			});

			// Same selection toggle as the badge, without recoloring. It is the target to tap when
			// the record has a photo, because the badge is then invisible.
			holder.thumbView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					holder.thumbView = (ImageView) v;
					register = getItem(position);
					toggleSelection(position);
					handleActionBarMenuOptions();
				}
			});

			// Because selectView calls notifyDataSetChanged, a toggle reruns getView for the row,
			// which repaints this background from the new selection state.
			view.setBackgroundColor(mSelectedItemsIds.get(position) ? Color
					.parseColor("#CEE9F2") : Color.TRANSPARENT);

			view.setTag(holder);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Finds the seven row widgets, gives the five text views RobotoFontHelper's regular font, and
	 * copies four of them into the adapter fields used by applyTextColor.
	 */
	@SuppressWarnings("deprecation")
	private void getInit(View view) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		holder.important = (ImageView) view.findViewById(R.id.important);
		holder.code = (TextView) view.findViewById(R.id.code);
		RobotoFontHelper.applyTextViewRegularFont(getContext(), holder.code);
		code = holder.code;
		holder.fileName = (TextView) view.findViewById(R.id.fileName);
		RobotoFontHelper.applyTextViewRegularFont(getContext(),holder.fileName);
		fileName = holder.fileName;
		holder.createDate = (TextView) view.findViewById(R.id.createDate);
		RobotoFontHelper.applyTextViewRegularFont(getContext(), holder.createDate);
		createDate = holder.createDate;
		holder.thumbView = (ImageView) view.findViewById(R.id.thumbView);
		holder.check = (TextView) view.findViewById(R.id.check);
		RobotoFontHelper.applyTextViewRegularFont(getContext(), holder.check);

		holder.duration = (TextView) view.findViewById(R.id.duration);
		RobotoFontHelper.applyTextViewRegularFont(getContext(), holder.duration);
		duration = holder.duration;
	}

	private void prepareFields(int position) {
		// A null flag means not important; any non-null value, such as "1", shows the selected
		// star.
		if (register.isImportant() == null) {
			holder.important.setImageResource(R.drawable.star_icon_unselected);
		} else {
			holder.important.setImageResource(R.drawable.star_icon_selected);
		}

		holder.code.setText(register.getSize());
		holder.fileName.setText(register.getName());
		holder.duration.setText(register.getDuration());
		// The stamp must contain a space. Only the text before the first space is shown, so "d t"
		// shows "d"; with no space, indexOf returns -1 and substring throws.
		holder.createDate.setText(register.getCreateDate().substring(0,
				register.getCreateDate().indexOf(" ")));
		// The name must be non-empty. The badge shows its first character uppercased, so
		// "memo.3gp" gives "M". The background color comes from getLeterColor for that character
		// as stored.
		holder.check.setText(register.getName().substring(0, 1).toUpperCase());
		holder.check.setBackgroundColor(Color.parseColor(RecorderFunctions
				.getLeterColor(register.getName().substring(0, 1))));

		// With a photo the thumbnail replaces the badge. Its path is THUMB_PATH, the name up to
		// the first dot, then THUMB_EXT, so "memo.3gp" uses "memo". The bitmap is rotated by 90
		// degrees, and a name without a dot throws.
		if (register.getPhotoUrl() != null) {
			holder.check.setVisibility(View.INVISIBLE);
			holder.thumbView.setVisibility(View.VISIBLE);
			String path = Constants.THUMB_PATH
					+ register.getName().substring(0,
							register.getName().indexOf(".")) + Constants.THUMB_EXT;
			holder.thumbView.setImageBitmap(RecorderFunctions.rotateBitmap(
					RecorderFunctions.getPreview(path), 90));
			holder.check.setTag(position);
		} else {
			holder.check.setVisibility(View.VISIBLE);
			holder.thumbView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void add(Register register) {
		registerList.add(register);
		notifyDataSetChanged();
		Toast.makeText(context, registerList.toString(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Replaces the contents rather than appending. The argument must not be getRegisters() itself,
	 * because clearing first would empty it before the copy.
	 */
	public void addAll(ArrayList<Register> registerList) {
		this.registerList.clear();
		this.registerList.addAll(registerList);
		notifyDataSetChanged();
	}

	@Override
	public void remove(Register register) {
		registerList.remove(register);
		notifyDataSetChanged();
	}

	public List<Register> getRegisters() {
		return registerList;
	}

	/**
	 * Flips one position: an absent key reads false and becomes selected, and a selected one is
	 * deleted.
	 */
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// Swaps in a new array instead of clearing it, so an array returned earlier by
		// getSelectedIds keeps the old selections.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	/**
	 * Rows that are already selected stay selected.
	 */
	public void selectAll() {
		// Selects positions 0 through size-1. Each selectView call notifies the list, so n rows
		// cause n refreshes.
		for (int i = 0; i < getRegisters().size(); i++) {
			selectView(i, true);
		}
	}

	/**
	 * Only true values are stored, so getSelectedCount can use size().
	 */
	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	/**
	 * Returns the live array rather than a copy, which stays current until removeSelection
	 * replaces it.
	 */
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	/**
	 * menu must already be set through the constructor or getMenu. With several rows selected,
	 * play and delete are shown, and photo, zip share, reminder and rename are hidden; share keeps
	 * the visibility it had with one row.
	 */
	private void handleActionBarMenuOptions() {
		if (getSelectedCount() > 1) {
			menu.findItem(R.id.action_playItem).setVisible(true);
			menu.findItem(R.id.action_deleteItem).setVisible(true);
			menu.findItem(R.id.action_makePhoto).setVisible(false);
			menu.findItem(R.id.action_shareZipItem).setVisible(false);
			menu.findItem(R.id.action_alarmItem).setVisible(false);
			menu.findItem(R.id.action_editItem).setVisible(false);
		} else if (getSelectedCount() > 0) {
			menu.findItem(R.id.action_alarmItem).setVisible(true);
			menu.findItem(R.id.action_editItem).setVisible(true);
			menu.findItem(R.id.action_deleteItem).setVisible(true);
			menu.findItem(R.id.action_shareItem).setVisible(true);
			menu.findItem(R.id.action_playItem).setVisible(true);
			menu.findItem(R.id.action_makePhoto).setVisible(true);
			menu.findItem(R.id.action_shareZipItem).setVisible(true);
		} else {
			menu.findItem(R.id.action_alarmItem).setVisible(false);
			menu.findItem(R.id.action_editItem).setVisible(false);
			menu.findItem(R.id.action_deleteItem).setVisible(false);
			menu.findItem(R.id.action_shareItem).setVisible(false);
			menu.findItem(R.id.action_playItem).setVisible(false);
			menu.findItem(R.id.action_makePhoto).setVisible(false);
			menu.findItem(R.id.action_shareZipItem).setVisible(false);
		}
	}

	/**
	 * Holds the seven widgets of one row; getView also stores it as the row view's tag.
	 */
	private class ViewHolder {
		ImageView important;
		TextView code;
		TextView fileName;
		TextView createDate;
		ImageView thumbView;
		TextView check;
		TextView duration;
	}
	
	/**
	 * Runs when any key changes, not only "color". It applies the fontColor rule to the last bound
	 * row through applyTextColor and then clears every selection.
	 */
	private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if(prefs.getString("color", "").equals("Dark")) {
				fontColor = Color.WHITE;
			} else {
				fontColor = Color.BLACK;
			}
			applyTextColor(fontColor);	
			removeSelection();
		}
	}
	
	/**
	 * Uses the same color rule as PreferenceChangeListener. It must run after getInit has set the
	 * four text fields, which applyTextColor dereferences.
	 */
	private void fillPrefsObjects(SharedPreferences prefs) {
		if(prefs.getString("color", "").equals("Dark")) {
			fontColor = Color.WHITE;
		} else {
			fontColor = Color.BLACK;
		}			
		applyTextColor(fontColor);
	}
	
	private void applyTextColor(int color) {
		fileName.setTextColor(color);
		duration.setTextColor(color);
		code.setTextColor(color);
		createDate.setTextColor(color);
	}
}
