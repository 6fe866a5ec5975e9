/*
 * Holds the result of an order calculation as plain mutable data: a status code, two message
 * strings, one OrderStr object and a list of Yunfee label/value pairs. The OrderStr, its Param and
 * the Yunfee list are created with the outer object and have no setters. Callers reach them
 * through their getters and fill them in place, and those getters never return null. No method
 * validates, converts or computes anything: every setter stores its argument as given, and every
 * getter returns the stored value or the shared object.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The values set here are independent of each other: setting code does not touch message or
 * Rpmessage, and no getter falls back from one to another.
 */
public class CoCalcOrderBean {
    /**
     * Created once with the bean and never replaced, since there is no setter. getOrderStr returns
     * this same instance each time, so edits made through it are seen by every holder of the bean.
     */
    private OrderStr orderStr = new OrderStr();
    /**
     * Null until setRpmessage is called; the accessors keep the capitalised spelling Rpmessage.
     */
    private String Rpmessage;
    private String message;
    /**
     * Boxed and null until set, so unboxing it into an int before setCode throws
     * NullPointerException. Compare values with equals, since == on two Integer objects compares
     * identity; for example, two separately boxed 1000 values need not be ==.
     */
    private Integer code;
    
    public void setRpmessage(String Rpmessage) {
        this.Rpmessage = Rpmessage;
    }

    public String getRpmessage() {
        return Rpmessage;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
    public OrderStr getOrderStr() {
        return orderStr;
    }
    /**
     * Starts empty rather than null and has no setter, so entries are added through
     * getYunfeeList(). As a plain ArrayList it keeps them in insertion order and accepts
     * duplicates and null elements.
     */
    private List<Yunfee> yunfeeList = new ArrayList<Yunfee>();//运费
    public List<Yunfee> getYunfeeList() {
        return yunfeeList;
    }

    /**
     * A label paired with a value, both plain strings that stay null until set. Neither is parsed,
     * so any number held in value stays text and has to be parsed by whoever reads it.
     */
    public static class Yunfee {
        private String label;
        private String value;
        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Read the label with getlabel, spelled with a lower-case l; there is no getLabel method.
         */
        public String getlabel() {
            return label;
        }
    }

    //orderStr
    public static class OrderStr {
        /**
         * Every Integer field in OrderStr is null until its setter runs, so auto-unboxing one, as
         * in int p = getPrice(), throws NullPointerException on a fresh object. The boolean fields
         * instead start as false.
         */
        private Integer CouponDiscount;//优惠券
        /**
         * Boolean accessors in this class use the get prefix, as in getIsCodInform, not is.
         */
        private boolean IsCodInform;//IsCodInform
        /**
         * TotalFee, Price, PrimitivePrice, RePrice, PromotionPrice, Discount, CouponDiscount and
         * DiscountLipinka are separate stored numbers. Nothing here computes a total from the
         * others, so changing Discount leaves TotalFee as it was.
         */
        private Integer TotalFee;//总价
        private String CountryName;//地区名
        private String Pin;//用户id
        private Integer UserLevel;//userLever
        private boolean isUsedVirtualPay;//是否用虚拟支付
        private String PostCustomerId;//postCustomerId
        private String InvoiceTitle;//发票抬头
        /**
         * IdTown, IdProvince, IdCity, IdArea and IdCompanyBranch are stored apart from TownName,
         * ProvinceName, CityName and CountryName. Setting an id does not update any name, so any
         * agreement between them is up to the caller.
         */
        private Integer IdTown;//地区id
        /**
         * CODTime, CODTimeId and CODTimeName are three independent fields; none is filled from the
         * others.
         */
        private Integer CODTime;//codTime
        private String Where;//当前地址;
        private String InvoiceContentsType;//发票详情
        private String Mobile;//手机号码
        private Integer IdProvince;//地区id
        private Integer Discount;//折扣
        private String ProvinceName;//地址名
        /**
         * ShipmentType is text and IdShipmentType a number, held in separate fields with no link
         * between them.
         */
        private String ShipmentType;//物流方式
        /**
         * Stored separately from the IsUseBalance flag; setting one has no effect on the other.
         */
        private Integer MoneyBalance;//余额
        private String CODTimeName;//codTimeName
        private Integer IdCity;//地区id
        private Integer DiscountLipinka;
        /**
         * The accessors for this field are setpayWayId and getpayWayId, with a lower-case p after
         * set and get. It is one of several payment fields, alongside PaymentType, PaymentWay,
         * PaymentWayName and IdPaymentType, and none of them is derived from another.
         */
        private Integer payWayId;//支付方式id
        private String PostPayee;//发货人代码
        private Integer IdShipmentType;//物流方式id
        /**
         * Held as a String, unlike the Integer IdPaymentType.
         */
        private String PaymentType;//支付方式id
        private Integer CODTimeId;//购买时间id
        private Integer CurrentUsedJdBean;//京贝
        /**
         * The invoice fields (InvoiceTitle, InvoiceTypeName, InvoiceContentsType and the Id
         * invoice numbers) are stored independently. IsPutBookInvoice is a separate flag that
         * changes none of them.
         */
        private Integer IdInvoiceContentTypeBook;//发票id
        private String PaymentWayName;//支付方式
        private Integer Price;//总价钱
        private String Phone;//电话
        private String CityName;//城市名
        private Integer IdCompanyBranch;//地区id
        /**
         * Unlike its neighbours, this field starts with a lower-case letter, but its accessors are
         * still setAddressDetail and getAddressDetail.
         */
        private String addressDetail;//地址详情
        private boolean IsPutBookInvoice;//发票状态
        private Integer IdPaymentType;
        private String InvoiceTypeName;//发票类型
        private Integer OrderBulk;//orderbulk
        private Integer PrimitivePrice;
        private Integer RePrice;
        private boolean IsUseBalance;
        private Integer PromotionPrice;
        /**
         * Name, Mobile and Phone are plain strings with no format check; any text, including empty
         * or null, is stored as given.
         */
        private String Name;//收货人
        private Integer IdInvoiceContentsType;//发票详情
        private String TownName;//地区名称
        private Integer IdInvoicePutType;//发票发送方式
        private Integer IdArea;//地区id
        private Integer IdInvoiceType;//发票类型
        private Integer PaymentWay;//支付方式
        private Integer IdInvoiceHeaderType;//发票抬头
        /**
         * Created with each OrderStr and never replaced, so getParam always returns a non-null
         * Param whose flag can be set in place.
         */
        private Param param = new Param();
        public Param getParam() {
            return param;
        }


        public void setCouponDiscount(Integer CouponDiscount) {
            this.CouponDiscount = CouponDiscount;
        }

        public Integer getCouponDiscount() {
            return CouponDiscount;
        }

        public void setIsCodInform(boolean IsCodInform) {
            this.IsCodInform = IsCodInform;
        }

        public boolean getIsCodInform() {
            return IsCodInform;
        }

        public void setTotalFee(Integer TotalFee) {
            this.TotalFee = TotalFee;
        }

        public Integer getTotalFee() {
            return TotalFee;
        }

        public void setCountryName(String CountryName) {
            this.CountryName = CountryName;
        }

        public String getCountryName() {
            return CountryName;
        }

        public void setPin(String Pin) {
            this.Pin = Pin;
        }

        public String getPin() {
            return Pin;
        }

        public void setUserLevel(Integer UserLevel) {
            this.UserLevel = UserLevel;
        }

        public Integer getUserLevel() {
            return UserLevel;
        }

        public void setIsUsedVirtualPay(boolean isUsedVirtualPay) {
            this.isUsedVirtualPay = isUsedVirtualPay;
        }

        public boolean getIsUsedVirtualPay() {
            return isUsedVirtualPay;
        }

        public void setPostCustomerId(String PostCustomerId) {
            this.PostCustomerId = PostCustomerId;
        }

        public String getPostCustomerId() {
            return PostCustomerId;
        }

        public void setInvoiceTitle(String InvoiceTitle) {
            this.InvoiceTitle = InvoiceTitle;
        }

        public String getInvoiceTitle() {
            return InvoiceTitle;
        }

        public void setIdTown(Integer IdTown) {
            this.IdTown = IdTown;
        }

        public Integer getIdTown() {
            return IdTown;
        }

        public void setCODTime(Integer CODTime) {
            this.CODTime = CODTime;
        }

        public Integer getCODTime() {
            return CODTime;
        }

        public void setWhere(String Where) {
            this.Where = Where;
        }

        public String getWhere() {
            return Where;
        }

        public void setInvoiceContentsType(String InvoiceContentsType) {
            this.InvoiceContentsType = InvoiceContentsType;
        }

        public String getInvoiceContentsType() {
            return InvoiceContentsType;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setIdProvince(Integer IdProvince) {
            this.IdProvince = IdProvince;
        }

        public Integer getIdProvince() {
            return IdProvince;
        }

        public void setDiscount(Integer Discount) {
            this.Discount = Discount;
        }

        public Integer getDiscount() {
            return Discount;
        }

        public void setProvinceName(String ProvinceName) {
            this.ProvinceName = ProvinceName;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setShipmentType(String ShipmentType) {
            this.ShipmentType = ShipmentType;
        }

        public String getShipmentType() {
            return ShipmentType;
        }

        public void setMoneyBalance(Integer MoneyBalance) {
            this.MoneyBalance = MoneyBalance;
        }

        public Integer getMoneyBalance() {
            return MoneyBalance;
        }

        public void setCODTimeName(String CODTimeName) {
            this.CODTimeName = CODTimeName;
        }

        public String getCODTimeName() {
            return CODTimeName;
        }

        public void setIdCity(Integer IdCity) {
            this.IdCity = IdCity;
        }

        public Integer getIdCity() {
            return IdCity;
        }

        public void setDiscountLipinka(Integer DiscountLipinka) {
            this.DiscountLipinka = DiscountLipinka;
        }

        public Integer getDiscountLipinka() {
            return DiscountLipinka;
        }

        public void setpayWayId(Integer payWayId) {
            this.payWayId = payWayId;
        }

        public Integer getpayWayId() {
            return payWayId;
        }

        public void setPostPayee(String PostPayee) {
            this.PostPayee = PostPayee;
        }

        public String getPostPayee() {
            return PostPayee;
        }

        public void setIdShipmentType(Integer IdShipmentType) {
            this.IdShipmentType = IdShipmentType;
        }

        public Integer getIdShipmentType() {
            return IdShipmentType;
        }

        public void setPaymentType(String PaymentType) {
            this.PaymentType = PaymentType;
        }

        public String getPaymentType() {
            return PaymentType;
        }

        public void setCODTimeId(Integer CODTimeId) {
            this.CODTimeId = CODTimeId;
        }

        public Integer getCODTimeId() {
            return CODTimeId;
        }

        public void setCurrentUsedJdBean(Integer CurrentUsedJdBean) {
            this.CurrentUsedJdBean = CurrentUsedJdBean;
        }

        public Integer getCurrentUsedJdBean() {
            return CurrentUsedJdBean;
        }

        public void setIdInvoiceContentTypeBook(Integer IdInvoiceContentTypeBook) {
            this.IdInvoiceContentTypeBook = IdInvoiceContentTypeBook;
        }

        public Integer getIdInvoiceContentTypeBook() {
            return IdInvoiceContentTypeBook;
        }

        public void setPaymentWayName(String PaymentWayName) {
            this.PaymentWayName = PaymentWayName;
        }

        public String getPaymentWayName() {
            return PaymentWayName;
        }

        public void setPrice(Integer Price) {
            this.Price = Price;
        }

        public Integer getPrice() {
            return Price;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getPhone() {
            return Phone;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public String getCityName() {
            return CityName;
        }

        public void setIdCompanyBranch(Integer IdCompanyBranch) {
            this.IdCompanyBranch = IdCompanyBranch;
        }

        public Integer getIdCompanyBranch() {
            return IdCompanyBranch;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setIsPutBookInvoice(boolean IsPutBookInvoice) {
            this.IsPutBookInvoice = IsPutBookInvoice;
        }

        public boolean getIsPutBookInvoice() {
            return IsPutBookInvoice;
        }

        public void setIdPaymentType(Integer IdPaymentType) {
            this.IdPaymentType = IdPaymentType;
        }

        public Integer getIdPaymentType() {
            return IdPaymentType;
        }

        public void setInvoiceTypeName(String InvoiceTypeName) {
            this.InvoiceTypeName = InvoiceTypeName;
        }

        public String getInvoiceTypeName() {
            return InvoiceTypeName;
        }

        public void setOrderBulk(Integer OrderBulk) {
            this.OrderBulk = OrderBulk;
        }

        public Integer getOrderBulk() {
            return OrderBulk;
        }

        public void setPrimitivePrice(Integer PrimitivePrice) {
            this.PrimitivePrice = PrimitivePrice;
        }

        public Integer getPrimitivePrice() {
            return PrimitivePrice;
        }

        public void setRePrice(Integer RePrice) {
            this.RePrice = RePrice;
        }

        public Integer getRePrice() {
            return RePrice;
        }

        public void setIsUseBalance(boolean IsUseBalance) {
            this.IsUseBalance = IsUseBalance;
        }

        /**
         * Returns false on a fresh object, since the primitive boolean field cannot be null.
         */
        public boolean getIsUseBalance() {
            return IsUseBalance;
        }

        public void setPromotionPrice(Integer PromotionPrice) {
            this.PromotionPrice = PromotionPrice;
        }

        public Integer getPromotionPrice() {
            return PromotionPrice;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

        public void setIdInvoiceContentsType(Integer IdInvoiceContentsType) {
            this.IdInvoiceContentsType = IdInvoiceContentsType;
        }

        public Integer getIdInvoiceContentsType() {
            return IdInvoiceContentsType;
        }

        public void setTownName(String TownName) {
            this.TownName = TownName;
        }

        public String getTownName() {
            return TownName;
        }

        public void setIdInvoicePutType(Integer IdInvoicePutType) {
            this.IdInvoicePutType = IdInvoicePutType;
        }

        public Integer getIdInvoicePutType() {
            return IdInvoicePutType;
        }

        public void setIdArea(Integer IdArea) {
            this.IdArea = IdArea;
        }

        public Integer getIdArea() {
            return IdArea;
        }

        public void setIdInvoiceType(Integer IdInvoiceType) {
            this.IdInvoiceType = IdInvoiceType;
        }

        public Integer getIdInvoiceType() {
            return IdInvoiceType;
        }

        public void setPaymentWay(Integer PaymentWay) {
            this.PaymentWay = PaymentWay;
        }

        public Integer getPaymentWay() {
            return PaymentWay;
        }

        public void setIdInvoiceHeaderType(Integer IdInvoiceHeaderType) {
            this.IdInvoiceHeaderType = IdInvoiceHeaderType;
        }

        public Integer getIdInvoiceHeaderType() {
            return IdInvoiceHeaderType;
        }

        /**
         * Holds a single flag that is false until setHasTang9(true) is called. The instance
         * attached to an OrderStr is reached through its getParam.
         */
        public static class Param {
            private boolean hasTang9;

            public void setHasTang9(boolean hasTang9) {
                this.hasTang9 = hasTang9;
            }

            public boolean getHasTang9() {
                return hasTang9;
            }
        }
    }}
