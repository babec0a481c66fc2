/*
 * Holds one region record from the area XML: name, full name, short form and region code, each an
 * empty string until set.
 */
package com.soldano.medicineplus.xmlparse;

import java.io.Serializable;

/**
 * 国籍地区
 *
 */
public class Area implements Serializable {

    public String AreaName = "";//名称
    public String FullName = "";//全名
    public String ShortChar = "";//简写
    public String AreaCode = "";//地区号

    @Override
    public String toString() {
        return "Province [AreaName=" + AreaName + ", FullName=" + FullName
                + ", ShortChar=" + ShortChar + ", AreaCode=" + AreaCode + "]";
    }

}
