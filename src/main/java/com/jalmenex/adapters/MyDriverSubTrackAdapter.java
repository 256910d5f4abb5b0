package com.jalmenex.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalmenex.vo.DriverSubTrack;

import java.util.ArrayList;

// TODO(driver track issue): rows on layout_driver_track_row
public class MyDriverSubTrackAdapter extends ArrayAdapter<DriverSubTrack> {
	public MyDriverSubTrackAdapter(Context context, int mode, ArrayList<DriverSubTrack> items) {
		super(context, 0, items);
	}
}
