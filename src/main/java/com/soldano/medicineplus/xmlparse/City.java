/*
 * Holds one city record from the area XML with the same four string fields as a region, plus the
 * districts that OrgAreaParse adds under it while parsing.
 */
package com.soldano.medicineplus.xmlparse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City implements Serializable {

    public String AreaName = "";//名称
    public String FullName = "";//全名
    public String ShortChar = "";//简写
    public String AreaCode = "";//地区号

    public List<Area> districtList = new ArrayList<Area>();//区列表

    @Override
    public String toString() {
        return "City [AreaName=" + AreaName + ", FullName=" + FullName
                + ", ShortChar=" + ShortChar + ", AreaCode=" + AreaCode
                + ", districtList=" + districtList + "]";
    }

}
