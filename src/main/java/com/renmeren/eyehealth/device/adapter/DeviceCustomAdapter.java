/*
 * Lists examinations in a RecyclerView; each cell shows the examination's name and an icon. The
 * icon's resource id comes from turning the examination type into a string and comparing it with
 * the device-number constants in Consts. Glide then loads that id with fit-centre and
 * rounded-corner transforms at a fixed size. A tap stores the holder's current layout position in
 * layoutPosition and passes it to the registered listener.
 */
package com.renmeren.eyehealth.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.commonUtils.Consts;
import com.renmeren.eyehealth.device.newadd.net.bean.ExaminationBean;
import com.renmeren.eyehealth.device.utils.DisplayUtils;
import com.renmeren.eyehealth.device.utils.roundedimageview.GlideRoundTransform;

import java.util.List;

public class DeviceCustomAdapter extends RecyclerView.Adapter<DeviceCustomAdapter.MyViewHolder> {
	private Context context;
	/**
	 * Kept by reference, not copied. The caller owns this list and must notify the adapter after
	 * changing it.
	 */
	private List<ExaminationBean> data;
	/**
	 * Layout position of the cell tapped most recently; it stays -1 until the first tap.
	 */
	private int layoutPosition = -1;
	/**
	 * Must be set before any cell can be tapped, because the click handler calls it directly.
	 */
	private OnRecyclerViewItemClickListener mOnItemClickListener;

	public DeviceCustomAdapter(Context context, List<ExaminationBean> data) {
		this.context = context;
		this.data = data;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the RecyclerView gives the cell default layout params
		// instead of resolving the root's layout attributes against a parent.
		View view = View.inflate(context, R.layout.device_gridview_item, null);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		ExaminationBean examination = data.get(position);
		holder.mTextView.setText(examination.getExaminationName());
		// The resource id is an int, so Glide loads a local drawable. The transforms run in array
		// order, fit-centre first and then the rounded corners. The image is decoded at 105 by 80
		// dp, converted to pixels by DisplayUtils, and cached on disk in both source and
		// transformed form.
		Glide.with(context)
				.load(getIconResIdByEnumId(examination.getExaminationType() + ""))
				.transform(new BitmapTransformation[]{new FitCenter(context), new GlideRoundTransform(context)})
				.placeholder(R.mipmap.normal)
				.skipMemoryCache(false)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.override(DisplayUtils.dip2px(context, 105), DisplayUtils.dip2px(context, 80))
				.into(holder.mMImageView);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read when the click happens rather than captured from the bind
				// argument, because the holder can be rebound or moved after this listener is set.
				layoutPosition = holder.getLayoutPosition();
				mOnItemClickListener.onItemClick(view, layoutPosition);
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the ID, so an item's ID changes whenever items before it are added
		// or removed.
		return position;
	}

	/**
	 * A chain of equals checks in which the first match wins, and several device numbers share one
	 * icon. For example, the IOLMaster-computer type reaches its own icon only after every earlier
	 * constant has failed to match.
	 */
	private int getIconResIdByEnumId(String deviceType) {
		if (Consts.DeviceNo_IOLMaster.equals(deviceType)) {
			return R.mipmap.renmeren_icon_iolmaster_normal;
		}
		if (Consts.DeviceNo_RstScreen.equals(deviceType)) {
			return R.mipmap.renmeren_icon_rstscreen_normal;
		}
		if (Consts.DeviceNo_SPEC.equals(deviceType)) {
			return R.mipmap.renmeren_icon_spec_normal;
		}
		//角膜地形图
		if (Consts.DeviceNo_CornealTopoGraphy.equals(deviceType)) {
			return R.mipmap.renmeren_icon_qulv_normal;
		}
		if (Consts.DeviceNo_VisualChart.equals(deviceType)) {
			return R.mipmap.renmeren_icon_vision_normal;
		}
		if (Consts.DeviceNo_VisualChartEDTA.equals(deviceType)) {
			return R.mipmap.renmeren_icon_vision_normal;
		}
		if (Consts.DeviceNo_Optometry.equals(deviceType)) {
			return R.mipmap.renmeren_icon_optoture_normal;
		}
		if (Consts.DeviceNo_Computer.equals(deviceType)) {
			return R.mipmap.renmeren_icon_computer_normal;
		}
		if (Consts.DeviceNo_WeightHeight.equals(deviceType)) {
			return R.mipmap.renmeren_icon_weight_normal;
		}
		//非接触眼压计
		if (Consts.DeviceNo_Teno.equals(deviceType)) {
			return R.mipmap.renmeren_icon_teno_normal;
		}
		//眼底照相机
		if (Consts.DeviceNo_RetCam.equals(deviceType)) {
			return R.mipmap.renmeren_icon_retcam_press;
		}
		//焦度计
		if (Consts.DeviceNo_Lensometer.equals(deviceType)) {
			return R.mipmap.renmeren_icon_lensomer;
		}
		if (Consts.DeviceNo_Phorometer.equals(deviceType)) {
			return R.mipmap.renmeren_icon_phorometer;
		}
		//立体视
		if (Consts.DeviceNo_Seterosis.equals(deviceType)) {
			return R.mipmap.renmeren_icon_setereopsis;
		}
		if (Consts.DeviceNo_Sensitivity.equals(deviceType)) {
			return R.mipmap.renmeren_icon_sensitivity;
		}
		if (Consts.DeviceNo_Slitamp.equals(deviceType)) {
			return R.mipmap.renmeren_icon_slitamp;
		}
		if (Consts.DeviceNo_Domaineye.equals(deviceType)) {
			return R.mipmap.renmeren_icon_domaineye;
		}
		if (Consts.DeviceNo_Grade.equals(deviceType)) {
			return R.mipmap.renmeren_icon_grade_device;
		}
		//角膜曲率计
		if (Consts.DeviceNo_Keratometer.equals(deviceType)) {
			return R.mipmap.home_icon_qulv;
		}
		//皮脂测量仪
		if (Consts.DeviceNo_SebuMeter.equals(deviceType)) {
			return R.mipmap.renmeren_icon_sebumeter;
		}
		//干眼测量仪
		if (Consts.DeviceNo_DryEye.equals(deviceType)) {
			return R.mipmap.renmeren_icon_dryeye;
		}
		if (Consts.DeviceNo_VisionFunction.equals(deviceType)) {
			return R.mipmap.renmeren_icon_fouced;
		}
		//色觉
		if (Consts.DeviceNo_ColorSense.equals(deviceType)) {
			return R.mipmap.renmeren_icon_color;
		}
		if (Consts.DeviceNo_ColourVision.equals(deviceType)) {
			return R.mipmap.renmeren_icon_color;
		}
		//EDTA视力表
		if (Consts.DeviceNo_VisualChartEDTA.equals(deviceType)) {
			return R.mipmap.renmeren_icon_vision_normal;
		}
		//色觉异常板
		if (Consts.DeviceNo_ColourVisionPanel.equals(deviceType)) {
			return R.mipmap.renmeren_icon_color;
		}
		//斜视测量仪
		if (Consts.DeviceNo_Strabismus.equals(deviceType)) {
			return R.mipmap.renmeren_icon_strabsism;
		}
		//电脑验光仪(镜影法)
		if (Consts.DeviceNo_ComputerOptometrySkiascopy.equals(deviceType)) {
			return R.mipmap.renmeren_icon_computer_normal;
		}
		//电脑验光仪(麻痹法)
		if (Consts.DeviceNo_ComputerOptometryMydriasis.equals(deviceType)) {
			return R.mipmap.renmeren_icon_computer_normal;
		}
		//融合性交叉圆柱镜仪
		if (Consts.DeviceNo_FusedCrossCylinder.equals(deviceType)) {
			return R.mipmap.renmeren_icon_fouced;
		}
		//红反射
		if (Consts.DeviceNo_RedReflex.equals(deviceType)) {
			return R.mipmap.renmeren_icon_redrelx;
		}
		//其他眼疾测量设备
		if (Consts.DeviceNo_OtherOculopathy.equals(deviceType)) {
			return R.mipmap.renmeren_icon_othersick;
		}
		//其他设备描述
		if (Consts.DeviceNo_OtherRemark.equals(deviceType)) {
			return R.mipmap.renmeren_icon_otherremark;
		}
		//手动验光(镜影验光法)
		if (Consts.DeviceNo_ComputerHand.equals(deviceType)) {
			return R.mipmap.renmeren_icon_computerhand;
		}
		//OCT
		if (Consts.DeviceNo_OCT.equals(deviceType)) {
			return R.mipmap.renmeren_icon_oct;
		}
		//广角眼底照相机
		if (Consts.DeviceNo_RetcamWideAngle.equals(deviceType)) {
			return R.mipmap.renmeren_icon_wide_angle;
		}
		//电脑验光仪(离散法)
		if (Consts.DeviceNo_ComputerOptometryDiscrete.equals(deviceType)) {
			return R.mipmap.renmeren_icon_defocus;
		}
		//进行眼健康检查
		if (Consts.DeviceNo_EyeHealthCheck.equals(deviceType)) {
			return R.mipmap.renmeren_icon_general;
		}
		//干眼检查(新)
		if (Consts.DeviceNo_DryEyeNew.equals(deviceType)) {
			return R.mipmap.renmeren_icon_dryeye;
		}
		if (Consts.DeviceNo_Feeding_Apparatus.equals(deviceType)) {
			return R.mipmap.bugungyi;
		}
		if (Consts.DeviceNo_VisionFunctionEx.equals(deviceType)) {
			return R.mipmap.renmeren_icon_fouced;
		}
		if (Consts.DeviceNo_SlitLampSimple.equals(deviceType)) {
			return R.mipmap.home_icon_slitlampsimple;
		}
		if (Consts.DeviceNo_Read_Write_Analyzer.equals(deviceType)) {
			return R.mipmap.renmeren_icon_read_write_analyzer;
		}
		if (Consts.DeviceNo_IOLMaster_Computer.equals(deviceType)) {
			return R.mipmap.iolmaster_computer;
		}
		// Any type with no match gets R.mipmap.normal, the same image used as the loading
		// placeholder.
		return R.mipmap.normal;
	}

	/**
	 * Looks up the icon and name views once per inflated cell, so binding does not search the view
	 * tree again.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		private final ImageView mMImageView;
		private final TextView mTextView;

		MyViewHolder(View itemView) {
			super(itemView);
			mMImageView = itemView.findViewById(R.id.img_device_gridview_item_image);
			mTextView = itemView.findViewById(R.id.tv_device_gridview_item_name);
		}
	}


	/**
	 * Receives the tapped view and its layout position at the time of the tap.
	 */
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}
}
