/*
 * Holds one Info element's Num, Text and Value; MajorParse uses it both as a scratch record and as
 * a third-level major.
 */
package com.soldano.medicineplus.xmlparse;

import java.io.Serializable;

public class Major implements Serializable{

    public String Num = "";//3级值
    public String Text = "";//3级专业
    public String Value = "";//3级主值

    @Override
    public String toString() {
        return "MajorThree [Num=" + Num + ", Text=" + Text + ", Value="
                + Value + "]";
    }

}
