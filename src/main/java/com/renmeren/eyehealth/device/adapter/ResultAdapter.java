/*
 * Fills a ListView with Bluetooth LE devices found by a scan, one row per device, showing a
 * display name and the device's MAC address. getView builds the display name from the device's
 * advertised complete local name. Known name prefixes map to a user-set name read from SharePare,
 * or to a built-in default, followed by the raw name in full-width parentheses. setDeviceList
 * replaces the whole device list and clear empties it; both refresh the list at once.
 */
package com.renmeren.eyehealth.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends BaseAdapter {

    private Context context;

    /**
     * Rows are read from this list by index. setDeviceList keeps the caller's list object itself,
     * so clear() empties that same list.
     */
    private List<BluetoothLeDevice> scanResultList;

    /**
     * Holds the user-chosen name for each device kind; a blank stored value falls back to the
     * built-in label.
     */
    private  SharePare pare ;

    public ResultAdapter(Context context) {
        this.context = context;
        this.scanResultList = new ArrayList<BluetoothLeDevice>();
        pare=new SharePare(context);
    }

    public void setDeviceList(List<BluetoothLeDevice> deviceList) {
        this.scanResultList = deviceList;
        notifyDataSetChanged();
    }

    public void clear(){
        scanResultList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scanResultList.size();
    }

    @Override
    public BluetoothLeDevice getItem(int position) {
        // A position at or past the end gives null instead of an exception; a negative position
        // still reaches List.get.
        if (position >= scanResultList.size())
            return null;
        return scanResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the two TextViews are not
        // looked up again. Every branch below sets the name text, so a reused row never keeps an
        // earlier device's name.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context,R.layout.device_adapter_scan_result, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_mac= (TextView) view.findViewById(R.id.txt_mac);
        }
        BluetoothLeDevice bluetoothLeDevice = scanResultList.get(position);
        String name = bluetoothLeDevice.getAdRecordStore().getLocalNameComplete();
        String mac = bluetoothLeDevice.getDevice().getAddress();
        // A null or empty advertised name shows a blank label, while the MAC address is still
        // shown.
        if (name!=null && !"".equals(name)) {


            try{

                // The third character decides the later SW/SE/SH branches. A name shorter than
                // three characters makes substring throw, and the catch below then shows the raw
                // name.
                String sc =name.substring(2, 3);
                if(name.startsWith("JDJ")){
                    if (pare!=null&&!"".equals(pare.readLensometerName())){
                        holder.txt_name.setText(pare.readLensometerName()+"（"+name+"）");
                    }
                    else {
                        holder.txt_name.setText("焦度计（"+name+"）");
                    }
                }else if(name.startsWith("SW800")){
                    // SW800 is matched here, ahead of the lowercase-letter check. Its third
                    // character '8' would otherwise send it to the raw-name branch.
                    if (pare!=null&&!"".equals(pare.readscreenName())){
                        holder.txt_name.setText(pare.readscreenName()+"（"+name+"）");
                    }
                    else {
                        holder.txt_name.setText("屈光筛查仪（"+name+"）");
                    }
                }else if(name.startsWith("ST")){
                    if (pare!=null&&!"".equals(pare.readEyePressName())){
                        holder.txt_name.setText(pare.readEyePressName()+"（"+name+"）");
                    }
                    else {
                        holder.txt_name.setText("眼压计（"+name+"）");
                    }
                }
                else if(name.startsWith("YGYmini")){
                    if (pare!=null&&!"".equals(pare.readComputerOptoName())){
                        holder.txt_name.setText(pare.readComputerOptoName()+"（"+name+"）");
                    }
                    else {
                        holder.txt_name.setText("手持验光仪（"+name+"）");
                    }
                }
                //电脑验光仪
                else if(name.startsWith("YGY")){
                    if (pare!=null&&!"".equals(pare.readComputerOptoName())){
                        holder.txt_name.setText(pare.readComputerOptoName()+"（"+name+"）");
                    }
                    else {
                        holder.txt_name.setText("验光仪（"+name+"）");
                    }
                }
               //非接触眼压计
                else if(name.startsWith("YYJ")){
                    if (pare!=null&&!"".equals(pare.readEyePressName())){
                        holder.txt_name.setText(pare.readEyePressName()+"（"+name+"）");
                    }
                    else {
                        holder.txt_name.setText("非接触眼压计（"+name+"）");
                    }
                }else {

                    if(!"".equals(sc)){

                        char c = sc.charAt(0);
                        // SW, SE and SH names get a kind label only when the third character is a
                        // lowercase ASCII letter. For example, SWa01 gets the height/weight label,
                        // while SW801 is shown as plain SW801.
                        if(c >= 'a' && c <= 'z'){
                            if(name.startsWith("SW")){
                                if (pare!=null&&!"".equals(pare.readWeightHeightName())){
                                    holder.txt_name.setText(pare.readWeightHeightName()+"（"+name+"）");
                                }
                                else {
                                    holder.txt_name.setText("身高体重（"+name+"）");
                                }
                            }
                            else if(name.startsWith("SE")){
                                if (pare!=null&&!"".equals(pare.readInputDeviceName())){
                                    holder.txt_name.setText(pare.readInputDeviceName()+"（"+name+"）");
                                }
                                else {
                                    holder.txt_name.setText("视力（"+name+"）");
                                }
                            }
                            else if(name.startsWith("SH")){
                                if (pare!=null&&!"".equals(pare.readEyePressName())){
                                    holder.txt_name.setText(pare.readEyePressName()+"（"+name+"）");
                                }
                                else {
                                    holder.txt_name.setText("回弹式眼压计（"+name+"）");
                                }
                            }
                            else {
                                holder.txt_name.setText(name);
                            }


                        }
                        else{
                            holder.txt_name.setText(name);
                        }

                    }else{
                        holder.txt_name.setText(name);
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
                // Any failure while building the label, such as a name too short for substring,
                // falls back to the raw advertised name.
                holder.txt_name.setText(name);
            }

        }else {
            holder.txt_name.setText("");
        }
        // Set on every bind, so a recycled row never keeps an earlier device's address.
        holder.txt_mac.setText(mac);

        return view;
    }

    class ViewHolder {
        TextView txt_name;
        TextView txt_mac;
    }

}
