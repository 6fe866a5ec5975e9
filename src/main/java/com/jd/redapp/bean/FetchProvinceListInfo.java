/*
 * Holds a primitive code and a ProvinceInfo with a Flag and a list of Area entries, each made of
 * an id, a name and an IsSupCOD flag.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class FetchProvinceListInfo {

    /**
     * Primitive int, so it reads 0 rather than null when unset.
     */
    private int code;
    /**
     * Unlike the eagerly built nested objects in the sibling beans, info starts null, so
     * getProvinceInfo returns null until setProvinceInfo runs.
     */
    private ProvinceInfo info;

    public void setCode(int code) {
        this.code = code;
    }

    public int getcode() {
        return this.code;
    }

    public void setProvinceInfo(ProvinceInfo info) {
        this.info = info;
    }

    public ProvinceInfo getProvinceInfo() {
        return this.info;
    }

	public static class ProvinceInfo {
		private boolean Flag;
		/**
		 * Created empty with each ProvinceInfo and has no setter; callers add Area entries to the
		 * list that getAreas returns.
		 */
		private List<Area> areas=new ArrayList<>();

		public void setFlag(boolean flag) {
			this.Flag = flag;
		}

		public boolean getFlag() {
			return this.Flag;
		}
		
		public List<Area> getAreas(){
			return areas;
		}

		public static class Area {
			private int id;
			private String name;
			private boolean IsSupCOD;

			public void setid(int id) {
				this.id = id;
			}

			public int getid() {
				return this.id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return this.name;
			}

			public void setIsSupCOD(boolean IsSupCOD) {
				this.IsSupCOD = IsSupCOD;
			}

			public boolean getIsSupCOD() {
				return this.IsSupCOD;
			}

		}
	}

}
