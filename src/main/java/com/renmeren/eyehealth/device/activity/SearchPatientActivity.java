/*
 * Lets the user find a patient inside a chosen organization unit and screening activity, then pick
 * one of that patient's exam records and hand it back to the calling screen. The organization and
 * screening choices are made in two bottom sheets that drill down a hierarchy: clicking an item
 * requests its children and records it in a tag trail, and clicking a tag trims the trail back to
 * that level. The chosen codes change live while a sheet is open, and the "Before" copies taken
 * when it opens are restored on cancel or on a failed request. A search is sent only with
 * non-empty text, an organization code and a screening code. It loads ten patients per page into a
 * shared list, and the current selection is written to pare so that initView can restore it next
 * time. Tapping a patient loads exam records into a third sheet, and choosing a record finishes
 * with RESULT_OK plus its id and type.
 */
package com.renmeren.eyehealth.device.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.adapter.ExamRecordsDialogAdapter;
import com.renmeren.eyehealth.device.adapter.OrganizationResultListAdapter;
import com.renmeren.eyehealth.device.adapter.ScreeningResultListAdapter;
import com.renmeren.eyehealth.device.adapter.SearchPatientInfoAdapter;
import com.renmeren.eyehealth.device.newadd.ActivityUtil;
import com.renmeren.eyehealth.device.newadd.net.NetworkUtil;
import com.renmeren.eyehealth.device.newadd.net.bean.GetExamRecordsRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.GetExamRecordsResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetOrganizationUnitsByOrganizationUnitCodeResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPagedPatientsTenancyInputRequest;
import com.renmeren.eyehealth.device.newadd.net.bean.GetPagedPatientsTenancyInputResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.GetScreeningUnitsByOrganizationUnitCodeResponse;
import com.renmeren.eyehealth.device.newadd.net.bean.JsonBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches can start from the keyboard search action, the search button or pull-to-refresh. Each
 * of them checks the text, then the organization code, then the screening code, in that order,
 * before calling refreshData.
 */
public class SearchPatientActivity extends NotDeviceBaseActivity
{

	/**
	 * Page size for patient queries. The skip count is (currentPage - 1) * 10, so page 3 skips 20
	 * rows.
	 */
	private static final int MAX_RESULT_COUNT = 10;
	private EditText search_edit_Text;
	private Button search_btn;
	private TextView choose_institution_tv;
	private TextView choose_activity_tv;
	/**
	 * Trimmed text of the last refresh. Load-more continues paging only while the box still holds
	 * this exact text; otherwise it restarts from page 1.
	 */
	private String lastSearchText = "";
	private SwipeRefreshLayout patient_info_swipeRefresh_Layout;
	private RecyclerView patient_info_recyclerView;
	private SearchPatientInfoAdapter mSearchPatientInfoAdapter;
	/**
	 * One-based page counter. It is incremented before a load-more request and stepped back if
	 * that request fails.
	 */
	private int currentPage = 1;
	/**
	 * Backing list handed to the patient adapter through setNewData. A refresh clears it and a
	 * load-more appends to it.
	 */
	private List<GetPagedPatientsTenancyInputResponse.ItemsBean> dataList = new ArrayList<>();
	/**
	 * One request object, reused and overwritten with paging and filter values before every
	 * patient query.
	 */
	private GetPagedPatientsTenancyInputRequest mGetPagedPatientsTenancyInputRequest = new GetPagedPatientsTenancyInputRequest();
	/**
	 * 机构（底部展开）
	 */
	private NestedScrollView scrollView_organization;
	private RecyclerView bottom_ExamRecord_recyclerView;
	private NestedScrollView scrollView_screen;
	/**
	 * Set as soon as an item or tag is clicked in the organization sheet, so while the sheet is
	 * open it can hold a choice that is not yet confirmed.
	 */
	private String organizationCode = "";
	private String organizationName = "";

	/**
	 * Snapshot taken when the organization sheet opens. It is written back to the live fields on
	 * cancel, on a non-200 or empty-body response, and on a network failure.
	 */
	private String organizationCodeBefore = "";
	private String organizationNameBefore = "";

	/**
	 * Like the organization fields, this is updated live during drill-down in the screening sheet
	 * and is sent as the filter for patient and exam-record queries.
	 */
	private String screeningUnitCode = "";
	private String screeningName = "";

	/**
	 * Snapshot restored when the screening sheet is cancelled or its request fails.
	 */
	private String screeningUnitCodeBefore = "";
	private String screeningNameBefore = "";

	/**
	 * Rows shown in the organization sheet: the children of the most recently requested unit, or
	 * the top-level units when no parent was given.
	 */
	private List<GetOrganizationUnitsByOrganizationUnitCodeResponse> mOrganizationResultBeansList = new ArrayList<>();
	/**
	 * Trail of organization units drilled into, shown as tags. The last entry is the deepest level
	 * reached.
	 */
	private List<GetOrganizationUnitsByOrganizationUnitCodeResponse> tagOrganizationResultBeanList = new ArrayList<>();
	private OrganizationResultListAdapter mOrganizationResultListAdapter;
	private TagAdapter<GetOrganizationUnitsByOrganizationUnitCodeResponse> tagOrganizationAdapter;
	private List<GetScreeningUnitsByOrganizationUnitCodeResponse> mScreenResultBeansList = new ArrayList<>();
	private List<GetScreeningUnitsByOrganizationUnitCodeResponse> tagScreenResultBeanList = new ArrayList<>();
	private ScreeningResultListAdapter mScreeningResultListAdapter;
	private TagAdapter<GetScreeningUnitsByOrganizationUnitCodeResponse> tagScreenAdapter;
	/**
	 * 机构tag点击后选择新元素还是替换最后一个（默认新增）
	 */
	private boolean isOrganizationIsAdd = true;
	/**
	 * 筛查活动tag点击后选择新元素还是替换最后一个（默认新增）
	 */
	private boolean isScreenIsAdd = true;

	private BottomSheetDialog bottomScreenDialog;
	private BottomSheetDialog bottomOrganizationDialog;
	private BottomSheetDialog mExamRecordsSheetDialog;
	private List<GetExamRecordsResponse> mExamRecordsList = new ArrayList<>();
	private ExamRecordsDialogAdapter mExamRecordsDialogAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate, so any view lookups made during the base
		// onCreate find this layout's views.
		setContentView(R.layout.activity_search_patient);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		super.initView();
		search_edit_Text = findViewById(R.id.search_edit_Text);
		search_btn = findViewById(R.id.search_btn);
		choose_institution_tv = findViewById(R.id.choose_institution_tv);
		choose_activity_tv = findViewById(R.id.choose_activity_tv);

		// Each persisted code and name is restored separately; an empty stored value leaves the ""
		// default and a blank label.
		if (!TextUtils.isEmpty(pare.readOrganization_Code()))
		{
			organizationCode = pare.readOrganization_Code();
		}

		if (!TextUtils.isEmpty(pare.readScreening_Code()))
		{
			screeningUnitCode = pare.readScreening_Code();
		}

		if (!TextUtils.isEmpty(pare.readOrganization_DisplayName()))
		{
			organizationName = pare.readOrganization_DisplayName();
			choose_institution_tv.setText(organizationName);
		}

		if (!TextUtils.isEmpty(pare.readScreening_DisplayName()))
		{
			screeningName = pare.readScreening_DisplayName();
			choose_activity_tv.setText(screeningName);
		}

		// This activity is the shared click listener; onClick dispatches by view id.
		search_btn.setOnClickListener(this);
		choose_institution_tv.setOnClickListener(this);
		choose_activity_tv.setOnClickListener(this);

		patient_info_swipeRefresh_Layout = findViewById(R.id.patient_info_swipeRefresh_Layout);
		patient_info_recyclerView = findViewById(R.id.patient_info_recyclerView);

		Button clear_institution_btn = findViewById(R.id.clear_institution_btn);
		Button clear_activity_btn = findViewById(R.id.clear_activity_btn);

		clear_institution_btn.setOnClickListener(this);
		clear_activity_btn.setOnClickListener(this);


		// All three sheets are built once here and reused. Their child views can only be found
		// after each dialog's setContentView.
		initBottomOrganizationDialog();
		initBottomScreenDialog();
		initRefreshView();
		initExamRecordsSheetDialogDialog();

		// Every path returns false, so the editor action is never reported as consumed.
		search_edit_Text.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					hideSoftKeyboard();
					if (TextUtils.isEmpty(search_edit_Text.getText().toString().trim()))
					{
						// Stops a spinner that may already be running, so a rejected search does
						// not leave it spinning.
						if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
						{
							patient_info_swipeRefresh_Layout.setRefreshing(false);
						}
						ToastUtils.show("请输入姓名/手机号/身份证号");
						return false;
					}
					if (TextUtils.isEmpty(organizationCode))
					{
						if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
						{
							patient_info_swipeRefresh_Layout.setRefreshing(false);
						}
						ToastUtils.show("请先选择机构");
						return false;
					}

					if (TextUtils.isEmpty(screeningUnitCode))
					{
						ToastUtils.show("请先选择活动");

						if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
						{
							patient_info_swipeRefresh_Layout.setRefreshing(false);
						}

						return false;
					}
					refreshData();


				}
				return false;
			}
		});
	}

	private void initRefreshView()
	{
		// The list shows patient rows only; selection happens through item clicks that open the
		// exam-record sheet.
		patient_info_recyclerView.setLayoutManager(new LinearLayoutManager(this));
		patient_info_swipeRefresh_Layout.setRefreshing(false);
		patient_info_swipeRefresh_Layout.setColorSchemeResources(R.color.colorPrimary);
		patient_info_swipeRefresh_Layout.setProgressBackgroundColorSchemeResource(android.R.color.white);

		if (mSearchPatientInfoAdapter == null)
		{
			mSearchPatientInfoAdapter = new SearchPatientInfoAdapter();
		}
		patient_info_recyclerView.setAdapter(mSearchPatientInfoAdapter);
		// The layout has already started spinning when this fires, so each early return must
		// switch it off.
		patient_info_swipeRefresh_Layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				if (TextUtils.isEmpty(search_edit_Text.getText().toString().trim()))
				{
					if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
					{
						patient_info_swipeRefresh_Layout.setRefreshing(false);
					}
					ToastUtils.show("请输入姓名/手机号/身份证号");
					return;
				}
				if (TextUtils.isEmpty(organizationCode))
				{
					if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
					{
						patient_info_swipeRefresh_Layout.setRefreshing(false);
					}
					ToastUtils.show("请先选择机构");
					return;
				}

				if (TextUtils.isEmpty(screeningUnitCode))
				{
					ToastUtils.show("请先选择活动");

					if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
					{
						patient_info_swipeRefresh_Layout.setRefreshing(false);
					}

					return;
				}
				refreshData();
			}
		});


		mSearchPatientInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				// requireNonNull throws if the adapter has no item at this position. The patient's
				// screening id selects whose exam records are loaded.
				getExamRecords(Objects.requireNonNull(mSearchPatientInfoAdapter.getItem(position)).getScreeningId());
			}
		});

		// Fires when the list is scrolled to its end.
		mSearchPatientInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
		{
			@Override
			public void onLoadMoreRequested()
			{
				String searchText = search_edit_Text.getText().toString().trim();
				if (TextUtils.isEmpty(searchText))
				{
					return;
				}
				// Example: after searching "abc", the first load-more sets currentPage to 2 and
				// requests skip 10. If the box was edited to "abd", refreshData starts over at
				// page 1 instead.
				if (searchText.equals(lastSearchText))
				{
					// Pull-to-refresh stays disabled while a page is loading, so a refresh cannot
					// run alongside it. The callback turns it back on.
					patient_info_swipeRefresh_Layout.setEnabled(false);
					mSearchPatientInfoAdapter.setEnableLoadMore(true);
					currentPage = currentPage + 1;
					searchPagedPatients(2);
				}
				else
				{

					refreshData();
				}
			}
		}, patient_info_recyclerView);
	}

	private void refreshData()
	{
		Log.e("zlc", "调用refreshData()");
		// Reads the box again rather than trusting the caller, because load-more and the sheets
		// also call this method.
		String searchText = search_edit_Text.getText().toString().trim();
		if (TextUtils.isEmpty(searchText))
		{
			if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
			{
				patient_info_swipeRefresh_Layout.setRefreshing(false);
			}
			ToastUtils.show("请输入姓名/手机号/身份证号");
			// The search button disables itself before calling here, so it must be re-enabled on
			// this early exit or it would stay disabled.
			search_btn.setEnabled(true);
			return;
		}
		else
		{

			// Only a validated search updates lastSearchText, which later decides whether
			// load-more continues or restarts.
			lastSearchText = searchText;
		}

		dataList.clear();
		if (mSearchPatientInfoAdapter != null)
		{
			mSearchPatientInfoAdapter.notifyDataSetChanged();
			// Load-more is switched off while page 1 is being fetched, so the emptied list cannot
			// trigger a page-2 request at the same time.
			mSearchPatientInfoAdapter.setEnableLoadMore(false);
		}
		if (patient_info_swipeRefresh_Layout != null && !patient_info_swipeRefresh_Layout.isRefreshing())
		{
			patient_info_swipeRefresh_Layout.setRefreshing(true);
		}

		// Mode 1 marks this as a refresh; load-more calls the search with mode 2.
		currentPage = 1;
		searchPagedPatients(1);
	}

	private void searchPagedPatients(Integer refresh_loadMore_enum)
	{
		Log.e("zlc", "进入searchPagedPatients方法     " + refresh_loadMore_enum);
		// The request always carries lastSearchText, not the live box text, so every page of one
		// search uses the same query.
		mGetPagedPatientsTenancyInputRequest.setMaxResultCount(MAX_RESULT_COUNT);
		mGetPagedPatientsTenancyInputRequest.setSkipCount((currentPage - 1) * MAX_RESULT_COUNT);
		mGetPagedPatientsTenancyInputRequest.setOrganizationCode(organizationCode);
		mGetPagedPatientsTenancyInputRequest.setScreeningUnitCode(screeningUnitCode);
		mGetPagedPatientsTenancyInputRequest.setSearchText(lastSearchText);

		// The selection is persisted on every query, whether refresh or load-more, and is what
		// initView restores on the next launch.
		pare.writeOrganization_Code(organizationCode);
		pare.writeOrganization_DisplayName(organizationName);


		pare.writeScreening_Code(screeningUnitCode);
		pare.writeScreening_DisplayName(screeningName);
				NetworkUtil.getInstance().searchPagedPatients(new Callback<JsonBean<GetPagedPatientsTenancyInputResponse>>()
				{
					@Override
					public void onResponse(Call<JsonBean<GetPagedPatientsTenancyInputResponse>> call, Response<JsonBean<GetPagedPatientsTenancyInputResponse>> response)
					{
						JsonBean<GetPagedPatientsTenancyInputResponse> bean = response.body();
						// A non-200 status or a missing body skips all list handling; only the
						// shared tail below runs.
						if (response.code() == 200 && bean != null)
						{
							GetPagedPatientsTenancyInputResponse result = bean.getResult();
							if (result != null)
							{
								//refresh_loadMore_enum说明：
								//0、1  刷新   2  加载更多
								if (refresh_loadMore_enum == 0 || 1 == refresh_loadMore_enum)
								{
									//刷新数据
									if (result.getItems() != null && result.getItems().size() != 0)
									{
										// In refresh mode the list was already cleared by
										// refreshData, so appending here leaves exactly the first
										// page.
										dataList.addAll(result.getItems());
									}
									else
									{
										dataList.clear();
									}
									if (mSearchPatientInfoAdapter != null)
									{
										mSearchPatientInfoAdapter.setNewData(dataList);
									}
								}
								else if (2 == refresh_loadMore_enum)
								{
									//加载更多
									if (currentPage == 1)
									{
										// If the counter reads 1 in load-more mode, the list is
										// restarted rather than appended to.
										if (dataList != null)
										{
											dataList.clear();
										}
									}
									if (result.getItems() != null && result.getItems().size() != 0)
									{
										dataList.addAll(result.getItems());
									}
									if (mSearchPatientInfoAdapter != null)
									{
										mSearchPatientInfoAdapter.setNewData(dataList);
									}
									//请求回来后需要结束加载进度条
									if (result.getItems() != null && result.getItems().size() != 0)
									{
										if (mSearchPatientInfoAdapter != null)
										{
											mSearchPatientInfoAdapter.loadMoreComplete();
										}
									}
									else
									{
										if (mSearchPatientInfoAdapter != null)
										{
											mSearchPatientInfoAdapter.loadMoreComplete();
											mSearchPatientInfoAdapter.loadMoreEnd();
										}

									}

									if (patient_info_swipeRefresh_Layout != null)
									{
										// Re-enables the pull-to-refresh that was disabled when
										// this load-more began.
										patient_info_swipeRefresh_Layout.setEnabled(true);
									}
								}
							}
							else
							{
								// A null result on page 1 empties the list; on a later page it
								// only ends paging and keeps the rows already shown.
								if (currentPage == 1)
								{
									if (dataList != null)
									{
										dataList.clear();
									}
									if (mSearchPatientInfoAdapter != null)
									{
										mSearchPatientInfoAdapter.notifyDataSetChanged();
									}
								}
								else
								{
									if (mSearchPatientInfoAdapter != null)
									{
										mSearchPatientInfoAdapter.loadMoreEnd();
									}
								}
							}
						}
						// Runs for every response, including non-200 ones, so the spinner stops
						// and the search button comes back.
						if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
						{
							patient_info_swipeRefresh_Layout.setRefreshing(false);
						}
						search_btn.setEnabled(true);
					}

					@Override
					public void onFailure(Call<JsonBean<GetPagedPatientsTenancyInputResponse>> call, Throwable e)
					{
						if (patient_info_swipeRefresh_Layout != null)
						{
							patient_info_swipeRefresh_Layout.setRefreshing(false);
						}
						if (mSearchPatientInfoAdapter != null)
						{
							// loadMoreFail is called for refreshes as well as load-more.
							mSearchPatientInfoAdapter.loadMoreFail();
						}
						if (refresh_loadMore_enum == 2)
						{
							// Steps the page back so the next load-more retries the same page.
							// Example: page 3 fails, the counter returns to 2, and the retry
							// increments it to 3 again.
							currentPage = currentPage - 1;
							if (patient_info_swipeRefresh_Layout != null)
							{
								patient_info_swipeRefresh_Layout.setEnabled(true);
							}
						}
						search_btn.setEnabled(true);
					}
				}, mGetPagedPatientsTenancyInputRequest);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.search_btn:
				hideSoftKeyboard();
				if (TextUtils.isEmpty(search_edit_Text.getText().toString().trim()))
				{
					if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
					{
						patient_info_swipeRefresh_Layout.setRefreshing(false);
					}
					ToastUtils.show("请输入姓名/手机号/身份证号");
					return;
				}
				if (TextUtils.isEmpty(organizationCode))
				{
					if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
					{
						patient_info_swipeRefresh_Layout.setRefreshing(false);
					}
					ToastUtils.show("请先选择机构");
					return;
				}

				if (TextUtils.isEmpty(screeningUnitCode))
				{
					if (patient_info_swipeRefresh_Layout != null && patient_info_swipeRefresh_Layout.isRefreshing())
					{
						patient_info_swipeRefresh_Layout.setRefreshing(false);
					}
					ToastUtils.show("请先选择活动");
					return;
				}
				// Stays disabled until the search callback, or refreshData's early exit,
				// re-enables it, so repeated taps cannot start overlapping searches.
				search_btn.setEnabled(false);
				refreshData();

				break;
			case R.id.choose_institution_tv:
				// The snapshot is taken before the trail is cleared, and the request passes a null
				// parent, so drill-down always restarts at the top-level units.
				organizationCodeBefore = organizationCode;
				organizationNameBefore = organizationName;
				clearOrganization();
				getOrganizationUnitsByOrganizationUnitCode(false, null);
				break;
			case R.id.choose_activity_tv:
				// Screening activities are requested per organization code, so an organization
				// must be chosen first.
				if (TextUtils.isEmpty(organizationCode))
				{
					ToastUtils.show("请先选择机构");
					return;
				}

				screeningUnitCodeBefore = screeningUnitCode;
				screeningNameBefore = screeningName;

				clearScreeningActivity();
				getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(false, null);
				break;
			case R.id.clear_institution_btn:
				clearInstitution();
				break;
			case R.id.clear_activity_btn:
				clearActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * 清除全部机构、活动选择
	 */
	private void clearInstitution()
	{
		// Resets the organization choice, its sheet rows and trail, and then, through
		// clearActivity, the screening choice and the patient results too.
		organizationCode = "";
		organizationName = "";
		choose_institution_tv.setText("");

		mOrganizationResultBeansList.clear();
		if (mOrganizationResultListAdapter != null)
		{
			mOrganizationResultListAdapter.notifyDataSetChanged();
		}
		clearOrganization();
		clearActivity();

	}

	private void clearOrganization()
	{
		// Resets only the trail and its add mode. organizationCode and organizationName are left
		// untouched.
		isOrganizationIsAdd = true;
		tagOrganizationResultBeanList.clear();
		if (tagOrganizationAdapter != null)
		{
			tagOrganizationAdapter.notifyDataChanged();
		}
	}

	private void clearActivity()
	{
		// Screening units belong to an organization, so every organization change passes through
		// here. It also empties the patient list, turns off load-more and resets the page counter.
		screeningUnitCode = "";
		screeningName = "";
		choose_activity_tv.setText("");
		mScreenResultBeansList.clear();
		if (mScreeningResultListAdapter != null)
		{
			mScreeningResultListAdapter.notifyDataSetChanged();
		}
		clearScreeningActivity();
		dataList.clear();
		if (mSearchPatientInfoAdapter != null)
		{
			mSearchPatientInfoAdapter.notifyDataSetChanged();
			mSearchPatientInfoAdapter.setEnableLoadMore(false);
		}
		currentPage = 1;
	}

	private void clearScreeningActivity()
	{
		// Like clearOrganization, this clears only the screening trail and returns its add mode to
		// appending.
		isScreenIsAdd = true;
		tagScreenResultBeanList.clear();
		if (tagScreenAdapter != null)
		{
			tagScreenAdapter.notifyDataChanged();
		}
	}

	/**
	 * @param bottomSheetDialog dialog
	 */
	private void showBottomSheetDialog(BottomSheetDialog bottomSheetDialog)
	{
		// Shows the sheet only while ActivityUtil.isLiving reports the activity alive and the
		// sheet is not already showing.
		if (ActivityUtil.isLiving(this))
		{
			if (bottomSheetDialog != null && !bottomSheetDialog.isShowing())
			{
				bottomSheetDialog.show();
			}
		}
	}

	/**
	 * dialog消失时的监听事件
	 *
	 * @param bottomSheetDialog bottomSheetDialog
	 */
	private void setBottomSheetDialogDismissListener(BottomSheetDialog bottomSheetDialog)
	{
		if (bottomSheetDialog != null)
		{
			// A dismissed sheet is also cancelled through cancelBottomDialog.
			bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					cancelBottomDialog(bottomSheetDialog);
				}
			});
		}
	}

	//取消dialog
	private void cancelBottomDialog(BottomSheetDialog dialog)
	{
		if (dialog != null)
		{
			dialog.cancel();
		}
	}

	/**
	 * 取消dialog
	 */
	private void destroyDialog(BottomSheetDialog dialog)
	{
		// Same body as cancelBottomDialog; it is called from onDestroy for all three sheets.
		if (dialog != null)
		{
			dialog.cancel();
		}
	}

	/**
	 * 初始化机构
	 */
	private void initBottomOrganizationDialog()
	{
		if (bottomOrganizationDialog == null)
		{
			bottomOrganizationDialog = new BottomSheetDialog(this, R.style.bottom_dialog);
			bottomOrganizationDialog.setContentView(R.layout.bottom_organizaition_dialog);
			// Back and outside touches do not close the sheet. It closes only through its cancel
			// or confirm buttons or through the request callbacks.
			bottomOrganizationDialog.setCancelable(false);
			bottomOrganizationDialog.setCanceledOnTouchOutside(false);
		}
		setBottomSheetDialogDismissListener(bottomOrganizationDialog);
		scrollView_organization = bottomOrganizationDialog.findViewById(R.id.scrollView_organization);
		RecyclerView organization_recyclerView = bottomOrganizationDialog.findViewById(R.id.organization_recyclerView);
		TagFlowLayout id_flowlayout = bottomOrganizationDialog.findViewById(R.id.id_flowlayout);
		TextView organization_cancel = bottomOrganizationDialog.findViewById(R.id.organization_cancel);
		TextView organization_sure = bottomOrganizationDialog.findViewById(R.id.organization_sure);
		Objects.requireNonNull(organization_recyclerView).setFocusableInTouchMode(false);
		organization_recyclerView.setLayoutManager(new LinearLayoutManager(this));
		organization_recyclerView.setNestedScrollingEnabled(false);
		scrollView_organization.smoothScrollTo(0, 0);
		if (mOrganizationResultListAdapter == null)
		{
			mOrganizationResultListAdapter = new OrganizationResultListAdapter();
		}
		organization_recyclerView.setAdapter(mOrganizationResultListAdapter);
		// The adapter is bound to the field list itself, so later clear and addAll calls on that
		// list, followed by notifyDataSetChanged, update the sheet.
		mOrganizationResultListAdapter.setNewData(mOrganizationResultBeansList);
		mOrganizationResultListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				organizationItemClick(position);
			}
		});
		// The tag adapter wraps the trail list, so changes to that list show up after
		// notifyDataChanged.
		tagOrganizationAdapter = new TagAdapter<GetOrganizationUnitsByOrganizationUnitCodeResponse>(tagOrganizationResultBeanList)
		{
			@Override
			public View getView(FlowLayout parent, int position, GetOrganizationUnitsByOrganizationUnitCodeResponse t)
			{
				TextView tv = (TextView) LayoutInflater.from(SearchPatientActivity.this).inflate(R.layout.item_organization_tag, parent, false);
				if (t != null)
				{
					tv.setText(t.getDisplayName());
				}

				return tv;
			}
		};
		Objects.requireNonNull(id_flowlayout).setAdapter(tagOrganizationAdapter);
		id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
		{
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent)
			{
				organizationTagClick(position);
				return true;
			}
		});
		Objects.requireNonNull(organization_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Cancel restores the codes only. The trail cleared when the sheet opened stays
				// empty, and the label keeps its old text because it is only set on confirm.
				organizationCode = organizationCodeBefore;
				organizationName = organizationNameBefore;
				cancelBottomDialog(bottomOrganizationDialog);
			}
		});
		Objects.requireNonNull(organization_sure).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A non-empty trail means a unit was chosen: its name goes to the label and the
				// old screening choice is dropped. An empty trail means nothing was drilled into,
				// so the whole selection is cleared.
				cancelBottomDialog(bottomOrganizationDialog);
				if (tagOrganizationResultBeanList.size() != 0)
				{
					choose_institution_tv.setText(organizationName);
					clearActivity();
				}
				else
				{
					clearInstitution();
				}
			}
		});
	}

	private void organizationTagClick(int position)
	{
		// Removes every entry after the clicked tag; i is stepped back because the list shifts
		// left. Example: trail [A, B, C, D] and a click on index 1 removes C, then D, leaving [A,
		// B].
		for (int i = 0; i < tagOrganizationResultBeanList.size(); i++)
		{
			if (i > position)
			{
				tagOrganizationResultBeanList.remove(i);
				i--;
			}
		}
		if (tagOrganizationAdapter != null)
		{
			tagOrganizationAdapter.notifyDataChanged();
		}
		// After trimming, the clicked tag is always the last entry, so this sets replace mode. The
		// next item clicked in the sheet then overwrites that tag instead of appending.
		isOrganizationIsAdd = position != tagOrganizationResultBeanList.size() - 1;
		organizationCode = tagOrganizationResultBeanList.get(position).getCode();
		organizationName = tagOrganizationResultBeanList.get(position).getDisplayName();
		// Reloads the level the clicked tag sits on: the top-level units for index 0, otherwise
		// the children of the tag before it. Passing true keeps the callback from touching the
		// trail.
		if (position == 0)
		{
			getOrganizationUnitsByOrganizationUnitCode(true, null);
		}
		else
		{
			getOrganizationUnitsByOrganizationUnitCode(true, tagOrganizationResultBeanList.get(position - 1));
		}
	}

	private void organizationItemClick(int position)
	{
		// Selects the unit at once, then requests its children. Passing false lets the callback
		// add the unit to the trail.
		GetOrganizationUnitsByOrganizationUnitCodeResponse item = mOrganizationResultListAdapter.getItem(position);

		if (item == null)
		{
			return;
		}
		organizationCode = item.getCode();
		organizationName = item.getDisplayName();
		getOrganizationUnitsByOrganizationUnitCode(false, item);
	}

	/**
	 * 初始化筛查活动
	 */
	private void initBottomScreenDialog()
	{
		if (bottomScreenDialog == null)
		{
			bottomScreenDialog = new BottomSheetDialog(this, R.style.bottom_dialog);
			bottomScreenDialog.setContentView(R.layout.bottom_screening_dialog);
			bottomScreenDialog.setCancelable(false);
			// Like the organization sheet, this sheet closes only through its buttons or the
			// request callbacks.
			bottomScreenDialog.setCanceledOnTouchOutside(false);
		}
		setBottomSheetDialogDismissListener(bottomScreenDialog);
		scrollView_screen = bottomScreenDialog.findViewById(R.id.scrollView_screen);
		RecyclerView screen_recyclerView = bottomScreenDialog.findViewById(R.id.screen_recyclerView);
		TagFlowLayout id_flowlayout_screen = bottomScreenDialog.findViewById(R.id.id_flowlayout_screen);
		TextView screen_cancel = bottomScreenDialog.findViewById(R.id.screen_cancel);
		TextView screen_sure = bottomScreenDialog.findViewById(R.id.screen_sure);

		Objects.requireNonNull(screen_recyclerView).setFocusableInTouchMode(false);
		screen_recyclerView.setLayoutManager(new LinearLayoutManager(this));
		screen_recyclerView.setNestedScrollingEnabled(false);
		scrollView_screen.smoothScrollTo(0, 0);
		if (mScreeningResultListAdapter == null)
		{
			mScreeningResultListAdapter = new ScreeningResultListAdapter();
		}
		screen_recyclerView.setAdapter(mScreeningResultListAdapter);
		// Bound to the field list, so the screening request callback updates the rows in place.
		mScreeningResultListAdapter.setNewData(mScreenResultBeansList);
		mScreeningResultListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				screenItemClick(position);
			}
		});
		tagScreenAdapter = new TagAdapter<GetScreeningUnitsByOrganizationUnitCodeResponse>(tagScreenResultBeanList)
		{
			@Override
			public View getView(FlowLayout parent, int position, GetScreeningUnitsByOrganizationUnitCodeResponse t)
			{
				TextView tv = (TextView) LayoutInflater.from(SearchPatientActivity.this).inflate(R.layout.item_organization_tag, parent, false);
				if (t != null)
				{
					tv.setText(t.getDisplayName());
				}

				return tv;
			}
		};
		Objects.requireNonNull(id_flowlayout_screen).setAdapter(tagScreenAdapter);
		id_flowlayout_screen.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
		{
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent)
			{
				screenTagClick(position);
				return true;
			}
		});
		Objects.requireNonNull(screen_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Restores only the screening code and name. The label is unchanged because only
				// confirm writes it.
				screeningUnitCode = screeningUnitCodeBefore;
				screeningName = screeningNameBefore;
				cancelBottomDialog(bottomScreenDialog);
			}
		});
		Objects.requireNonNull(screen_sure).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A confirmed choice starts a search straight away; refreshData still rejects
				// empty search text.
				cancelBottomDialog(bottomScreenDialog);
				if (tagScreenResultBeanList.size() != 0)
				{
					choose_activity_tv.setText(screeningName);

					refreshData();
				}
				else
				{
					clearActivity();
				}
			}
		});
	}

	private void screenItemClick(int position)
	{
		GetScreeningUnitsByOrganizationUnitCodeResponse item = mScreeningResultListAdapter.getItem(position);

		if (item == null)
		{
			return;
		}
		screeningUnitCode = item.getCode();
		screeningName = item.getDisplayName();
		getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(false, item);
	}

	private void screenTagClick(int position)
	{
		// Same trimming as the organization trail: everything after the clicked tag is removed.
		for (int i = 0; i < tagScreenResultBeanList.size(); i++)
		{
			if (i > position)
			{
				tagScreenResultBeanList.remove(i);
				i--;
			}
		}
		if (tagScreenAdapter != null)
		{
			tagScreenAdapter.notifyDataChanged();
		}
		screeningUnitCode = tagScreenResultBeanList.get(position).getCode();
		screeningName = tagScreenResultBeanList.get(position).getDisplayName();

		//判断一下当前点击的是第几个
		if (position == tagScreenResultBeanList.size() - 1)
		{
			isScreenIsAdd = false;
		}
		else
		{
			isScreenIsAdd = true;
		}

		// Index 0 reloads the organization's top-level activities; a deeper tag reloads the
		// children of the tag before it.
		if (position == 0)
		{
			getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(true, null);
		}
		else
		{
			getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(true, tagScreenResultBeanList.get(position - 1));
		}
	}

	private void initExamRecordsSheetDialogDialog()
	{
		if (mExamRecordsSheetDialog == null)
		{
			mExamRecordsSheetDialog = new BottomSheetDialog(this, R.style.bottom_dialog);
			mExamRecordsSheetDialog.setContentView(R.layout.bottom_search_patient_exam_record_dialog_layout);
			mExamRecordsSheetDialog.setCancelable(false);
			mExamRecordsSheetDialog.setCanceledOnTouchOutside(false);
		}
		// This sheet has its own cancel button and no confirm, because picking a record both
		// selects and closes.
		setBottomSheetDialogDismissListener(mExamRecordsSheetDialog);
		TextView slitamp_cancel_tv = mExamRecordsSheetDialog.findViewById(R.id.slitamp_cancel_tv);
		Objects.requireNonNull(slitamp_cancel_tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//取消
				cancelBottomDialog(mExamRecordsSheetDialog);
			}
		});
		bottom_ExamRecord_recyclerView = mExamRecordsSheetDialog.findViewById(R.id.bottom_slitamp_type_recyclerView);
		bottom_ExamRecord_recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Both this call and the one after each request keep the record list starting at the top.
		bottom_ExamRecord_recyclerView.smoothScrollToPosition(0);
		if (mExamRecordsDialogAdapter == null)
		{
			mExamRecordsDialogAdapter = new ExamRecordsDialogAdapter();
		}
		mExamRecordsDialogAdapter.setNewData(mExamRecordsList);
		bottom_ExamRecord_recyclerView.setAdapter(mExamRecordsDialogAdapter);
		mExamRecordsDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				examRecordsItemClick(position);
			}
		});
	}

	private void examRecordsItemClick(int position)
	{
		// The id and type are read before the selection flags change and before the sheet closes.
		String examRecordId = mExamRecordsDialogAdapter.getData().get(position).getExamRecordId();
		String examRecordType = mExamRecordsDialogAdapter.getData().get(position).getExamRecordType();
		setSingleChooseClick(mExamRecordsList, position, mExamRecordsDialogAdapter);
		//取消
		cancelBottomDialog(mExamRecordsSheetDialog);
		//跳转返回上个页面
		returnBeforeActivity(examRecordId, examRecordType);
	}

	private void returnBeforeActivity(String examRecordId, String examRecordType)
	{
		Intent mIntent = new Intent();
		// The caller reads these two extras by key after this activity finishes with RESULT_OK.
		mIntent.putExtra("examRecordId", examRecordId);
		mIntent.putExtra("examRecordType", examRecordType);
		// 设置结果，并进行传送
		setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * Clears every item's selected flag, then sets the clicked one, so exactly one record is
	 * marked. This dataList parameter hides the patient list field of the same name.
	 */
	private void setSingleChooseClick(List<GetExamRecordsResponse> dataList, int position, BaseQuickAdapter adapter)
	{
		if (dataList == null || adapter == null)
		{
			return;
		}

		int dataSize = dataList.size();
		for (int positionTemp = 0; positionTemp < dataSize; positionTemp++)
		{
			dataList.get(positionTemp).setSelected(false);
		}
		dataList.get(position).setSelected(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据上级机构的code获取机构列表
	 */
	private void getOrganizationUnitsByOrganizationUnitCode(boolean isOrganizationTagClick, GetOrganizationUnitsByOrganizationUnitCodeResponse organizationResponse)
	{
		openProgressDialog();

		// The sheet rows are emptied before the request, so stale children never show while the
		// next level loads.
		mOrganizationResultBeansList.clear();
		if (mOrganizationResultListAdapter != null)
		{
			mOrganizationResultListAdapter.notifyDataSetChanged();
		}

		String code = "";
		// A null parent sends "" as the code, which requests the top-level units.
		code = (organizationResponse != null) ? organizationResponse.getCode() : "";

		Log.e("TAG", code);
		NetworkUtil.getInstance().getOrganizationUnitsByOrganizationUnitCode(new Callback<JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>>>()
				{
					@Override
					public void onResponse(Call<JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>>> call, Response<JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>>> response)
					{
						JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>> bean = response.body();
						// The progress dialog is closed on every response, before any status
						// check.
						closeProgressDialog();
						if (response.code() == 200 && bean != null)
						{
							List<GetOrganizationUnitsByOrganizationUnitCodeResponse> result = bean.getResult();

							if (result != null && result.size() != 0)
							{
								mOrganizationResultBeansList.addAll(result);
							}
							else
							{
								// A clicked unit with no children is a leaf, so it is committed
								// directly: the sheet closes, the label is set and the screening
								// choice is reset. The unit is still added to the trail further
								// down.
								if (organizationResponse != null)
								{
									cancelBottomDialog(bottomOrganizationDialog);
									choose_institution_tv.setText(organizationName);
									clearActivity();
								}
							}
						}
						else
						{
							//请求失败时关闭
							organizationCode = organizationCodeBefore;
							organizationName = organizationNameBefore;
							cancelBottomDialog(bottomOrganizationDialog);
						}

						if (mOrganizationResultListAdapter != null)
						{
							mOrganizationResultListAdapter.notifyDataSetChanged();
						}

						// Only the top-level request opens the sheet; deeper requests refill the
						// sheet that is already open. An empty top level shows a toast instead.
						if (organizationResponse == null)
						{
							if (mOrganizationResultBeansList.size() != 0)
							{
								showBottomSheetDialog(bottomOrganizationDialog);
								if (scrollView_organization != null)
								{
									scrollView_organization.smoothScrollTo(0, 0);
								}
							}
							else
							{
								ToastUtils.show("该账号没有负责的机构");
							}
						}

						// Item clicks add or replace a trail entry; tag clicks keep the trail as
						// already trimmed.
						if (!isOrganizationTagClick)
						{
							addOrganizationTagData(organizationResponse);
						}
					}

					@Override
					public void onFailure(Call<JsonBean<List<GetOrganizationUnitsByOrganizationUnitCodeResponse>>> call, Throwable e)
					{
						closeProgressDialog();
						organizationCode = organizationCodeBefore;
						organizationName = organizationNameBefore;
						cancelBottomDialog(bottomOrganizationDialog);

					}
				}, code);
	}

	private void addOrganizationTagData(GetOrganizationUnitsByOrganizationUnitCodeResponse organizationResponse)
	{
		// Add mode appends the unit unless it is null or already in the trail. When the sheet
		// first opens, the parent is null, so nothing is added.
		if (isOrganizationIsAdd)
		{
			if (organizationResponse != null && !tagOrganizationResultBeanList.contains(organizationResponse))
			{
				tagOrganizationResultBeanList.add(organizationResponse);
			}
		}
		else
		{
			// Replace mode overwrites the tag clicked last and then goes back to appending.
			// Example: a click on tag B in [A, B] followed by picking sibling B2 gives [A, B2].
			tagOrganizationResultBeanList.set(tagOrganizationResultBeanList.size() - 1, organizationResponse);
			isOrganizationIsAdd = true;
		}

		if (tagOrganizationAdapter != null)
		{
			tagOrganizationAdapter.notifyDataChanged();
		}
	}

	/**
	 * 根据机构和上级筛查活动获取筛查活动列表
	 */
	private void getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(boolean isScreenTagClick, GetScreeningUnitsByOrganizationUnitCodeResponse screenResponse)
	{
		openProgressDialog();
		mScreenResultBeansList.clear();
		if (mScreeningResultListAdapter != null)
		{
			mScreeningResultListAdapter.notifyDataSetChanged();
		}
		// With no parent activity, the code is "" and the id is null, which asks for the
		// organization's top-level activities.
		String screeningCode = screenResponse != null ? screenResponse.getCode() : "";
		Integer screeningId = screenResponse != null ? screenResponse.getId() : null;
		NetworkUtil.getInstance().getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode(new Callback<JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>>>()
				{
					@Override
					public void onResponse(Call<JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>>> call, Response<JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>>> response)
					{
						JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>> bean = response.body();
						closeProgressDialog();
						if (response.code() == 200 && bean != null)
						{
							List<GetScreeningUnitsByOrganizationUnitCodeResponse> result = bean.getResult();
							if (result != null && result.size() != 0)
							{
								mScreenResultBeansList.addAll(result);
							}
							else
							{
								// A leaf activity is committed directly and a search starts, in
								// the same way as confirming the sheet.
								if (screenResponse != null)
								{
									cancelBottomDialog(bottomScreenDialog);
									choose_activity_tv.setText(screeningName);

									refreshData();
								}
							}
						}
						else
						{
							//请求失败时关闭
							screeningUnitCode = screeningUnitCodeBefore;
							screeningName = screeningNameBefore;
							cancelBottomDialog(bottomScreenDialog);
						}

						if (mScreeningResultListAdapter != null)
						{
							mScreeningResultListAdapter.notifyDataSetChanged();
						}

						// As with organizations, only the top-level request opens the sheet or
						// reports that the organization has no activities.
						if (screenResponse == null)
						{
							if (mScreenResultBeansList.size() != 0)
							{
								showBottomSheetDialog(bottomScreenDialog);
								if (scrollView_screen != null)
								{
									scrollView_screen.smoothScrollTo(0, 0);
								}
							}
							else
							{
								ToastUtils.show("此机构下无筛查活动");
							}
						}

						if (!isScreenTagClick)
						{
							addScreenTagData(screenResponse);
						}
					}

					@Override
					public void onFailure(Call<JsonBean<List<GetScreeningUnitsByOrganizationUnitCodeResponse>>> call, Throwable e)
					{
						Log.e("zlc", "getScreeningUnitsByOrganizationUnitCodeScreeningUnitCode  onFailure->" + e.getMessage());
						closeProgressDialog();
						screeningUnitCode = screeningUnitCodeBefore;
						screeningName = screeningNameBefore;
						cancelBottomDialog(bottomScreenDialog);
					}
				}, organizationCode, screeningCode, screeningId);
	}

	private void addScreenTagData(GetScreeningUnitsByOrganizationUnitCodeResponse screenResponse)
	{
		// Uses the same add-or-replace rules as addOrganizationTagData, applied to the screening
		// trail.
		if (isScreenIsAdd)
		{
			if (screenResponse != null && !tagScreenResultBeanList.contains(screenResponse))
			{
				tagScreenResultBeanList.add(screenResponse);
			}
		}
		else
		{
			tagScreenResultBeanList.set(tagScreenResultBeanList.size() - 1, screenResponse);
			isScreenIsAdd = true;
		}

		if (tagScreenAdapter != null)
		{
			tagScreenAdapter.notifyDataChanged();
		}
	}

	private void getExamRecords(String screeningId)
	{
		openProgressDialog();
		// Old records are cleared first, so a patient with no records never shows another
		// patient's list.
		mExamRecordsList.clear();
		if (mExamRecordsDialogAdapter != null)
		{
			mExamRecordsDialogAdapter.notifyDataSetChanged();
		}

		GetExamRecordsRequest mGetExamRecordsRequest = new GetExamRecordsRequest();
		mGetExamRecordsRequest.setScreeningId(screeningId);
		// Records are filtered by both the patient's screening id and the current screening unit
		// code.
		mGetExamRecordsRequest.setScreeningUnitCode(screeningUnitCode);
		NetworkUtil.getInstance().getExamRecords(new Callback<JsonBean<List<GetExamRecordsResponse>>>()
				{
					@Override
					public void onResponse(Call<JsonBean<List<GetExamRecordsResponse>>> call, Response<JsonBean<List<GetExamRecordsResponse>>> response)
					{
						JsonBean<List<GetExamRecordsResponse>> bean = response.body();
						closeProgressDialog();
						// A non-200 status or missing body closes the progress dialog and shows
						// nothing else.
						if (response.code() == 200 && bean != null)
						{
							List<GetExamRecordsResponse> result = bean.getResult();
							if (result != null && result.size() != 0)
							{
								mExamRecordsList.addAll(result);
							}

							if (mExamRecordsDialogAdapter != null)
							{
								mExamRecordsDialogAdapter.notifyDataSetChanged();
							}

							// The sheet opens only when records exist; otherwise a toast reports
							// that there are none.
							if (mExamRecordsList.size() == 0)
							{
								ToastUtils.show("当前患者无检查记录！");
							}
							else
							{
								showBottomSheetDialog(mExamRecordsSheetDialog);
								if (bottom_ExamRecord_recyclerView != null)
								{
									bottom_ExamRecord_recyclerView.smoothScrollToPosition(0);
								}
							}
						}
					}

					@Override
					public void onFailure(Call<JsonBean<List<GetExamRecordsResponse>>> call, Throwable e)
					{
						closeProgressDialog();
						// On failure the sheet is cancelled in case it is still showing records
						// from an earlier patient.
						cancelBottomDialog(mExamRecordsSheetDialog);
					}
				}, mGetExamRecordsRequest);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels all three sheets so none stays showing on a destroyed activity.
		destroyDialog(bottomOrganizationDialog);
		destroyDialog(bottomScreenDialog);
		destroyDialog(mExamRecordsSheetDialog);
	}

	@Override
	protected String getStringTitle()
	{
		// Title text handed to the base activity through this override.
		return "搜索患者";
	}
}
