/*
 * Feeds a list view from parallel string lists indexed by row position. getCount takes the size of
 * ids, so every other list must be at least that long or getView throws. getView inflates a row
 * layout once and keeps its seven text views in a Holder stored as the view's tag. It reuses that
 * holder whenever the list passes back a recycled view.
 */
package com.pelrorix.bestproceknpwp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SQLiteListAdapter extends BaseAdapter {
	
	ArrayList<String> ids, noResis, receivers, senders, dates, kurirs, areas;
	Context context;
	
	@Override
	public String getItem(int position) {
		return ids.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports 0 as its id; getItem returns the id string instead.
		return 0;
	}
	
	
	//add value to text view when we iterate the list
	public class Holder
	{
		TextView textId,textNoResi,textSender,textReceiver,textDate,textStatus,textKurir;
	}

	/**
	 * The parameter order differs from the field declaration: kurirs comes third, right after
	 * noResis, so callers must pass the lists in this order.
	 */
	public SQLiteListAdapter(Context context, 
			ArrayList<String> ids, 
			ArrayList<String> noResis,
			ArrayList<String> kurirs, 
			ArrayList<String> senders,
			ArrayList<String> receivers,
			ArrayList<String> dates,
			ArrayList<String> areas)
	{
		this.context = context;
		this.ids = ids;
		this.noResis = noResis;
		this.kurirs = kurirs;
		this.senders = senders;
		this.receivers = receivers;
		this.dates = dates;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return ids.size();
	}
	
	/**
	 * The argument is a list position, not a database id.
	 */
	public String getNoResi(int id) {
		return noResis.get(id);
	}
	
	public String getKurir(int id) {
		return kurirs.get(id);
	}
	
	public String getArea(int id) {
		return areas.get(id);
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		Holder holder;
		if (convert == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convert = inflater.inflate(R.layout.listviewdatalayoutnew, null);
			holder = new Holder();
			holder.textId = convert.findViewById(R.id.textViewID);
			holder.textNoResi = convert.findViewById(R.id.textViewNORESI);
			holder.textSender = convert.findViewById(R.id.textViewNAMA_PENGIRIM);
			holder.textReceiver = convert.findViewById(R.id.textViewNAMA_PENERIMA);
			holder.textDate = convert.findViewById(R.id.textViewTANGGAL_KIRIM);
			holder.textStatus = convert.findViewById(R.id.textViewSTATUS);
			holder.textKurir = convert.findViewById(R.id.textViewKURIR);
			convert.setTag(holder);
		}
		else
		{
			// A recycled row already carries its Holder as tag, so the findViewById lookups are
			// not repeated.
			holder = (Holder)convert.getTag();
		}
		holder.textId.setText(ids.get(position));
		holder.textNoResi.setText(noResis.get(position));
		holder.textSender.setText(kurirs.get(position));
		holder.textReceiver.setText(senders.get(position));
		holder.textDate.setText(receivers.get(position));
		holder.textStatus.setText(dates.get(position));
		holder.textKurir.setText(areas.get(position));
				
		return convert;
	}

	

}
