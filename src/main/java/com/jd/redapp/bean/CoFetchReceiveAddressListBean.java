/*
 * Holds a code and a list of Address records, each a flat set of region ids, region names, contact
 * strings and flags with one getter and setter per field. Both the outer bean and Address
 * implement Serializable, so an instance and its addresses can go through Java serialization as
 * long as the list object itself is serializable. Both declare serialVersionUID 1L. Adding fields
 * while keeping that value lets older serialized forms still load, with the new fields left at
 * their defaults.
 */
package com.jd.redapp.bean;

import java.io.Serializable;
import java.util.List;

public class CoFetchReceiveAddressListBean implements Serializable{
	/**
	 * Java serialization compares this value on reading, so changing it makes previously
	 * serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts null and is set only by setAddressList, which keeps the caller's list reference
	 * rather than a copy.
	 */
	private List<Address> addressList;
	private Integer code;

	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}

	public List<Address> getAddressList() {
		return this.addressList;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return this.code;
	}

	/**
	 * Also Serializable, because serializing the outer bean writes every element of addressList;
	 * an element that could not be serialized would make that fail with NotSerializableException.
	 */
	public static class Address implements Serializable{
		private static final long serialVersionUID = 1L;
		private String CountryName;
		private String Pin;
		private String Phone;
		/**
		 * Unlike the other fields it is lowercase, with accessors setIsIdTown and getIsIdTown. It
		 * is primitive, so it reads false until set.
		 */
		private boolean isIdTown;
		/**
		 * IdCity and City, and IdProvince and Province, are stored as independent fields; nothing
		 * here keeps the members of each pair in step.
		 */
		private Integer IdCity;
		private String CityName;
		private String MessageStr;
		private Integer Province;
		private Integer City;
        private Integer IdTown;
        private String Name;
        private String Where;
        private Integer County;
        private Integer TypeId;
        private String Email;
        private String TownName;
        /**
         * IdArea is stored as a String while the other id fields are Integer; no conversion
         * happens between them.
         */
        private String IdArea;
        private String Mobile;
        private Integer IdProvince;
        /**
         * Boxed like the other ids, so getId() returns null when unset.
         */
        private Integer Id;
        private String ProvinceName;

        public void setCountryName(String CountryName) {
			this.CountryName = CountryName;
		}

		public String getCountryName() {
			return this.CountryName;
		}
        public void setPin(String Pin) {
            this.Pin = Pin;
        }

        public String getPin() {
            return this.Pin;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getPhone() {
            return this.Phone;
        }

        public void setIsIdTown(boolean isIdTown) {
            this.isIdTown = isIdTown;
        }

        public boolean getIsIdTown() {
            return this.isIdTown;
        }

        public void setIdCity(Integer IdCity) {
            this.IdCity = IdCity;
        }

        public Integer getIdCity() {
            return this.IdCity;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public String getCityName() {
            return this.CityName;
        }

        public void setMessageStr(String MessageStr) {
            this.MessageStr = MessageStr;
        }

        public String getMessageStr() {
            return this.MessageStr;
        }

        public void setProvince(Integer Province) {
            this.Province = Province;
        }

        public Integer getProvince() {
            return this.Province;
        }

        public void setCity(Integer City) {
            this.City = City;
        }

        public Integer getCity() {
            return this.City;
        }

        public void setIdTown(Integer IdTown) {
            this.IdTown = IdTown;
        }

        public Integer getIdTown() {
            return this.IdTown;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return this.Name;
        }

        public void setWhere(String Where) {
            this.Where = Where;
        }

        public String getWhere() {
            return this.Where;
        }

        public void setCounty(Integer County) {
            this.County = County;
        }

        public Integer getCounty() {
            return this.County;
        }

        public void setTypeId(Integer TypeId) {
            this.TypeId = TypeId;
        }

        public Integer getTypeId() {
            return this.TypeId;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getEmail() {
            return this.Email;
        }

        public void setTownName(String TownName) {
            this.TownName = TownName;
        }

        public String getTownName() {
            return this.TownName;
        }

        public void setIdArea(String IdArea) {
            this.IdArea = IdArea;
        }

        public String getIdArea() {
            return this.IdArea;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getMobile() {
            return this.Mobile;
        }

        public void setIdProvince(Integer IdProvince) {
            this.IdProvince = IdProvince;
        }

        public Integer getIdProvince() {
            return this.IdProvince;
        }

        public void setId(Integer Id) {
            this.Id = Id;
        }

        public Integer getId() {
            return this.Id;
        }

        public void setProvinceName(String ProvinceName) {
            this.ProvinceName = ProvinceName;
        }

        public String getProvinceName() {
            return this.ProvinceName;
        }


	}
}
