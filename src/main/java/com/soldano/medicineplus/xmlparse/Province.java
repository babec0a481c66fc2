/*
 * Holds one province record from the area XML with the same four string fields as a region, plus
 * the cities OrgAreaParse adds while parsing.
 */
package com.soldano.medicineplus.xmlparse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Province implements Serializable {

    public String AreaName = "";//名称
    public String FullName = "";//全名
    public String ShortChar = "";//简写
    public String AreaCode = "";//地区号

    public List<City> cityList = new ArrayList<City>();//市列表

    @Override
    public String toString() {
        return "Province [AreaName=" + AreaName + ", FullName=" + FullName
                + ", ShortChar=" + ShortChar + ", AreaCode=" + AreaCode
                + ", cityList=" + cityList + "]";
    }

}
