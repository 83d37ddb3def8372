/*
 * Shows up to twelve examination entries in a three-column grid and passes a tapped entry to a
 * DeviceSelectedListener. Entries come from a JSON string under the argument key "data". They are
 * parsed into ExaminationBean objects and copied into matchInformation, the list handed to the
 * adapter. The root view is inflated once, reused, and detached from its parent when the view is
 * destroyed.
 */
package com.renmeren.eyehealth.device.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.newadd.JsonUtil;
import com.renmeren.eyehealth.device.adapter.DeviceCustomAdapter;
import com.renmeren.eyehealth.device.listener.DeviceSelectedListener;
import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentDeviceMain extends Fragment {

    /**
     * getLeftData clears and refills this instance rather than replacing it, so the list passed to
     * the adapter is the one that receives new entries.
     */
    private List<ExaminationBean> matchInformation = new ArrayList<ExaminationBean>();
    private RecyclerView recyclerView;
    private DeviceSelectedListener listener;
    private View rootView;
    private DeviceCustomAdapter deviceCustomAdapter;

    public FragmentDeviceMain setDeviceSelectedListener(DeviceSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_main_1, null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_fragment_device_main_1);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);

        //adapter
        deviceCustomAdapter = new DeviceCustomAdapter(getActivity(),
                matchInformation);
        deviceCustomAdapter.setOnItemClickListener(new DeviceCustomAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A tap with no listener set is ignored.
                if (listener != null) {
                    listener.onDeviceSelected(itemView,
                            matchInformation.get(position));
                }
            }
        });

        recyclerView.setAdapter(deviceCustomAdapter);
        // Requires arguments that hold a "data" string; this runs after the adapter is created, so
        // deviceCustomAdapter is already set when getLeftData notifies it.
        getLeftData(JsonUtil.stringToList(getArguments().getString("data"), ExaminationBean.class));
    }

    private void getLeftData(List<ExaminationBean> data) {
        if (data == null) {
            return;
        }
        matchInformation.clear();
        // Caps the list at twelve: 15 parsed entries keep indexes 0 to 11, while 5 entries are all
        // kept; a null list returned earlier and left the current entries untouched.
        if (data.size() >= 12) {
            for (int i = 0; i < 12; i++) {
                matchInformation.add(data.get(i));
            }
        } else {
            matchInformation.addAll(data);
        }
        deviceCustomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
