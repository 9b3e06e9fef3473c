/*
 * Region node with its own id, parent id, name, type and agency id, nesting child regions as a
 * list of the same type.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class CityBean {
	/**
	 *   {
        "region_id": "4191",
        "parent_id": "391",
        "region_name": "港口码头",
        "region_type": "3",
        "agency_id": "0",
        "child": []
    }
	 */
	public String region_id;
	public String parent_id;
	public String region_name;
	public String region_type;
	public String agency_id;
	public ArrayList<CityBean> child;
	
	@Override
	public String toString() {
		// Returns only region_name, so a region with no name prints as null.
		return region_name;
	}

}
