/*
 * Lets the user choose an invoice type, header type and content for a checkout, then sends that
 * choice with the last order's details to recalculate the order. onCreate reads the sku string and
 * settlement data from the intent and starts the invoice-ways request. No views are built until
 * mRequestHandler stores that reply in mData, because initView and setSubView both read mData.
 * Checking a box rebuilds its group and updates one of three index fields. Tapping the confirm
 * view sends a calc-order request built from those indices, and a successful reply closes the
 * activity.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchInvoiceWaysListBean;
import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.interfaces.InvoiceItemCheckBoxListener;
import com.jd.redapp.net.CoCalcOrderRequest;
import com.jd.redapp.net.CoFetchInvoiceWaysListRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: InvoiceActivity
 * @Description:发票内容显示界面
 * 
 */
public class InvoiceActivity extends BaseActivity implements
		InvoiceItemCheckBoxListener, android.view.View.OnClickListener {

	/**
	 * Null until the MSG_INVOICE_WAYS reply arrives. The view builders and setCalcOrderParam all
	 * read it, so they can only run after that reply.
	 */
	private CoFetchInvoiceWaysListBean mData;

	private LinearLayout mInvoiceTypeLayout;

	private LinearLayout mInvoiceTitleLayout;

	private LinearLayout mInvoiceOtherLayout;

	private TextView mConfirmBtn;

	/**
	 * Comes from the "data" extra. Its last order info fills both requests and picks which items
	 * start checked.
	 */
	private SettleAccount mSettleAccountData;

	/**
	 * Request codes passed to RequestRunner and matched in the switch in mRequestHandler.
	 */
	public static final int MSG_INVOICE_WAYS = 1;

	public static final int MSG_CAlCORDER = 2;

	/**
	 * Both parameter builders replace its double quotes with single quotes and store the result
	 * back. After the first build no double quotes remain, so building again sends the same value.
	 */
	private String mSkuString;

	/**
	 * These are indices into mData's lists. They start at 0 and change in setSubView and
	 * onCheckBoxStateChange, and setCalcOrderParam reads them, so each list needs at least one
	 * entry.
	 */
	private int mTypeCurrentIndex = 0;

	private int mTitleCurrentIndex = 0;

	private int mContentCurrentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras bundle is used without a null check, so the intent must carry "skus" and
		// "data".
		mSkuString = bundle.getString("skus");
		mSettleAccountData = (SettleAccount) bundle.getSerializable("data");
		// Views are built later, in the handler, once the invoice options have arrived.
		GetInvoiceInfo();
	}

	/** 初始化界面元素 */
	private void initView() {
		mInvoiceTypeLayout = (LinearLayout) this
				.findViewById(R.id.line_invoice_type);
		mInvoiceTitleLayout = (LinearLayout) this
				.findViewById(R.id.line_invoice_title);
		mInvoiceOtherLayout = (LinearLayout) this
				.findViewById(R.id.line_invoice_other);
		// The confirm view uses the tv_delete id, which is the id onClick matches before calling
		// CalcOrder.
		mConfirmBtn = (TextView) this.findViewById(R.id.tv_delete);
		mConfirmBtn.setOnClickListener(this);
		// Must follow the three lookups above, because setSubView adds rows to those layouts.
		setSubView();
	}

	/** 解析失败时返回 -1 */
	static int parseInt(String id) {
		int i = -1;
		try {
			i = Integer.parseInt(id);
		} catch (NumberFormatException e) {

		}

		return i;
	}

	/**
	 * Adds one row per entry to each of the three layouts and checks the entry whose id matches
	 * the last order. For example, with type ids [5, 7] and a last-order type of "7", the second
	 * row is checked and mTypeCurrentIndex becomes 1. If nothing matches, no row in that group is
	 * checked and its index keeps its earlier value.
	 */
	private void setSubView() {
		LastOderInfo info = mSettleAccountData.getlastOderInfo();
		int selectTypeId = -1;
		int selectTitleId = -1;
		int selectContentId = -1;

		// With no last order, all three ids stay -1, so nothing is checked and every index stays
		// 0.
		if (info != null) {
			selectTypeId = parseInt(info.getIdInvoiceType());
			selectTitleId = parseInt(info.getIdInvoiceHeaderType());
			selectContentId = parseInt(info.getIdInvoiceContentsType());
		}

		List<CoFetchInvoiceWaysListBean.Type> list = mData.getTypeList();
		for (int i = 0; i < list.size(); i++) {
			InvoiceItem item = new InvoiceItem(this);
			CoFetchInvoiceWaysListBean.Type type = list.get(i);
			// getId() is unboxed, so a null id throws. The checked state comes from the last
			// order, and mTypeCurrentIndex follows it.
			if (selectTypeId == type.getId().intValue())
				mTypeCurrentIndex = i;
			mInvoiceTypeLayout.addView(item.getItemView(type.getName(),
					selectTypeId == type.getId().intValue(), i,
					InvoiceItem.INVOICE_TYPE));
			// Every row reports back to this activity with its group code and position, and
			// onCheckBoxStateChange uses these to update the selection.
			item.setListener(this);
		}

		List<CoFetchInvoiceWaysListBean.HeaderType> headerTypeList = mData
				.getHeaderTypeList();
		for (int i = 0; i < headerTypeList.size(); i++) {
			InvoiceItem item = new InvoiceItem(this);
			CoFetchInvoiceWaysListBean.HeaderType headerType = headerTypeList.get(i);
			if (selectTitleId == headerType.getId().intValue())
				mTitleCurrentIndex = i;
			mInvoiceTitleLayout.addView(item.getItemView(headerType.getName(),
					selectTitleId == headerType.getId().intValue(), i,
					InvoiceItem.INVOICE_TITLE));
			item.setListener(this);
		}

		final List<CoFetchInvoiceWaysListBean.Content> contentList = mData.getContentList();

		for (int i = 0; i < contentList.size(); i++) {
			InvoiceItem item = new InvoiceItem(this);
			CoFetchInvoiceWaysListBean.Content content = contentList.get(i);
			if (selectContentId == content.getId().intValue())
				mContentCurrentIndex = i;
			mInvoiceOtherLayout.addView(item.getItemView(content.getName(),
					selectContentId == content.getId().intValue(), i,
					InvoiceItem.INVOICE_OTHER));
			item.setListener(this);
		}
	}

	/**
	 * Runs asynchronously. The reply reaches mRequestHandler tagged MSG_INVOICE_WAYS, which then
	 * builds the views.
	 */
	private void GetInvoiceInfo() {
		CoFetchInvoiceWaysListRequest coFetchInvoiceWaysListRequest = new CoFetchInvoiceWaysListRequest(
				this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		setParam(params);
		coFetchInvoiceWaysListRequest.setParams(params);
		RequestRunner.doRequest(coFetchInvoiceWaysListRequest, mRequestHandler,
				MSG_INVOICE_WAYS);
	}

	/** 向服务器请求数据的时候设置请求参数 */
	private void setParam(ArrayList<Pair<String, ?>> params) {
		// A null info sends only userPin, skus and cookie. Each Integer.parseInt or
		// Float.parseFloat below throws on a null or non-numeric string, so the last order must
		// carry all of these fields as numbers.
		LastOderInfo info = mSettleAccountData.getlastOderInfo();
		params.add(setParam(
				"userPin",
				getSharedPreferences("redapp_configure", 0).getString("key_pin",
						"")));
		// The rewritten string is also stored back into the field, which setCalcOrderParam later
		// reads.
		mSkuString = mSkuString.replace("\"", "'");
		params.add(setParam("skus", mSkuString));
		params.add(setParam(
				"cookie",
				getSharedPreferences("redapp_configure", 0).getString(
						"key_cookie", "")));
		// Without a last order, only the session fields and skus are sent.
		if (info == null)
			return;
		params.add(setParam("invoiceOrder.phone", info.getPhone()));
		params.add(setParam("invoiceOrder.cityId", info.getIdCity()));
		params.add(setParam("invoiceOrder.userLevel",
				Integer.parseInt(info.getUserLevel())));
		params.add(setParam("invoiceOrder.companyBranchId",
				Integer.parseInt(info.getIdCompanyBranch())));
		params.add(setParam("invoiceOrder.promotionPrice",
				Float.parseFloat(info.getPromotionPrice())));
		params.add(setParam("invoiceOrder.paymentTypeId",
				Integer.parseInt(info.getIdPaymentType())));
		params.add(setParam("invoiceOrder.where", info.getWhere()));
		params.add(setParam("invoiceOrder.invoiceContentsTypeId",
				Integer.parseInt(info.getIdInvoiceContentsType())));
		params.add(setParam("invoiceOrder.invoiceContentTypeBookId",
				Integer.parseInt(info.getIdInvoiceContentTypeBook())));
		// Email, zip and company name are always sent empty, and shipTime is always 0.
		params.add(setParam("invoiceOrder.email", ""));

		params.add(setParam(
				"invoiceOrder.pin",
				getSharedPreferences("redapp_configure", 0).getString("key_pin",
						"")));
		params.add(setParam("invoiceOrder.price",
				Float.parseFloat(info.getPrice())));
		params.add(setParam("invoiceOrder.mobile", info.getMobile()));
		params.add(setParam("invoiceOrder.areaId",
				Integer.parseInt(info.getIdArea())));
		params.add(setParam("invoiceOrder.provinceId",
				Integer.parseInt(info.getIdProvince())));
		params.add(setParam("invoiceOrder.invoiceTypeId",
				Integer.parseInt(info.getIdInvoiceType())));
		params.add(setParam("invoiceOrder.zip", ""));
		params.add(setParam("invoiceOrder.paymentWay",
				Integer.parseInt(info.getPaymentWay())));
		params.add(setParam("invoiceOrder.invoiceHeaderTypeId",
				Integer.parseInt(info.getIdInvoiceHeaderType())));
		if (info.getIsCodInform())
			params.add(setParam("invoiceOrder.isCodInForm", true));
		else
			params.add(setParam("invoiceOrder.isCodInForm", false));
		params.add(setParam("invoiceOrder.invoiceTitle",
				info.getInvoiceTitle()));
		// A missing COD time is sent as an empty string, not as a number.
		if (info.getCODTime() == null)
			params.add(setParam("invoiceOrder.codTime", ""));
		else
			params.add(setParam("invoiceOrder.codTime",
					Integer.parseInt(info.getCODTime())));

		params.add(setParam("invoiceOrder.shipmentTypeId",
				info.getIdShipmentType()));
		params.add(setParam("invoiceOrder.companyName", ""));
		params.add(setParam("invoiceOrder.isUseBalance",
				info.getIsUseBalance()));
		params.add(setParam("invoiceOrder.name", info.getName()));
		params.add(setParam("invoiceOrder.shipTime", 0));
		// 是否在图书中放入此发票
		params.add(setParam("invoiceOrder.isPutBookInvoice",
				info.getIsPutBookInvoice()));

	}

	/**
	 * Acts only on checked events, and InvoiceItem never reports an unchecked one. For example,
	 * checking the third title row sets mTitleCurrentIndex to 2 and rebuilds the title group so
	 * that only that row is checked.
	 */
	@Override
	public void onCheckBoxStateChange(int type, int index, boolean isChecked) {

		switch (type) {
		case InvoiceItem.INVOICE_TYPE:

			if (isChecked) {
				mTypeCurrentIndex = index;
				changeInvoiceTypeItem(index);
			}
			break;

		case InvoiceItem.INVOICE_OTHER:

			if (isChecked) {
				mContentCurrentIndex = index;
				changeInvoiceOtherItem(index);
			}
			break;

		case InvoiceItem.INVOICE_TITLE:

			if (isChecked) {
				mTitleCurrentIndex = index;
				changeInvoiceTitleItem(index);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 重建发票类型列表，只选中指定下标的一项
	 * 
	 * @param index
	 */
	private void changeInvoiceTypeItem(int index) {

		// Clearing first keeps the group from showing duplicate rows. The old InvoiceItem objects
		// are replaced by new ones, each with its own listener.
		mInvoiceTypeLayout.removeAllViews();

		List<CoFetchInvoiceWaysListBean.Type> list = mData.getTypeList();
		for (int i = 0; i < list.size(); i++) {
			InvoiceItem item = new InvoiceItem(this);
			CoFetchInvoiceWaysListBean.Type type = list.get(i);
			if (i == index) {
				mInvoiceTypeLayout.addView(item.getItemView(type.getName(),
						true, i, InvoiceItem.INVOICE_TYPE));
			} else {
				mInvoiceTypeLayout.addView(item.getItemView(type.getName(),
						false, i, InvoiceItem.INVOICE_TYPE));
			}
			item.setListener(this);
		}

	}

	/**
	 * 重建发票抬头列表，只选中指定下标的一项
	 * 
	 * @param index
	 */
	private void changeInvoiceTitleItem(int index) {

		// Same rebuild as the type group, using the header type list.
		mInvoiceTitleLayout.removeAllViews();

		List<CoFetchInvoiceWaysListBean.HeaderType> headerTypeList = mData
				.getHeaderTypeList();
		for (int i = 0; i < headerTypeList.size(); i++) {
			InvoiceItem item = new InvoiceItem(this);
			CoFetchInvoiceWaysListBean.HeaderType headerType = headerTypeList.get(i);
			if (i == index) {
				mInvoiceTitleLayout.addView(item.getItemView(
						headerType.getName(), true, i,
						InvoiceItem.INVOICE_TITLE));
			} else {
				mInvoiceTitleLayout.addView(item.getItemView(
						headerType.getName(), false, i,
						InvoiceItem.INVOICE_TITLE));
			}
			item.setListener(this);
		}

	}

	/**
	 * 重建发票内容列表，只选中指定下标的一项
	 * 
	 * @param index
	 */
	private void changeInvoiceOtherItem(int index) {

		// Same rebuild as the type group, using the content list.
		mInvoiceOtherLayout.removeAllViews();

		final List<CoFetchInvoiceWaysListBean.Content> contentList = mData.getContentList();

		for (int i = 0; i < contentList.size(); i++) {
			InvoiceItem item = new InvoiceItem(this);
			CoFetchInvoiceWaysListBean.Content content = contentList.get(i);

			if (i == index) {
				mInvoiceOtherLayout.addView(item.getItemView(content.getName(),
						true, i, InvoiceItem.INVOICE_OTHER));
			} else {
				mInvoiceOtherLayout.addView(item.getItemView(content.getName(),
						false, i, InvoiceItem.INVOICE_OTHER));
			}
			item.setListener(this);
		}
	}

	/**
	 * Receives the replies to both requests. It does nothing if act.get() returns null, or if
	 * checkResult rejects the reply. In that case no views are built and the activity stays open.
	 */
	private Handler mRequestHandler = new com.jd.redapp.ui.BaseActivity.MyHandler(
			this) {

		@Override
		public void handleMessage(Message msg) {
			if (act.get() != null) {
				if (!checkResult((Request) msg.obj)) {
					// 未正常获取数据
					return;
				}

				switch (msg.what) {
				case MSG_INVOICE_WAYS:
					// The reply object is expected to be a CoFetchInvoiceWaysListBean, and
					// initView needs it to be in place first.
					mData = (CoFetchInvoiceWaysListBean) ((Request) msg.obj).resultObj;
					initView();
					break;
				case MSG_CAlCORDER:
					// The calc-order reply is not read; success alone closes the screen.
					finish();
					break;

				default:
					break;
				}

			}
		}

	};

	/**
	 * Called only from onClick. The reply arrives tagged MSG_CAlCORDER.
	 */
	public void CalcOrder() {

		CoCalcOrderRequest coCalcOrderRequest = new CoCalcOrderRequest(this);
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		setCalcOrderParam(params);
		coCalcOrderRequest.setParams(params);
		RequestRunner.doRequest(coCalcOrderRequest, mRequestHandler,
				MSG_CAlCORDER);

	}

	/**
	 * Combines the last order info with the three current selections. The invoice title and header
	 * type id come from the title index, the contents type id from the content index, and the type
	 * id and name from the type index. Unlike setParam, it reads info with no null check, so a
	 * last order must exist. The same parse rules apply.
	 */
	private <T> void setCalcOrderParam(ArrayList<Pair<String, ?>> params) {
		LastOderInfo info = mSettleAccountData.getlastOderInfo();
		params.add(setParam(
				"userPin",
				getSharedPreferences("redapp_configure", 0).getString("key_pin",
						"")));
		mSkuString = mSkuString.replace("\"", "'");
		params.add(setParam("skus", mSkuString));
		params.add(setParam(
				"cookie",
				getSharedPreferences("redapp_configure", 0).getString(
						"key_cookie", "")));

		if (info.getIsCodInform())
			params.add(setParam("calcOrderParam.isCodInForm", true));
		else
			params.add(setParam("calcOrderParam.isCodInForm", false));
		params.add(setParam("calcOrderParam.phone", info.getPhone()));
		params.add(setParam("calcOrderParam.cityId", info.getIdCity()));
		params.add(setParam("calcOrderParam.userLevel",
				Integer.parseInt(info.getUserLevel())));
		params.add(setParam("calcOrderParam.shipmentTypeId",
				info.getIdShipmentType()));
		params.add(setParam("calcOrderParam.companyName", ""));

		// The name of the selected header type is sent as the invoice title, not the title stored
		// in the last order.
		params.add(setParam("calcOrderParam.invoiceTitle", mData
				.getHeaderTypeList().get(mTitleCurrentIndex).getName()));

		params.add(setParam("calcOrderParam.isUseBalance",
				info.getIsUseBalance()));
		params.add(setParam("calcOrderParam.companyBranchId",
				Integer.parseInt(info.getIdCompanyBranch())));

		if (info.getCODTime() == null)
			params.add(setParam("calcOrderParam.codTime", ""));
		else
			params.add(setParam("calcOrderParam.codTime",
					Integer.parseInt(info.getCODTime())));

		params.add(setParam("calcOrderParam.promotionPrice",
				Float.parseFloat(info.getPromotionPrice())));
		params.add(setParam("calcOrderParam.paymentTypeId",
				Integer.parseInt(info.getIdPaymentType())));
		params.add(setParam("calcOrderParam.name", info.getName()));
		params.add(setParam("calcOrderParam.where", info.getWhere()));
		params.add(setParam("calcOrderParam.invoiceContentsTypeId", mData
				.getContentList().get(mContentCurrentIndex).getId()));
		params.add(setParam("calcOrderParam.invoiceContentTypeBookId",
				Integer.parseInt(info.getIdInvoiceContentTypeBook())));

		params.add(setParam("calcOrderParam.pin", getSharedPreferences(
				"redapp_configure", 0).getString("key_pin", "")));

		params.add(setParam("calcOrderParam.price",
				Float.parseFloat(info.getPrice())));
		params.add(setParam("calcOrderParam.mobile", info.getMobile()));
		params.add(setParam("calcOrderParam.areaId",
				Integer.parseInt(info.getIdArea())));
		params.add(setParam("calcOrderParam.provinceId",
				Integer.parseInt(info.getIdProvince())));

		// getId() is unboxed here, so a null id on the selected type throws.
		int id = mData.getTypeList().get(mTypeCurrentIndex).getId().intValue();
		String name = mData.getTypeList().get(mTypeCurrentIndex).getName();

		params.add(setParam("calcOrderParam.invoiceTypeId", mData
				.getTypeList().get(mTypeCurrentIndex).getId()));
		params.add(setParam("calcOrderParam.InvoiceTypeName", mData
				.getTypeList().get(mTypeCurrentIndex).getName()));

		params.add(setParam("calcOrderParam.paymentWay",
				Integer.parseInt(info.getPaymentWay())));
		params.add(setParam("calcOrderParam.shipTime", 0));

		params.add(setParam("calcOrderParam.invoiceHeaderTypeId", mData
				.getHeaderTypeList().get(mTitleCurrentIndex).getId()));
	}

	@Override
	public void onClick(View view) {
		// Only the confirm view triggers a recalculation.
		if (view.getId() == R.id.tv_delete) {
			CalcOrder();
		}
	}

}
