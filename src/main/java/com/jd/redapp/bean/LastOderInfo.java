/*
 * Carries the details of one order as plain values: amounts, ids and names are Strings, options
 * are booleans, and the nested JdBeanMap groups a second set of values. Each field has one setter
 * and one getter that store and return it unchanged, with no parsing, validation or defaults. A
 * string never set reads as null and a flag never set reads as false. The class and its nested
 * type are Serializable, so a whole instance, including its JdBeanMap, can be written and read
 * back as one object.
 */
package com.jd.redapp.bean;

import java.io.Serializable;

public class LastOderInfo implements Serializable {
    /**
     * Pinned to 1 so that a stream written by one build can be read by another while the fields
     * stay compatible. A field added later reads as its default from older streams, and a renamed
     * field silently loses its old value. A field whose type changes incompatibly makes reading
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Field names start with a capital letter, while the accessors are named setCouponDiscount and
     * getCouponDiscount. Java serialization keys on field names, so renaming a field here changes
     * the stored form even if its accessors keep their names.
     */
    private String CouponDiscount;

    /**
     * TotalFee, Price, PrimitivePrice, RePrice, PromotionPrice, the discount fields and
     * MoneyBalance are independent strings. Nothing here derives one from another or checks them
     * against each other. Code that changes one must update any other it relies on, and must parse
     * them itself, handling null and non-numeric text.
     */
    private String TotalFee;

    /**
     * A primitive boolean cannot be null, so a flag the data never set and one set to false read
     * the same.
     */
    private boolean IsCodInform;

    private String CountryName;

    /**
     * Every field is non-transient, so serializing an instance writes each value as stored,
     * including Pin, Mobile, Phone, Name and the address strings.
     */
    private String Pin;

    private String UserLevel;

    /**
     * Accessors keep this field's lower-case start after get and set, as in getisUsedVirtualPay
     * and setisUsedVirtualPay, and callers must use these exact names. The same holds for every
     * field here that starts in lower case, such as promiseDate, payWayId, needRemark, param and
     * addressDetail.
     */
    private boolean isUsedVirtualPay;

    private String InvoiceTitle;

    /**
     * IdTown is a String, while isIdTown further down is a separate boolean with its own
     * setisIdTown accessor; setting one never changes the other.
     */
    private String IdTown;

    /**
     * CODTime, CODTimeId and CODTimeName are three separate strings, and nothing keeps them in
     * step with each other.
     */
    private String CODTime;

    private String show311Text;

    private String Where;
    private String InvoiceContentsType;
    private String Mobile;
    /**
     * Ids and names come in separately stored pairs: IdProvince and ProvinceName, IdCity and
     * CityName, IdTown and TownName, IdPaymentType and PaymentType. Setting an id neither looks up
     * nor clears its name, so callers must set both together.
     */
    private String IdProvince;
    private String Discount;
    private String ProvinceName;
    private String ShipmentType;
    private String MoneyBalance;
    private String CODTimeName;
    private String IdCity;
    private String promiseDate;
    private boolean isOpenPaymentPassword;
    private String DiscountLipinka;
    private String payWayId;
    private String IdShipmentType;
    private String PaymentType;
    private String CODTimeId;
    /**
     * CurrentUsedJdBean sits on the outer object, apart from useJdBeanCount inside usedJdBeanMap;
     * nothing copies one to the other.
     */
    private String CurrentUsedJdBean;
    private String promiseTimeRange;
    private String IdInvoiceContentTypeBook;
    private String needRemark;
    private String Price;
    private String PaymentWayName;
    private String promiseType;
    private String Phone;
    private boolean isIdTown;
    /**
     * Kept as one opaque string; nothing here splits or decodes it.
     */
    private String param;
    private String CityName;
    private String IdCompanyBranch;
    private String addressDetail;
    private boolean IsPutBookInvoice;
    private String IdPaymentType;
    /**
     * The invoice fields (InvoiceTitle, InvoiceTypeName, the IdInvoice ids and IsPutBookInvoice)
     * are stored independently, with no rule linking a type id to the other fields it needs.
     */
    private String InvoiceTypeName;
    private String OrderBulk;
    private String PrimitivePrice;
    private String RePrice;
    private String promiseSendPay;
    /**
     * Null until set. Because JdBeanMap is Serializable, an instance holding one serializes it
     * along with the outer object, and a null here is written as null.
     */
    private JdBeanMap usedJdBeanMap;
    /**
     * IsUseBalance and IsUseJdBean are plain flags; setting them true neither fills nor checks
     * MoneyBalance or usedJdBeanMap.
     */
    private boolean IsUseBalance;
    private String PromotionPrice;
    private String Name;
    private String IdInvoiceContentsType;
    private String TownName;
    private String IdInvoicePutType;
    private String IdArea;
    private String IdInvoiceType;
    private String PaymentWay;
    private String IdInvoiceHeaderType;
    private boolean IsUseJdBean;

    /**
     * Stores the argument as given, null or empty included, with no trimming; every setter in this
     * class and in JdBeanMap does the same.
     */
    public void setCouponDiscount(String CouponDiscount) {
        this.CouponDiscount = CouponDiscount;
    }

    public String getCouponDiscount() {
        return CouponDiscount;
    }

    public void setTotalFee(String TotalFee) {
        this.TotalFee = TotalFee;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setIsCodInform(boolean IsCodInform) {
        this.IsCodInform = IsCodInform;
    }

    /**
     * Flags are read through get-prefixed methods only; there is no isCodInform method, so callers
     * must use the get form.
     */
    public boolean getIsCodInform() {
        return IsCodInform;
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

    public void setUserLevel(String UserLevel) {
        this.UserLevel = UserLevel;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setisUsedVirtualPay(boolean isUsedVirtualPay) {
        this.isUsedVirtualPay = isUsedVirtualPay;
    }

    public boolean getisUsedVirtualPay() {
        return isUsedVirtualPay;
    }

    public void setInvoiceTitle(String InvoiceTitle) {
        this.InvoiceTitle = InvoiceTitle;
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public void setIdTown(String IdTown) {
        this.IdTown = IdTown;
    }

    public String getIdTown() {
        return IdTown;
    }

    public void setCODTime(String CODTime) {
        this.CODTime = CODTime;
    }

    public String getCODTime() {
        return CODTime;
    }

    public void setshow311Text(String show311Text) {
        this.show311Text = show311Text;
    }

    public String getshow311Text() {
        return show311Text;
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

    public void setIdProvince(String IdProvince) {
        this.IdProvince = IdProvince;
    }

    public String getIdProvince() {
        return IdProvince;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public String getDiscount() {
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

    public void setMoneyBalance(String MoneyBalance) {
        this.MoneyBalance = MoneyBalance;
    }

    public String getMoneyBalance() {
        return MoneyBalance;
    }

    public void setCODTimeName(String CODTimeName) {
        this.CODTimeName = CODTimeName;
    }

    public String getCODTimeName() {
        return CODTimeName;
    }

    public void setIdCity(String IdCity) {
        this.IdCity = IdCity;
    }

    public String getIdCity() {
        return IdCity;
    }

    public void setpromiseDate(String promiseDate) {
        this.promiseDate = promiseDate;
    }

    public String getpromiseDate() {
        return promiseDate;
    }

    public void setisOpenPaymentPassword(boolean isOpenPaymentPassword) {
        this.isOpenPaymentPassword = isOpenPaymentPassword;
    }

    public boolean getisOpenPaymentPassword() {
        return isOpenPaymentPassword;
    }

    public void setDiscountLipinka(String DiscountLipinka) {
        this.DiscountLipinka = DiscountLipinka;
    }

    public String getDiscountLipinka() {
        return DiscountLipinka;
    }

    public void setpayWayId(String payWayId) {
        this.payWayId = payWayId;
    }

    public String getpayWayId() {
        return payWayId;
    }

    public void setIdShipmentType(String IdShipmentType) {
        this.IdShipmentType = IdShipmentType;
    }

    public String getIdShipmentType() {
        return IdShipmentType;
    }

    public void setPaymentType(String PaymentType) {
        this.PaymentType = PaymentType;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setCODTimeId(String CODTimeId) {
        this.CODTimeId = CODTimeId;
    }

    public String getCODTimeId() {
        return CODTimeId;
    }

    public void setCurrentUsedJdBean(String CurrentUsedJdBean) {
        this.CurrentUsedJdBean = CurrentUsedJdBean;
    }

    public String getCurrentUsedJdBean() {
        return CurrentUsedJdBean;
    }

    public void setpromiseTimeRange(String promiseTimeRange) {
        this.promiseTimeRange = promiseTimeRange;
    }

    public String getpromiseTimeRange() {
        return promiseTimeRange;
    }

    public void setIdInvoiceContentTypeBook(String IdInvoiceContentTypeBook) {
        this.IdInvoiceContentTypeBook = IdInvoiceContentTypeBook;
    }

    public String getIdInvoiceContentTypeBook() {
        return IdInvoiceContentTypeBook;
    }

    public void setneedRemark(String needRemark) {
        this.needRemark = needRemark;
    }

    public String getneedRemark() {
        return needRemark;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getPrice() {
        return Price;
    }

    public void setPaymentWayName(String PaymentWayName) {
        this.PaymentWayName = PaymentWayName;
    }

    public String getPaymentWayName() {
        return PaymentWayName;
    }

    public void setpromiseType(String promiseType) {
        this.promiseType = promiseType;
    }

    public String getpromiseType() {
        return promiseType;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setisIdTown(boolean isIdTown) {
        this.isIdTown = isIdTown;
    }

    public boolean getisIdTown() {
        return isIdTown;
    }

    public void setparam(String param) {
        this.param = param;
    }

    public String getparam() {
        return param;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setIdCompanyBranch(String IdCompanyBranch) {
        this.IdCompanyBranch = IdCompanyBranch;
    }

    public String getIdCompanyBranch() {
        return IdCompanyBranch;
    }

    public void setaddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getaddressDetail() {
        return addressDetail;
    }

    public void setIsPutBookInvoice(boolean IsPutBookInvoice) {
        this.IsPutBookInvoice = IsPutBookInvoice;
    }

    public boolean getIsPutBookInvoice() {
        return IsPutBookInvoice;
    }

    public void setIdPaymentType(String IdPaymentType) {
        this.IdPaymentType = IdPaymentType;
    }

    public String getIdPaymentType() {
        return IdPaymentType;
    }

    public void setInvoiceTypeName(String InvoiceTypeName) {
        this.InvoiceTypeName = InvoiceTypeName;
    }

    public String getInvoiceTypeName() {
        return InvoiceTypeName;
    }

    public void setOrderBulk(String OrderBulk) {
        this.OrderBulk = OrderBulk;
    }

    public String getOrderBulk() {
        return OrderBulk;
    }

    public void setPrimitivePrice(String PrimitivePrice) {
        this.PrimitivePrice = PrimitivePrice;
    }

    public String getPrimitivePrice() {
        return PrimitivePrice;
    }

    public void setRePrice(String RePrice) {
        this.RePrice = RePrice;
    }

    public String getRePrice() {
        return RePrice;
    }

    public void setpromiseSendPay(String promiseSendPay) {
        this.promiseSendPay = promiseSendPay;
    }

    public String getpromiseSendPay() {
        return promiseSendPay;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that JdBeanMap show here
     * too.
     */
    public void setusedJdBeanMap(JdBeanMap usedJdBeanMap) {
        this.usedJdBeanMap = usedJdBeanMap;
    }

    public JdBeanMap getusedJdBeanMap() {
        return usedJdBeanMap;
    }

    public void setIsUseBalance(boolean IsUseBalance) {
        this.IsUseBalance = IsUseBalance;
    }

    public boolean getIsUseBalance() {
        return IsUseBalance;
    }

    public void setPromotionPrice(String PromotionPrice) {
        this.PromotionPrice = PromotionPrice;
    }

    public String getPromotionPrice() {
        return PromotionPrice;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setIdInvoiceContentsType(String IdInvoiceContentsType) {
        this.IdInvoiceContentsType = IdInvoiceContentsType;
    }

    public String getIdInvoiceContentsType() {
        return IdInvoiceContentsType;
    }

    public void setTownName(String TownName) {
        this.TownName = TownName;
    }

    public String getTownName() {
        return TownName;
    }

    public void setIdInvoicePutType(String IdInvoicePutType) {
        this.IdInvoicePutType = IdInvoicePutType;
    }

    public String getIdInvoicePutType() {
        return IdInvoicePutType;
    }

    public void setIdArea(String IdArea) {
        this.IdArea = IdArea;
    }

    public String getIdArea() {
        return IdArea;
    }

    public void setIdInvoiceType(String IdInvoiceType) {
        this.IdInvoiceType = IdInvoiceType;
    }

    public String getIdInvoiceType() {
        return IdInvoiceType;
    }

    public void setPaymentWay(String PaymentWay) {
        this.PaymentWay = PaymentWay;
    }

    public String getPaymentWay() {
        return PaymentWay;
    }

    public void setIdInvoiceHeaderType(String IdInvoiceHeaderType) {
        this.IdInvoiceHeaderType = IdInvoiceHeaderType;
    }

    public String getIdInvoiceHeaderType() {
        return IdInvoiceHeaderType;
    }

    public void setIsUseJdBean(boolean IsUseJdBean) {
        this.IsUseJdBean = IsUseJdBean;
    }

    public boolean getIsUseJdBean() {
        return IsUseJdBean;
    }

    /**
     * Static, so it can be built and serialized on its own, without an enclosing LastOderInfo. It
     * must stay Serializable, because serializing a LastOderInfo whose usedJdBeanMap is set would
     * otherwise fail with NotSerializableException.
     */
    public static class JdBeanMap implements Serializable {
        /**
         * Its own version number, checked apart from the outer class's, so changing these fields
         * affects stored streams under the same rules as the outer fields.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Defaults to false; nothing here sets it from the counts below.
         */
        private boolean isShowJd;
        private String Message2;
        /**
         * Not parsed here; code that calculates with it must parse it itself and deal with null or
         * non-numeric text.
         */
        private String rate;
        private String Message1;
        /**
         * useJdBeanCount, canUseJdBeanCount and totalJdBeanCount are independent strings; nothing
         * here compares them or caps one by another.
         */
        private String useJdBeanCount;
        private String jdBeanDiscount;
        private String canUseJdBeanCount;
        private String totalJdBeanCount;

        public void setisShowJd(boolean isShowJd) {
            this.isShowJd = isShowJd;
        }

        public boolean getisShowJd() {
            return isShowJd;
        }

        public void setMessage2(String Message2) {
            this.Message2 = Message2;
        }

        public String getMessage2() {
            return Message2;
        }

        public void setrate(String rate) {
            this.rate = rate;
        }

        public String getrate() {
            return rate;
        }

        public void setMessage1(String Message1) {
            this.Message1 = Message1;
        }

        public String getMessage1() {
            return Message1;
        }

        public void setuseJdBeanCount(String useJdBeanCount) {
            this.useJdBeanCount = useJdBeanCount;
        }

        public String getuseJdBeanCount() {
            return useJdBeanCount;
        }

        public void setjdBeanDiscount(String jdBeanDiscount) {
            this.jdBeanDiscount = jdBeanDiscount;
        }

        public String getjdBeanDiscount() {
            return jdBeanDiscount;
        }

        public void setcanUseJdBeanCount(String canUseJdBeanCount) {
            this.canUseJdBeanCount = canUseJdBeanCount;
        }

        public String getcanUseJdBeanCount() {
            return canUseJdBeanCount;
        }

        public void settotalJdBeanCount(String totalJdBeanCount) {
            this.totalJdBeanCount = totalJdBeanCount;
        }

        public String gettotalJdBeanCount() {
            return totalJdBeanCount;
        }
    }
}
