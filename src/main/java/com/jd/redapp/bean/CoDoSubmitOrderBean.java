/*
 * Holds order-submission data as plain mutable fields: a status code, a message, an online-pay
 * flag, a pay type string and one SubmitOrder with its list of CartInfo entries, each a SKU id
 * with a quantity. Every class in the graph implements Serializable and the list is an ArrayList,
 * so the whole bean can be written with Java serialization as a unit. SubmitOrder is created with
 * the bean and has no setter, and neither does its list, so callers fill them through
 * getSubmitOrder and getCartInfoList.
 */
package com.jd.redapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoDoSubmitOrderBean implements Serializable{
    private SubmitOrder submitOrder = new SubmitOrder();
    private String coMsg;
    /**
     * Null until setCode; unboxing it earlier throws NullPointerException.
     */
    private Integer code;
    private boolean onlinePay;
    /**
     * Starts as an empty string rather than null, so getPayType returns non-null unless
     * setPayType(null) is called. onlinePay starts false.
     */
    private String payType = "";
    
    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public void setCoMsg(String coMsg) {
        this.coMsg = coMsg;
    }

    public String getCoMsg() {
        return coMsg;
    }

    public void setOnlinePay(boolean onlinePay) {
        this.onlinePay = onlinePay;
    }

    public boolean getOnlinePay() {
        return onlinePay;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
    public SubmitOrder getSubmitOrder() {
        return submitOrder;
    }

    public static class SubmitOrder implements Serializable{
        /**
         * Package-private, so other classes in this package can read or replace the list directly.
         * Elsewhere it is reached through getCartInfoList, which returns this same list, empty at
         * first.
         */
        List<CartInfo> cartInfoList = new ArrayList<CartInfo>();
        private Integer UseScore;
        /**
         * Flag and Message are stored independently; setting Flag does not clear or fill Message.
         */
        private boolean Flag;
        private String Message;
        private Integer OrderId;
        private Integer IdCompanyBranch;
        private Integer MessageType;
        private Integer IdPaymentType;
        /**
         * Stored on its own and not updated from the size of cartInfoList.
         */
        private Integer SubmitSkuNum;
        /**
         * Price, FactPrice, UseBalance and UseScore are separate stored numbers; no method derives
         * FactPrice from Price or the others.
         */
        private Integer Price;
        private Integer UseBalance;
        private Integer OrderType;
        private Integer FactPrice;

        public List<CartInfo> getCartInfoList() {
            return cartInfoList;
        }

        public void setUseScore(Integer UseScore) {
            this.UseScore = UseScore;
        }

        public Integer getUseScore() {
            return UseScore;
        }

        public void setFlag(boolean Flag) {
            this.Flag = Flag;
        }

        public boolean getFlag() {
            return Flag;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getMessage() {
            return Message;
        }

        public void setOrderId(Integer OrderId) {
            this.OrderId = OrderId;
        }

        public Integer getOrderId() {
            return OrderId;
        }

        public void setIdCompanyBranch(Integer IdCompanyBranch) {
            this.IdCompanyBranch = IdCompanyBranch;
        }

        public Integer getIdCompanyBranch() {
            return IdCompanyBranch;
        }

        public void setIdPaymentType(Integer IdPaymentType) {
            this.IdPaymentType = IdPaymentType;
        }

        public Integer getIdPaymentType() {
            return IdPaymentType;
        }

        public void setSubmitSkuNum(Integer SubmitSkuNum) {
            this.SubmitSkuNum = SubmitSkuNum;
        }

        public Integer getSubmitSkuNum() {
            return SubmitSkuNum;
        }

        public void setUseBalance(Integer UseBalance) {
            this.UseBalance = UseBalance;
        }

        public Integer getUseBalance() {
            return UseBalance;
        }

        public void setOrderType(Integer OrderType) {
            this.OrderType = OrderType;
        }

        public Integer getOrderType() {
            return OrderType;
        }

        public void setPrice(Integer Price) {
            this.Price = Price;
        }

        public Integer getPrice() {
            return Price;
        }

        public void setMessageType(Integer MessageType) {
            this.MessageType = MessageType;
        }

        public Integer getMessageType() {
            return MessageType;
        }

        public void setFactPrice(Integer FactPrice) {
            this.FactPrice = FactPrice;
        }

        public Integer getFactPrice() {
            return FactPrice;
        }

        /**
         * A SKU id with a quantity. Both are boxed and stay null until set, so each needs a null
         * check before unboxing.
         */
        public static class CartInfo implements Serializable{
            private Integer num;
            private Integer skuId;

            public void setNum(Integer num) {
                this.num = num;
            }

            public Integer getNum() {
                return num;
            }

            public void setSkuId(Integer skuId) {
                this.skuId = skuId;
            }

            public Integer getSkuId() {
                return skuId;
            }
        }
    }}
