/*
 * Lists the devices found by the network scan in a ListView. setDeviceList merges each batch into
 * scanResultList, keeping only devices of the requested type that are not already present, so
 * results build up across calls until clear empties them. getView reuses row views through a
 * tagged ViewHolder and fills in the name with the device number, plus the IP address.
 */
package com.renmeren.eyehealth.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.SharePare;
import com.renmeren.eyehealth.device.bean.NetDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Udp监听的结果的adapter
 *
 */
public class NetDeviceResultAdapter extends BaseAdapter {
    private Context context;
    private List<NetDeviceInfo> scanResultList;
    private SharePare pare;

    public NetDeviceResultAdapter(Context context) {
        this.context = context;
        scanResultList = new ArrayList<NetDeviceInfo>();
    }

    public void setDeviceList(List<NetDeviceInfo> DeviceList, String deviceType) {
        for (int i = 0; i < DeviceList.size(); i++) {
            // The duplicate check uses List.contains, which relies on NetDeviceInfo.equals.
            // Example: a batch of three with two of the wanted type, one already listed, adds one
            // row.
            if (DeviceList.get(i).getDeviceType().equals(deviceType) &&!scanResultList.contains(DeviceList.get(i))) {
                scanResultList.add(DeviceList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public List<NetDeviceInfo> getDeviceList() {
        return this.scanResultList;
    }

    public void clear() {
        scanResultList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scanResultList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no stable ids are available.
        return 0;
    }

    @Override
    public NetDeviceInfo getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (position >= scanResultList.size())
            return null;
        return scanResultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the child views are looked
        // up only when a row is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    R.layout.device_adapter_udp_result, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_ip = (TextView) convertView.findViewById(R.id.txt_ip);
        }

        final NetDeviceInfo netDeviceInfo = scanResultList.get(position);

        final String deviceNo = netDeviceInfo.getDeviceNo();
        final String deviceIp = netDeviceInfo.getDeviceIp();
        // A missing or empty device number blanks the whole name, and the text is cleared
        // explicitly so a recycled row does not keep its previous contents.
        if (deviceNo != null && !"".equals(deviceNo)) {
            holder.txt_name.setText(netDeviceInfo.getChinesName() + "(" + deviceNo + ")");
        } else {
            holder.txt_name.setText("");
        }
        if (deviceIp != null && !"".equals(deviceIp)) {
            holder.txt_ip.setText(deviceIp);
        } else {
            holder.txt_ip.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView txt_name;
        TextView txt_ip;
    }
}
