/*
 * Lists bank names for single choice, each row showing a selected or unselected mark taken from
 * the selected array at the same index. Tapping a row marks it, rewrites selected so only that index is 1,
 * and returns the chosen name to the caller as the "bankName" extra with RESULT_OK before
 * finishing the host Activity.
 */
package com.evdazo.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.flight.R;

public class BankTypeChooseAdapter extends BaseAdapter {

  String[] bankNames;
  Context context;
  /**
   * Parallel to bankNames: 1 marks the selected row, any other value shows the plain mark; the
   * constructor stores the caller's array itself, so changes made here are visible to the caller.
   */
  int []selected;

  public BankTypeChooseAdapter(Context context, String[] bankNames,int[]selected) {
    this.context = context;
    this.bankNames = bankNames;
    this.selected = selected;
    
  }

  @Override
  public int getCount() {
    return bankNames.length;
  }

  @Override
  public Object getItem(int position) {
    return bankNames[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // Rows are recycled, so the holder is stored in the row's tag once and read back on reuse.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.cabin_choose_item, null);
      holder = new ViewHolder();
      holder.bankName = (TextView) convertView.findViewById(R.id.cabin_name);
      holder.promotImage = (ImageView) convertView.findViewById(R.id.choose_promot);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    if(selected[position]==1){
      holder.promotImage.setImageResource(R.drawable.cabin_choosed);
    }else{
      holder.promotImage.setImageResource(R.drawable.choose_promot);
    }
    holder.bankName.setText(bankNames[position].toString());
    convertView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The listener sits on the row view itself, so its tag is the ViewHolder set when the row
        // was inflated.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.promotImage.setImageResource(R.drawable.cabin_choosed);
        // For five rows and a tap on position 2, selected becomes {0,0,1,0,0}.
        for (int i = 0; i < selected.length; i++) {
          if(i==position){
            selected[i] = 1;
          }else{
            selected[i] = 0;
          }
        }
        Intent intent = new Intent();
        intent.putExtra("bankName", bankNames[position]);
        ((Activity)context).setResult(Activity.RESULT_OK, intent);
        ((Activity)context).finish();
      }
    });
    return convertView;
  }

  public class ViewHolder {
    TextView bankName;
    ImageView promotImage;

  }

}
